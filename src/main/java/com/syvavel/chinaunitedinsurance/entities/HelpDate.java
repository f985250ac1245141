/*
 * Data holder for a list of help reasons, each with an id, its text and a checked flag that
 * HelpAdapter reads when binding rows.
 */
package com.syvavel.chinaunitedinsurance.entities;

import java.util.List;

/**
 * 求助原因
 */

public class HelpDate {
    private List<helpInfo> Info;

    public List<helpInfo> getInfo() {
        return Info;
    }

    public void setInfo(List<helpInfo> info) {
        Info = info;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing HelpDate.
     */
    public class helpInfo {
        private String rid;
        private String reason;
        /**
         * 本地选中状态，json里没有
         */
        private boolean isChecked;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
