/*
 * Holds a logged-in user's identity, token and profile as fourteen read-only strings. There are no
 * setters or constructors, so the fields can only be filled by something that writes private
 * fields directly, such as a reflection-based JSON reader.
 */
package com.zalsalix.civapalmpass.bean;

/**
 * The user profile carried, encrypted, by a successful login. The avatar is headImg, or picUrl
 * when headImg is empty.
 */
public class LoginBean {

    private String userId;
    private String token;
    private String username;
    private String phoneNum;
    private String orgName;
    private String address;
    private String headImg;
    private String picUrl;
    private String lawPerson;
    /**
     * The balance is text, not a number, so any arithmetic must parse it first and cope with a
     * null or malformed value.
     */
    private String accountBalance;
    private String cardNum;
    private String email;
    /**
     * Level and status are text codes and should be compared as strings.
     */
    private String level;
    private String status;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getAddress() {
        return address;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLawPerson() {
        return lawPerson;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getEmail() {
        return email;
    }

    public String getLevel() {
        return level;
    }

    public String getStatus() {
        return status;
    }
}
