package com.zalsalix.civapalmpass.bean;

/**
 * Credentials of the account created by userTempSign, used at once to log in.
 */
public class RegisterLoginBean {

    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
