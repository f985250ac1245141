/*
 * Wraps a list of CarInfo entries under the field Info; the getter returns that same list, which
 * stays null until setInfo is called.
 */
package com.syvavel.chinaunitedinsurance.entities;

import java.util.List;

/**
 * 车险信息
 */

public class CarData {
    /**
     * Info : [{"types":"种类1","typecx":"3"},{"types":"种类2","typecx":"2"},{"types":"种类3","typecx":"2"},{"types":"种类4","typecx":"2"},{"types":"种类5","typecx":"3"}]
     */



    private List<CarInfo> Info;

    public List<CarInfo> getInfo() {
        return Info;
    }

    public void setInfo(List<CarInfo> Info) {
        this.Info = Info;
    }


}
