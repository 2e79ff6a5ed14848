/*
 * Wraps a server reply as typed content plus a return code, message and secure field; isSuccess
 * judges the reply by the return code alone.
 */
package com.zalsalix.cclib.net;

import com.zalsalix.cclib.Constant;

public class Response<T> {
    private T content;
    private String returnInfo;
    private String returnNo;
    private String secure;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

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

    public boolean isSuccess(){
        // Throws NullPointerException if returnNo was never set. Only an exact text match counts
        // as success, so "0" or "0000 " is a failure.
        if (getReturnNo().equals(Constant.HTTP_SUCCESS)){
            return true;
        }else{
            return false;
        }
    }
}
