package com.zalsalix.civapalmpass.bean;

/**
 * One course catalogue of a home category. CourseNewActivity also builds a synthetic "所有" entry
 * with catalogId "-1".
 */
public class CourseTypeBean {

    private String catalogId;
    private String courseName;

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
