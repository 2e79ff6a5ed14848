package com.zalsalix.civapalmpass.bean;

/**
 * Message detail from readContent; reading it also marks the message read. content is HTML.
 */
public class MessageDetailBean {

    private String content;

    public String getContent() {
        return content;
    }
}
