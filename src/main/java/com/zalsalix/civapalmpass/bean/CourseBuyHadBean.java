/*
 * Holds one page of purchased courses: an outer wrapper, a page with the total count and records,
 * and a PurchaseBean for each course. Only PurchaseBean is Serializable, so a single course can go
 * into an Intent extra while the page wrappers cannot.
 */
package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's purchased courses (purchasedCourses).
 */
public class CourseBuyHadBean {

    private CourseListPageBean courseListPage;

    public CourseListPageBean getCourseListPage() {
        return courseListPage;
    }

    /**
     * Static, so it can be created without an enclosing CourseBuyHadBean instance.
     */
    public static class CourseListPageBean {

        /**
         * A primitive int, so it reads 0 when unset.
         */
        private int totalCount;
        private List<PurchaseBean> recordList;

        public int getTotalCount() {
            return totalCount;
        }

        public List<PurchaseBean> getRecordList() {
            return recordList;
        }
    }

    /**
     * One purchased course. goodsType "6" is courseware and "7" a replay; state "1" running, "2"
     * ended, "3" not started. Serializable: it is passed to CommonWebViewActivity as course_bean.
     */
    public static class PurchaseBean implements Serializable {

        /**
         * Every field is a String, including the codes goodsType and state; compare them with
         * equals, for example "7".equals(getGoodsType()), not with ==.
         */
        private String courseId;
        private String courseName;
        private String goodsType;
        private String coursePic;
        private String courseAttribute;
        private String viewTimes;
        private String state;
        private String courseSimpleDesc;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public String getCoursePic() {
            return coursePic;
        }

        public String getCourseAttribute() {
            return courseAttribute;
        }

        public String getViewTimes() {
            return viewTimes;
        }

        public String getState() {
            return state;
        }

        public String getCourseSimpleDesc() {
            return courseSimpleDesc;
        }
    }
}
