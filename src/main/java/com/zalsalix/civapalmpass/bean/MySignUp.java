package com.zalsalix.civapalmpass.bean;

import java.util.List;

/**
 * One page of the user's offline-class sign-ups (getMySinUp). totalCount is the server's total
 * over all pages.
 */
public class MySignUp {

    private List<ApplyListBean> applyList;
    private int totalCount;

    public List<ApplyListBean> getApplyList() {
        return applyList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * One sign-up. courseStatus is "0" not started, "1" starting, "2" in progress, "3" ended.
     */
    public static class ApplyListBean {
        private String courseName;
        private String beginDate;
        private String endDate;
        private String address;
        private String courseStatus;
        private String courseType;

        public String getCourseName() {
            return courseName;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getAddress() {
            return address;
        }

        public String getCourseStatus() {
            return courseStatus;
        }

        public String getCourseType() {
            return courseType;
        }
    }
}
