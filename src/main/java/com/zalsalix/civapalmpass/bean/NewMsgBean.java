/*
 * Holds a server reply about new messages: return code, message and secure text, plus a single
 * ContentBean rather than a list. ContentBean gives a counts value as text and two flags, one for
 * system messages and one for evaluation messages.
 */
package com.zalsalix.civapalmpass.bean;

public class NewMsgBean {
    /**
     * returnInfo : 查询查询课堂信息失败
     * returnNo : 05500200
     * secure : true
     * content : {}
     */

    private String returnInfo;
    private String returnNo;
    private String secure;
    private ContentBean content;

    public String getReturnInfo() {
        return returnInfo;
    }

    public void setReturnInfo(String returnInfo) {
        this.returnInfo = returnInfo;
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        this.returnNo = returnNo;
    }

    public String getSecure() {
        return secure;
    }

    public void setSecure(String secure) {
        this.secure = secure;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * counts is a String and must be parsed before numeric use. Both flags read false until set.
     */
    public static class ContentBean {
        private String counts;
        // 系统消息
        private boolean sysFlag;
        // 评测消息
        private boolean pFlag;

        public boolean isSysFlag() {
            return sysFlag;
        }

        public void setSysFlag(boolean sysFlag) {
            this.sysFlag = sysFlag;
        }

        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }

        /**
         * The pFlag accessors are named isPFlag and setPFlag, with a capital P after the prefix.
         */
        public boolean isPFlag() {
            return pFlag;
        }

        public void setPFlag(boolean pFlag) {
            this.pFlag = pFlag;
        }
    }
}
