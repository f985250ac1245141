/*
 * Wraps one orderInfo under Info. orderInfo is a flat record of string fields, each with a getter
 * and a setter, and nothing checks, converts or links the values, so empty strings and nulls both
 * pass through unchanged.
 */
package com.syvavel.chinaunitedinsurance.entities;

public class orderDate {
    /**
     * This is a single record, not a list like the Info fields in BussinQueryDate and RateDate; it
     * stays null until setInfo is called.
     */
    private orderInfo Info;

    public orderInfo getInfo() {
        return Info;
    }

    public void setInfo(orderInfo info) {
        Info = info;
    }

    /**
     * This is a static nested class, so it can be built with new orderDate.orderInfo() without any
     * orderDate instance.
     */
    public static class orderInfo{
        /**
         * uid and id are separate fields; setting one never updates the other.
         */
        private String uid;
        private String id;
        private String toubao;
        private String beibao;
        private String chepai;
        /**
         * starttime and endtime are stored as raw strings with no format enforced, so ordering or
         * duration checks require parsing first.
         */
        private String starttime;
        private String endtime;
        private String fadong;
        private String chajiahao;
        private String dangous;
        private String site;
        private String shunshi;
        private String disan;
        private String daoqiang;
        private String qitae;
        private String qiandan;
        private String leixing;
        /**
         * currentType is also a string, so any comparison against a type value must use equals
         * rather than ==.
         */
        private String currentType;

        /**
         * The accessors for the four f-prefixed fields come before the fields themselves, which
         * are declared further down; field order has no effect on behaviour.
         */
        public String getFshunshi() {
            return fshunshi;
        }

        public void setFshunshi(String fshunshi) {
            this.fshunshi = fshunshi;
        }

        public String getFdisan() {
            return fdisan;
        }

        public void setFdisan(String fdisan) {
            this.fdisan = fdisan;
        }

        public String getFdaoqiang() {
            return fdaoqiang;
        }

        public void setFdaoqiang(String fdaoqiang) {
            this.fdaoqiang = fdaoqiang;
        }

        public String getFqitae() {
            return fqitae;
        }

        public void setFqitae(String fqitae) {
            this.fqitae = fqitae;
        }

        /**
         * fshunshi, fdisan, fdaoqiang and fqitae are independent of shunshi, disan, daoqiang and
         * qitae; setting one name of a pair leaves the other unchanged.
         */
        private String fshunshi;
        private String fdisan;
        private String fdaoqiang;
        private String fqitae;

        public String getCurrentType() {
            return currentType;
        }

        public void setCurrentType(String currentType) {
            this.currentType = currentType;
        }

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

        /**
         * Getters return the stored reference directly and setters overwrite it, so a null passed
         * in comes back as null later.
         */
        public String getToubao() {
            return toubao;
        }

        public void setToubao(String toubao) {
            this.toubao = toubao;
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

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getFadong() {
            return fadong;
        }

        public void setFadong(String fadong) {
            this.fadong = fadong;
        }

        public String getChajiahao() {
            return chajiahao;
        }

        public void setChajiahao(String chajiahao) {
            this.chajiahao = chajiahao;
        }

        public String getDangous() {
            return dangous;
        }

        public void setDangous(String dangous) {
            this.dangous = dangous;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getShunshi() {
            return shunshi;
        }

        public void setShunshi(String shunshi) {
            this.shunshi = shunshi;
        }

        public String getDisan() {
            return disan;
        }

        public void setDisan(String disan) {
            this.disan = disan;
        }

        public String getDaoqiang() {
            return daoqiang;
        }

        public void setDaoqiang(String daoqiang) {
            this.daoqiang = daoqiang;
        }

        public String getQitae() {
            return qitae;
        }

        public void setQitae(String qitae) {
            this.qitae = qitae;
        }

        /**
         * qiandan and leixing are plain strings like the rest, and no accessor derives one field
         * from another.
         */
        public String getQiandan() {
            return qiandan;
        }

        public void setQiandan(String qiandan) {
            this.qiandan = qiandan;
        }

        public String getLeixing() {
            return leixing;
        }

        public void setLeixing(String leixing) {
            this.leixing = leixing;
        }
    }
}
