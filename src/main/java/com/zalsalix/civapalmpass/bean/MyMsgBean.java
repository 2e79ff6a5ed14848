package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Messages from queryMessage1; the API yields only the inner ContentBean.
 */
public class MyMsgBean {

    /**
     * One page of messages.
     */
    public static class ContentBean {
        private List<MessageListBean> messageList;

        public List<MessageListBean> getMessageList() {
            return messageList;
        }

        /**
         * One message. It travels to CommonWebViewActivity as the "course_bean" extra, so it is
         * Serializable. status and skipType are text codes compared with the constants below.
         */
        public static class MessageListBean implements Serializable {
            /** status of a message not yet read (shows the red dot). */
            public static final String TAG_UNREAD = "0";
            /** status of a read message. */
            public static final String TAG_READ = "1";
            /** skipType: tapping opens nothing. */
            public static final String TYPE_NONE = "0";
            /** skipType: opens the course courseId, routed by courseAttribute. */
            public static final String TYPE_LESSON = "1";
            /** skipType: shows content (HTML) in CommonWebViewActivity. */
            public static final String TYPE_PIC = "2";

            private String messageId;
            private String tittle;
            private String status;
            private String createTime;
            private String skipType;
            private String courseId;
            private String courseAttribute;
            private String content;

            public String getMessageId() {
                return messageId;
            }

            public String getTittle() {
                return tittle;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getSkipType() {
                return skipType;
            }

            public String getCourseId() {
                return courseId;
            }

            public String getCourseAttribute() {
                return courseAttribute;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
