/*
 * Holds the logged-in user's id and token; Utils saves and reads both fields under matching keys.
 */
package com.syvavel.chinaunitedinsurance.entities;

/**
 * 用户信息
 */

public class UserInfo {
    /**
     * uid : 用户id
     * token : 登录后的令牌，每个请求都要带上
     */

    private String uid;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
