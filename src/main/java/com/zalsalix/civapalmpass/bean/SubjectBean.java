/*
 * Holds a list of class subjects, each a SubjectInfoBean with an id and a name kept as strings.
 */
package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;
import java.util.List;

public class SubjectBean implements Serializable{

    /**
     * classSubjectId : 292698020220092416
     * classSubjectName : 英语
     */
    private List<SubjectInfoBean> items;

    public List<SubjectInfoBean> getItems() {
        return items;
    }

    public void setItems(List<SubjectInfoBean> items) {
        this.items = items;
    }

    /**
     * Declared as a non-static inner class, so each SubjectInfoBean holds a reference to an
     * enclosing SubjectBean. Creating one outside the class needs an outer instance, and Java
     * serialization of one also writes that outer object.
     */
    public class SubjectInfoBean implements Serializable{

        private String classSubjectId;
        private String classSubjectName;

        public String getClassSubjectId() {
            return classSubjectId;
        }

        public void setClassSubjectId(String classSubjectId) {
            this.classSubjectId = classSubjectId;
        }

        public String getClassSubjectName() {
            return classSubjectName;
        }

        public void setClassSubjectName(String classSubjectName) {
            this.classSubjectName = classSubjectName;
        }
    }
}
