/*
 * Holds a server reply that lists online sign-in activities: return code, message and secure text,
 * plus a content list of SignDetailBean entries. Each entry carries an id, a course picture, a
 * teaching mode tag and a course name, all as plain strings.
 */
package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Only SignDetailBean is Serializable, not this wrapper. Java serialization of a whole
 * SignOnLineBean therefore throws NotSerializableException, while single entries can be written.
 */
public class SignOnLineBean {
    /**
     * returnInfo : 查询查询课堂信息失败
     * returnNo : 05500200
     * secure : true
     * content : []
     */

    private String returnInfo;
    private String returnNo;
    private String secure;
    private List<SignDetailBean> content;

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

    public List<SignDetailBean> getContent() {
        return content;
    }

    public void setContent(List<SignDetailBean> content) {
        this.content = content;
    }

    public static class SignDetailBean implements Serializable{
        /**
         * id : 54357jhghg
         * coursePic : 在线活动的图片URL
         * teachMode : 是否是直播课程的标签
         * courseName : 测试课程
         */

        private String id;
        private String coursePic;
        /**
         * teachMode is a String tag that, according to the sample note, marks whether the course
         * is live. It is not a boolean, so callers compare its text.
         */
        private String teachMode;
        private String courseName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCoursePic() {
            return coursePic;
        }

        public void setCoursePic(String coursePic) {
            this.coursePic = coursePic;
        }

        public String getTeachMode() {
            return teachMode;
        }

        public void setTeachMode(String teachMode) {
            this.teachMode = teachMode;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }
    }
}
