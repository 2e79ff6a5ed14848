package com.zalsalix.civapalmpass.bean;

import java.util.List;

/**
 * One page of the school's students (getStudentInfo), shown by DataForStudentDetailAdapter.
 */
public class MechanismBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One student row. sex is text ("男"/"女") and isAactivate is "已激活" or "未激活".
     */
    public static class ItemsBean {
        private String stuname;
        private String tel;
        private String sex;
        private String isAactivate;

        public String getStuname() {
            return stuname;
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
