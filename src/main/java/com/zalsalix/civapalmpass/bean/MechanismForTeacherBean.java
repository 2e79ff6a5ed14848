package com.zalsalix.civapalmpass.bean;

import java.util.List;

/**
 * One page of the school's teachers (getTecherInfo), shown by DataForTeacherDetailAdapter.
 */
public class MechanismForTeacherBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One teacher row. sex is text ("男"/"女") and isAactivate is "已激活" or "未激活".
     */
    public static class ItemsBean {
        private String tname;
        private String tel;
        private String sex;
        private String isAactivate;

        public String getTname() {
            return tname;
        }

        public String getTel() {
            return tel;
        }

        public String getSex() {
            return sex;
        }

        public String getIsAactivate() {
            return isAactivate;
        }
    }
}
