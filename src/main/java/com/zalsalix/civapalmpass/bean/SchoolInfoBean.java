package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * School dashboard from getSchoolInfo: summary counts (first entry of schoolPageInfo) and the
 * course-progress tasks.
 */
public class SchoolInfoBean {

    private List<SchoolPageInfoBean> schoolPageInfo;
    private List<TaskListBean> taskList;

    public List<SchoolPageInfoBean> getSchoolPageInfo() {
        return schoolPageInfo;
    }

    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    /**
     * Summary counts, all integer text. Passed to DataDetailActivity in a Bundle, so Serializable.
     */
    public static class SchoolPageInfoBean implements Serializable {
        private String orgName;
        private String studentCounts;
        private String studentActivates;
        private String studentLoginCounts;
        private String vipCounts;
        private String teacherCounts;
        private String teacherActivates;
        private String teacheloginCounts;

        public String getOrgName() {
            return orgName;
        }

        public String getStudentCounts() {
            return studentCounts;
        }

        public String getStudentActivates() {
            return studentActivates;
        }

        public String getStudentLoginCounts() {
            return studentLoginCounts;
        }

        public String getVipCounts() {
            return vipCounts;
        }

        public String getTeacherCounts() {
            return teacherCounts;
        }

        public String getTeacherActivates() {
            return teacherActivates;
        }

        public String getTeacheloginCounts() {
            return teacheloginCounts;
        }
    }

    /**
     * One entry of the task list.
     */
    public static class TaskListBean {
        private TaskBean task;

        public TaskBean getTask() {
            return task;
        }

        /**
         * A course task: subTaskNum steps in all, count of them done (integer text, may be "").
         */
        public static class TaskBean {
            private String id;
            private String taskName;
            private String subTaskNum;
            private String count;

            public String getId() {
                return id;
            }

            public String getTaskName() {
                return taskName;
            }

            public String getSubTaskNum() {
                return subTaskNum;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
