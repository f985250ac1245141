/*
 * Holds one carousel entry, its id and picture address, with plain getters and setters.
 */
package com.syvavel.chinaunitedinsurance.entities;

/**
 * 轮播图
 */

public class bannerInfo {
    private String id;
    private String picurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
}
