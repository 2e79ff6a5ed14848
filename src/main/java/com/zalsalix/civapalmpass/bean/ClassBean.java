/*
 * Holds a server reply that lists classes: a return code and message, a secure value kept as text,
 * and a content list of ClassDetailBean entries. Each entry carries the counts from the reply plus
 * client-side selection state. That state is a selected flag and pre-selected student ids and
 * records, and both lists start empty. The outer and inner types are Serializable, so a reply or a
 * single class can be written with Java serialization.
 */
package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassBean implements Serializable {

    /**
     * returnInfo : 查询查询课堂信息失败
     * returnNo : 05500200
     * secure : true
     * content : [{"classId":"297068804780138496","className":"班级名称","studentCount":45,"frozenCount":10},{"classId":"298428510484557824","className":"班级名称1","studentCount":45,"frozenCount":10}]
     */

    private String returnInfo;
    private String returnNo;
    /**
     * Kept as a String, as with the sample value true, so callers compare text rather than test a
     * boolean.
     */
    private String secure;
    private List<ClassDetailBean> content;

    public String getReturnInfo() {
        return returnInfo;
    }

    public void setReturnInfo(String returnInfo) {
        this.returnInfo = returnInfo;
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        this.returnNo = returnNo;
    }

    public String getSecure() {
        return secure;
    }

    public void setSecure(String secure) {
        this.secure = secure;
    }

    public List<ClassDetailBean> getContent() {
        return content;
    }

    public void setContent(List<ClassDetailBean> content) {
        this.content = content;
    }

    /**
     * Static nested type, so entries can be created without an enclosing ClassBean.
     */
    public static class ClassDetailBean implements Serializable {
        /**
         * classId : 297068804780138496
         * className : 班级名称
         * studentCount : 45
         * frozenCount : 10
         */

        private String classId;
        private String className;
        private int studentCount;
        private int frozenCount;
        private int realCount;
        /**
         * Starts false and changes only through setSelected.
         */
        private boolean isSelected = false;
        /**
         * Both pre-selection lists start empty rather than null, so callers can add to them
         * directly unless a setter replaces them with null.
         */
        private List<String> preSelectId=new ArrayList<>();
        private List<StudentDetailBean> preSelectData=new ArrayList<>();

        public List<StudentDetailBean> getPreSelectData() {
            return preSelectData;
        }

        public void setPreSelectData(List<StudentDetailBean> preSelectData) {
            this.preSelectData = preSelectData;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public List<String> getPreSelectId() {
            return preSelectId;
        }

        public void setPreSelectId(List<String> preSelectId) {
            this.preSelectId = preSelectId;
        }

        /**
         * Derived on each call as studentCount minus frozenCount, without reading the realCount
         * field. For example, the sample values 45 and 10 give 35. No lower bound is applied, so a
         * frozenCount above studentCount yields a negative count.
         */
        public int getRealCount(){
            return getStudentCount()-getFrozenCount();
        }

        public int getFrozenCount() {
            return frozenCount;
        }

        public void setFrozenCount(int frozenCount) {
            this.frozenCount = frozenCount;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public int getStudentCount() {
            return studentCount;
        }

        public void setStudentCount(int studentCount) {
            this.studentCount = studentCount;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }
}
