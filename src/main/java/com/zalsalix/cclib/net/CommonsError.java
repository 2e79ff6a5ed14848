package com.zalsalix.cclib.net;

/**
 * A server reply whose returnNo is not "0000": carries that returnNo and returnInfo to
 * CommonsSubscriber.onFail.
 */
public class CommonsError extends RuntimeException {
    private final String returnNo;
    private final String returnInfo;

    public CommonsError(String returnNo, String returnInfo) {
        super(returnNo + ": " + returnInfo);
        this.returnNo = returnNo;
        this.returnInfo = returnInfo;
    }

    public String getReturnNo() {
        return returnNo;
    }

    public String getReturnInfo() {
        return returnInfo;
    }
}
