package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;

/**
 * One student of a class (getStudents). The server fills the profile fields; isSelected, classId,
 * className, count and title are set by the study-card screens (count/title: the class header
 * "name(n人)"). Passed between screens in Bundles, so Serializable. Two beans are equal when their
 * studentId matches, which lets the confirm screen drop a student selected in two ways.
 */
public class StudentDetailBean implements Serializable {

    private String studentId;
    private String name;
    private String userMobile;
    private String headPic;
    /**
     * "0" when the student is not frozen and can be charged.
     */
    private String frezen;
    /**
     * Days of validity left; 0 means expired.
     */
    private long expiryDate;
    private boolean isSelected;
    private String classId;
    private String className;
    private int count;
    private String title;

    public String getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getFrezen() {
        return frezen;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StudentDetailBean)) {
            return false;
        }
        String other = ((StudentDetailBean) obj).studentId;
        return studentId == null ? other == null : studentId.equals(other);
    }

    @Override
    public int hashCode() {
        return studentId == null ? 0 : studentId.hashCode();
    }
}
