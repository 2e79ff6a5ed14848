package com.zalsalix.civapalmpass.bean;

/**
 * Background picture and wording of the sign-in card (getSignPic).
 */
public class SignPicBean {

    private String picUrl;
    private String shareWords;

    public String getPicUrl() {
        return picUrl;
    }

    public String getShareWords() {
        return shareWords;
    }
}
