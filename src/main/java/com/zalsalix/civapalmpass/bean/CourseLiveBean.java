package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;

/**
 * A live course of the home carousel (getLatelyTelecast). beginDate is text in
 * "yyyy-MM-dd HH:mm:ss" form. Serializable: it is passed to CourseNewDetailActivity.
 */
public class CourseLiveBean implements Serializable {

    private String courseId;
    private String courseName;
    private String courseSimpleDesc;
    private String beginDate;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseSimpleDesc() {
        return courseSimpleDesc;
    }

    public String getBeginDate() {
        return beginDate;
    }
}
