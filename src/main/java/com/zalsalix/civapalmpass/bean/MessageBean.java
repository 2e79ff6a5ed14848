package com.zalsalix.civapalmpass.bean;

import java.util.List;

/**
 * One page of messages from queryMessage (MessageActivity). An empty instance is also posted on
 * EventBus when all messages have been marked read, so the home screen hides its unread dot.
 */
public class MessageBean {

    private List<MessageListBean> messageList;

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    /**
     * One message. expand is list state kept on the bean, not sent by the server.
     */
    public static class MessageListBean {
        private String title;
        private String createDate;
        private String content;
        private boolean expand;

        public String getTitle() {
            return title;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getContent() {
            return content;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }
}
