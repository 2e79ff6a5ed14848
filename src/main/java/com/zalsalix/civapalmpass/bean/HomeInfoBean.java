package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Home page content (getHomePageInfo): top banners, the category grid, online sign-ups and the
 * "Civa推荐" block.
 */
public class HomeInfoBean {

    private List<BannerBean> banner;
    private List<HblistBean> hblist;
    private List<SignUpBean> onlineEnlist;
    private TaskInfoBean taskInfo;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<HblistBean> getHblist() {
        return hblist;
    }

    public List<SignUpBean> getOnlineEnlist() {
        return onlineEnlist;
    }

    public TaskInfoBean getTaskInfo() {
        return taskInfo;
    }

    /**
     * A banner or recommendation. value is a course id or a URL; bannerConfig
     * ("banner_in_1_1" ...) says where it leads. Serializable: it is passed to
     * CommonWebViewActivity as course_bean.
     */
    public static class BannerBean implements Serializable {

        private String img;
        private String name;
        private String desc;
        private String value;
        private String bannerConfig;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getValue() {
            return value;
        }

        public String getBannerConfig() {
            return bannerConfig;
        }
    }

    /**
     * One entry of the category grid; value is the category type passed to CourseNewActivity.
     */
    public static class HblistBean {

        private String name;
        private String img;
        private String value;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * One online sign-up (offline class). Serializable: it is passed to CommonWebViewActivity as
     * course_bean; MainNewFragment also builds one from a poster.
     */
    public static class SignUpBean implements Serializable {

        private String id;
        private String name;
        private String pic;
        private String courseSimpleDesc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public String getCourseSimpleDesc() {
            return courseSimpleDesc;
        }

        public void setCourseSimpleDesc(String courseSimpleDesc) {
            this.courseSimpleDesc = courseSimpleDesc;
        }
    }

    /**
     * The "Civa推荐" block: its entries and the number of grid columns (at least 1).
     */
    public static class TaskInfoBean {

        private List<BannerBean> bottomBanner;
        private int colCnt;

        public List<BannerBean> getBottomBanner() {
            return bottomBanner;
        }

        public int getColCnt() {
            return colCnt;
        }
    }
}
