package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;

/**
 * Offline-class sign-up sent by the H5 page's toPay call (JSON read with Gson): the schedule id,
 * contact person and phone, number of places and attendee ids. Serializable: it is passed to
 * PayBalanceActivity.
 */
public class ClassOrderBean implements Serializable {

    private String id;
    private String courseId;
    private String name;
    private String concatPeople;
    private String concatPeoplePhone;
    private int count;
    private String attendId;

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getName() {
        return name;
    }

    public String getConcatPeople() {
        return concatPeople;
    }

    public String getConcatPeoplePhone() {
        return concatPeoplePhone;
    }

    public int getCount() {
        return count;
    }

    public String getAttendId() {
        return attendId;
    }
}
