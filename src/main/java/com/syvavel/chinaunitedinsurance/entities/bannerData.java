/*
 * Holds the list of bannerInfo entries under banner; the getter returns it as stored, and it is
 * null until setBanner is called.
 */
package com.syvavel.chinaunitedinsurance.entities;

import java.util.List;

public class bannerData {

    private List<bannerInfo> banner;

    public List<bannerInfo> getBanner() {
        return banner;
    }

    public void setBanner(List<bannerInfo> banner) {
        this.banner = banner;
    }

}
