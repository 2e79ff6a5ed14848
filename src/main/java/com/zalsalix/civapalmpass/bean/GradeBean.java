package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Grades offered at registration (findGrade).
 */
public class GradeBean implements Serializable {

    private List<GradeInfoBean> items;

    public List<GradeInfoBean> getItems() {
        return items;
    }

    /**
     * One grade. Serializable: lists of them pass between the pickers and RegisterInfo, and go
     * back to the server in the registration request.
     */
    public static class GradeInfoBean implements Serializable {

        private int gradeId;
        private String gradeName;

        public int getGradeId() {
            return gradeId;
        }

        public String getGradeName() {
            return gradeName;
        }
    }
}
