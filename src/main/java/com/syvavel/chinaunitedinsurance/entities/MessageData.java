/*
 * Data holder for a list of messages, each an id plus a title; messageAdapter displays only the
 * title.
 */
package com.syvavel.chinaunitedinsurance.entities;

import java.util.List;

/**
 * 消息列表
 */

public class MessageData {
    private List<messageInfo> Info;

    public List<messageInfo> getInfo() {
        return Info;
    }

    public void setInfo(List<messageInfo> info) {
        Info = info;
    }

    /**
     * Inner non-static class: creating one needs an enclosing MessageData instance.
     */
    public class messageInfo {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
