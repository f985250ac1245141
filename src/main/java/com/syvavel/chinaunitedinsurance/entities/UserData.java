/*
 * Holds a list of UserInfo under Info; the getter hands back the stored list itself, which is null
 * until set.
 */
package com.syvavel.chinaunitedinsurance.entities;

import java.util.List;

/**
 * 用户信息返回的实体类
 */

public class UserData {
    private List<UserInfo> Info;

    public List<UserInfo> getInfo() {
        return Info;
    }

    public void setInfo(List<UserInfo> info) {
        Info = info;
    }
}
