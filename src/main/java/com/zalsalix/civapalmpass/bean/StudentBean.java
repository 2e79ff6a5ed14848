/*
 * Holds a server reply that lists students: a return code and message, a secure value kept as
 * text, and a content list of StudentDetailBean entries. It uses the same envelope fields as the
 * class reply.
 */
package com.zalsalix.civapalmpass.bean;

import java.util.List;

/**
 * Unlike ClassBean, this wrapper is not Serializable. content stays null until set.
 */
public class StudentBean {

    /**
     * returnInfo : 查询查询课堂信息失败
     * returnNo : 05500200
     * secure : true
     * content : [{"forzenCourseTime":"0","appId":"zalsalix_appId","appName":"cc英语精品v12","crmClassId":"3ab1e30525b0e95101679061e94a0007","studentId":"2c9181805a2cbcf5015a2cd6e2080004"}]
     */

    private String returnInfo;
    private String returnNo;
    private String secure;
    private List<StudentDetailBean> content;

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

    public List<StudentDetailBean> getContent() {
        return content;
    }

    public void setContent(List<StudentDetailBean> content) {
        this.content = content;
    }

}
