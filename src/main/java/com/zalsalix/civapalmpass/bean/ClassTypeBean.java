package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Class types offered at registration (findClassType).
 */
public class ClassTypeBean implements Serializable {

    private List<ClassTypeInfoBean> items;

    public List<ClassTypeInfoBean> getItems() {
        return items;
    }

    /**
     * One class type. Serializable: lists of them pass between the pickers and RegisterInfo, and
     * go back to the server in the registration request.
     */
    public static class ClassTypeInfoBean implements Serializable {

        private int classTypeId;
        private String classTypeName;

        public int getClassTypeId() {
            return classTypeId;
        }

        public String getClassTypeName() {
            return classTypeName;
        }
    }
}
