/*
 * Holds one SignInfo, reusing the inner class declared in SignDate, so both wrappers share a
 * single record type.
 */
package com.syvavel.chinaunitedinsurance.entities;

import com.syvavel.chinaunitedinsurance.entities.SignDate.SignInfo;

/**
 * 签到查询
 */

public class SignData {
    private SignInfo Info;

    public SignInfo getInfo() {
        return Info;
    }

    public void setInfo(SignInfo info) {
        Info = info;
    }

}
