package com.zalsalix.cclib.request;

import android.content.Context;

/**
 * Fields of the encrypted account calls (login, logout, verification codes, password reset). The
 * caller sets the fields and then setContent(this), which encrypts them into the body.
 */
public class RequestBean extends RequestBodyEncrypt {
    private String mobile;
    private String password;
    private String type;
    private String verificationCode;
    private String verifySendType;

    public RequestBean() {
    }

    public RequestBean(Context context) {
        super(context);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setVerifySendType(String verifySendType) {
        this.verifySendType = verifySendType;
    }
}
