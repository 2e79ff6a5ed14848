package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;

/**
 * Holder of the campus entry type that getCampusInfo returns as a list.
 */
public class CampusBean {

    /**
     * One campus of an institution. Serializable: it is passed to ChooseClassFragment.
     */
    public static class CampusDetailBean implements Serializable {

        private String schoolId;
        private String schoolName;
        private int studentCount;

        public String getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public int getStudentCount() {
            return studentCount;
        }
    }
}
