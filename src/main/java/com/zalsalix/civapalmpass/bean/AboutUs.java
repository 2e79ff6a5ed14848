package com.zalsalix.civapalmpass.bean;

/**
 * Content of the aboutUs reply: the text AboutUsActivity shows.
 */
public class AboutUs {
    private String content;

    public String getContent() {
        return content;
    }
}
