/*
 * Read-only holder of the seven WeChat pay parameters; a JSON reader fills each field from the key
 * of the same name, except packageX.
 */
package com.zalsalix.civapalmpass.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters (decrypted reply of getWxSecretKeyEI), copied into a PayReq.
 */
public class WXPayBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * JSON key "package", a Java keyword.
     */
    @SerializedName("package")
    private String packageX;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Renaming packageX does not affect parsing, since the SerializedName annotation alone ties it
     * to the JSON key.
     */
    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }
}
