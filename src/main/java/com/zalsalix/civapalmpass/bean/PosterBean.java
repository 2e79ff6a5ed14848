/*
 * Holds one poster entry: image path, name, course id, course attribute and short course
 * description. Equality depends only on the image and the course id.
 */
package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;
import java.util.Objects;

public class PosterBean implements Serializable {

    /**
     * imgUrl : group1/M00/01/12/CiiDhFvSYPeAOQX7AAAAYD3xf3g422.jpg
     * name : 测试
     * courseId : 123
     */

    private String imgUrl;
    private String name;
    private String courseId;
    private String courseAttribute;
    private String courseSimpleDesc;

    public String getCourseSimpleDesc() {
        return courseSimpleDesc;
    }

    public void setCourseSimpleDesc(String courseSimpleDesc) {
        this.courseSimpleDesc = courseSimpleDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCourseAttribute() {
        return courseAttribute;
    }

    public void setCourseAttribute(String courseAttribute) {
        this.courseAttribute = courseAttribute;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Two posters are equal when imgUrl and courseId both match (two nulls match); other fields
     * are ignored. A null obj gives false.
     */
    @Override
    public boolean equals(Object obj) {
        // Each cast happens only after the instanceof check succeeds. List.contains, indexOf and
        // remove rely on this method, so two posters that differ only in name, attribute or
        // description count as the same entry in those lookups.
        if(obj instanceof PosterBean && Objects.equals(((PosterBean)obj).getImgUrl(), getImgUrl()) && Objects.equals(((PosterBean)obj).getCourseId(), getCourseId())){
            return true;
        }
        return false;
    }
}
