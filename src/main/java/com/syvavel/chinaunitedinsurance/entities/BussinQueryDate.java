/*
 * Holds a list of bussinQueryInfo records plus one xubaolv string at the top level. Each record
 * carries id, uid, beibao, chepai, starttime and endtime as strings, with no parsing or validation
 * anywhere.
 */
package com.syvavel.chinaunitedinsurance.entities;

import java.util.List;

/**
 * 车险查询
 */

public class BussinQueryDate {
    /**
     * The field name keeps its capital I, so a name-based JSON mapper with default settings reads
     * it only from a key spelled Info exactly.
     */
    private List<BussinQueryDate.bussinQueryInfo> Info;

    public String getXubaolv() {
        return xubaolv;
    }

    public void setXubaolv(String xubaolv) {
        this.xubaolv = xubaolv;
    }

    /**
     * A single value for the whole object, not one per record; it stays null until set.
     */
    private String xubaolv;

    public List<bussinQueryInfo> getInfo() {
        return Info;
    }

    public void setInfo(List<bussinQueryInfo> info) {
        Info = info;
    }

    /**
     * This is a non-static inner class, so building one in code needs an enclosing BussinQueryDate
     * instance, as in outer.new bussinQueryInfo().
     */
    public class  bussinQueryInfo{
        private String id;

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        private String starttime;
        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBeibao() {
            return beibao;
        }

        public void setBeibao(String beibao) {
            this.beibao = beibao;
        }

        public String getChepai() {
            return chepai;
        }

        public void setChepai(String chepai) {
            this.chepai = chepai;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        private  String beibao;
        private  String chepai;
        private String endtime;
    }
}
