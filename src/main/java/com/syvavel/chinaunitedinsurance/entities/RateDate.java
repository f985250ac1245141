/*
 * Carries two lists, Info of RateInfo and Geren of RateGeren. Their element classes declare the
 * same five string fields with identical accessors but are separate types, so a value of one
 * cannot be assigned to the other without copying field by field.
 */
package com.syvavel.chinaunitedinsurance.entities;

import java.util.List;

public class RateDate {
    /**
     * The capitalised names Info and Geren match JSON keys only under exact-name mapping; both
     * lists stay null until set.
     */
    private List<RateInfo> Info;
    private List<RateGeren> Geren;

    public List<RateGeren> getGeren() {
        return Geren;
    }

    public void setGeren(List<RateGeren> geren) {
        Geren = geren;
    }

    public List<RateInfo> getInfo() {
        return Info;
    }

    public void setInfo(List<RateInfo> info) {
        Info = info;
    }

    /**
     * This is a non-static inner class, so creating one directly needs an enclosing RateDate, as
     * in rate.new RateInfo().
     */
    public class RateInfo {
        private String cnname;
        private String paihang;
        private String yingxu;
        private String yixu;
        /**
         * paihang, yingxu, yixu and xubaolv are all held as text, so any arithmetic or numeric
         * sorting on them needs parsing by the caller.
         */
        private String xubaolv;

        public String getPaihang() {
            return paihang;
        }

        public void setPaihang(String paihang) {
            this.paihang = paihang;
        }

        public String getCnname() {
            return cnname;
        }

        public void setCnname(String cnname) {
            this.cnname = cnname;
        }

        public String getYingxu() {
            return yingxu;
        }

        public void setYingxu(String yingxu) {
            this.yingxu = yingxu;
        }

        public String getYixu() {
            return yixu;
        }

        public void setYixu(String yixu) {
            this.yixu = yixu;
        }

        public String getXubaolv() {
            return xubaolv;
        }

        public void setXubaolv(String xubaolv) {
            this.xubaolv = xubaolv;
        }


    }
    /**
     * RateGeren matches RateInfo field for field, but a change to one class does not carry over to
     * the other, so both must be edited together when the data format changes.
     */
    public class RateGeren {
        private String cnname;
        private String paihang;
        private String yingxu;
        private String yixu;
        private String xubaolv;

        public String getPaihang() {
            return paihang;
        }

        public void setPaihang(String paihang) {
            this.paihang = paihang;
        }

        public String getCnname() {
            return cnname;
        }

        public void setCnname(String cnname) {
            this.cnname = cnname;
        }

        public String getYingxu() {
            return yingxu;
        }

        public void setYingxu(String yingxu) {
            this.yingxu = yingxu;
        }

        public String getYixu() {
            return yixu;
        }

        public void setYixu(String yixu) {
            this.yixu = yixu;
        }

        public String getXubaolv() {
            return xubaolv;
        }

        public void setXubaolv(String xubaolv) {
            this.xubaolv = xubaolv;
        }

    }

}
