package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;

/**
 * Holder of the institution bean returned by getOrganizationMsg.
 */
public class OrganizationBean {

    /**
     * The user's institution. It travels between study-card screens as the "ORGANIZATION" extra,
     * so it is Serializable. parentId is the id used as schoolId in study-card requests.
     */
    public static class OrganizationDetailBean implements Serializable {
        private String parentId;
        private String schoolName;
        private String schoolLogo;

        public String getParentId() {
            return parentId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getSchoolLogo() {
            return schoolLogo;
        }
    }
}
