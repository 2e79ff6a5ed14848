package com.zalsalix.civapalmpass.bean;

/**
 * One system setting from getSysConfig; for "contact_numer" the name is the service phone number.
 */
public class SysConfigBean {

    private String name;

    public String getName() {
        return name;
    }
}
