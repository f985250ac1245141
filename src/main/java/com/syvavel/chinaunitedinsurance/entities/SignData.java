package com.syvavel.chinaunitedinsurance.entities;

/**
 * 签到查询
 */

public class SignData {
    /**
     * A single object rather than a list, read from the "Info" key.
     */
    private SignInfo Info;

    public SignInfo getInfo() {
        return Info;
    }

    public void setInfo(SignInfo info) {
        Info = info;
    }

}
