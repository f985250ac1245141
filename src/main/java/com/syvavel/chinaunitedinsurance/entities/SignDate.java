/*
 * Wraps a single SignInfo holding uid, signlv and signalv as strings; SignData imports this same
 * inner class instead of declaring its own.
 */
package com.syvavel.chinaunitedinsurance.entities;

/**
 * 签到查询
 */

public class SignDate {
    private SignInfo Info;

    public SignInfo getInfo() {
        return Info;
    }

    public void setInfo(SignInfo info) {
        Info = info;
    }

    /**
     * This is a non-static inner class, so new instances need an enclosing SignDate, such as
     * date.new SignInfo(), even when they are used from SignData.
     */
    public class SignInfo{
        private String uid;
        private String signlv;
        private String signalv;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getSignlv() {
            return signlv;
        }

        public void setSignlv(String signlv) {
            this.signlv = signlv;
        }

        public String getSignalv() {
            return signalv;
        }

        public void setSignalv(String signalv) {
            this.signalv = signalv;
        }
    }
}
