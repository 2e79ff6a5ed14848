/*
 * Carries a page of courses: a count and a list of CourseNewInfoBean entries, each holding the
 * plain values of one course. Every course field is a String, even where the sample values look
 * numeric or like timestamps. The one exception is topNo, which is an int. Both types are
 * Serializable, so a course can be written with Java serialization.
 */
package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;
import java.util.List;

public class CourseNewBean implements Serializable{

    /**
     * count is a separate field and is not derived from list, so it can differ from list.size().
     * list stays null until set.
     */
    private int count;
    private List<CourseNewInfoBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<CourseNewInfoBean> getList() {
        return list;
    }

    public void setList(List<CourseNewInfoBean> list) {
        this.list = list;
    }

    public static class CourseNewInfoBean implements Serializable{
        /**
         * courseId : course20161109135931619557292
         * courseName : 自动化测试修改精品课程
         * isLookBack : 0
         * coursePic : group1/M00/01/31/CiiDhllLdCSAYVqiAAAyUBKSjOc715.jpg
         * courseAttribute :
         * beginDate : 2016-11-09 14:33:18
         * endDate : 2016-11-09 14:33:18
         * courseSimpleDesc :
         * viewTimes : 35
         */
        //课程状态
        private String state;
        //教学形式
        private String teaching;

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getTeaching() {
            return teaching;
        }

        public void setTeaching(String teaching) {
            this.teaching = teaching;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        /**
         * Kept as text, with a sample value of 0, so callers compare strings rather than test a
         * boolean.
         */
        public String getIsLookBack() {
            return isLookBack;
        }

        public void setIsLookBack(String isLookBack) {
            this.isLookBack = isLookBack;
        }

        /**
         * The sample value is a storage path with no scheme or host, not a complete URL.
         */
        public String getCoursePic() {
            return coursePic;
        }

        public void setCoursePic(String coursePic) {
            this.coursePic = coursePic;
        }

        public String getCourseAttribute() {
            return courseAttribute;
        }

        public void setCourseAttribute(String courseAttribute) {
            this.courseAttribute = courseAttribute;
        }

        /**
         * Begin and end dates are plain strings in the sample's year-month-day hour:minute:second
         * form. No parsing happens here.
         */
        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getCourseSimpleDesc() {
            return courseSimpleDesc;
        }

        public void setCourseSimpleDesc(String courseSimpleDesc) {
            this.courseSimpleDesc = courseSimpleDesc;
        }

        /**
         * viewTimes is a String even though the sample is 35. Parse it before doing arithmetic or
         * sorting numerically, since text order puts 100 before 35.
         */
        public String getViewTimes() {
            return viewTimes;
        }

        public void setViewTimes(String viewTimes) {
            this.viewTimes = viewTimes;
        }

        /**
         * These fields are declared after some of their accessors. Java allows this, and the order
         * has no effect on the values.
         */
        private String courseId;
        private String courseName;
        private String isLookBack;
        private String coursePic;
        private String courseAttribute;
        private String beginDate;
        private String endDate;
        private String courseSimpleDesc;
        private String viewTimes;

        public int getTopNo() {
            return topNo;
        }

        public void setTopNo(int topNo) {
            this.topNo = topNo;
        }

        /**
         * Being an int, topNo reads 0 until set, which cannot be told apart from an explicit 0.
         */
        private int topNo;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
