package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of search. That call has no Response wrapper, so this bean maps the whole reply; only its
 * content (one page of results) is read.
 */
public class SearchBean {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * One page of search results.
     */
    public static class ContentBean {
        private List<SearchResultBean> list;

        public List<SearchResultBean> getList() {
            return list;
        }

        /**
         * One found course. It travels to CommonWebViewActivity as the "course_bean" extra, so it
         * is Serializable. courseAttribute is the course kind as text ("1" live, "2" H5, ...).
         */
        public static class SearchResultBean implements Serializable {
            private String courseId;
            private String courseName;
            private String courseAttribute;
            private String courseSimpleDesc;
            private String coursePic;
            private String viewTimes;

            public String getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCourseAttribute() {
                return courseAttribute;
            }

            public String getCourseSimpleDesc() {
                return courseSimpleDesc;
            }

            public String getCoursePic() {
                return coursePic;
            }

            public String getViewTimes() {
                return viewTimes;
            }
        }
    }
}
