package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Course detail (getTCourseManageById, or JSON from an H5 page's goPay): text, picture, state,
 * purchase state and prices of the live course, its files and its replays, plus the live-room
 * login. Text flags such as state ("0"-"3"), alreadyBuy ("0" not bought, "1" bought, "2" awaiting
 * payment) and isLookBack ("0" = replay available) stay Strings. Serializable, with every nested
 * type, because it and its parts are passed between screens.
 */
public class CourseDetailBean implements Serializable {

    private String courseName;
    private String courseDesc;
    private String coursePic;
    private String courseAttribute;
    /**
     * Text in "yyyy-MM-dd HH:mm:ss" form.
     */
    private String beginDate;
    /**
     * Epoch milliseconds.
     */
    private long createDate;
    private String state;
    private String alreadyBuy;
    private String isLookBack;
    private AuthInfo authInfo;
    private FileBean files;
    private LiveVideoBack liveBack;
    private LiveBroadcastInfoBean liveBroadcast;

    public String getCourseName() {
        return courseName;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public String getCoursePic() {
        return coursePic;
    }

    public String getCourseAttribute() {
        return courseAttribute;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getState() {
        return state;
    }

    public String getAlreadyBuy() {
        return alreadyBuy;
    }

    public String getIsLookBack() {
        return isLookBack;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public FileBean getFiles() {
        return files;
    }

    public LiveVideoBack getLiveBack() {
        return liveBack;
    }

    public LiveBroadcastInfoBean getLiveBroadcast() {
        return liveBroadcast;
    }

    /**
     * Price and access level of the live course. courseLevel is a number as text; "-1" or lower
     * opens it to everyone. A lowLowPrice of -1 means no activity price.
     */
    public static class AuthInfo implements Serializable {

        private String courseLevel;
        private double coursePrice;
        private double finalPrice;
        private double lowLowPrice;

        public String getCourseLevel() {
            return courseLevel;
        }

        public double getCoursePrice() {
            return coursePrice;
        }

        public double getFinalPrice() {
            return finalPrice;
        }

        public double getLowLowPrice() {
            return lowLowPrice;
        }
    }

    /**
     * The course's files, whether they were bought, and their price.
     */
    public static class FileBean implements Serializable {

        private List<FileInfoBean> files;
        private String alreadyBuy;
        private FilePriceBean authInfo;

        public List<FileInfoBean> getFiles() {
            return files;
        }

        public String getAlreadyBuy() {
            return alreadyBuy;
        }

        public FilePriceBean getAuthInfo() {
            return authInfo;
        }

        /**
         * Price and access level (a number as text) of the files.
         */
        public static class FilePriceBean implements Serializable {

            private String fileLevel;
            private double filePrice;
            private double finalPrice;

            public String getFileLevel() {
                return fileLevel;
            }

            public double getFilePrice() {
                return filePrice;
            }

            public double getFinalPrice() {
                return finalPrice;
            }
        }

        /**
         * One file; fileType is its extension ("jpg", "pdf", "mp4" ...).
         */
        public static class FileInfoBean implements Serializable {

            private String fileName;
            private String fileType;
            private String fileUrl;

            public String getFileName() {
                return fileName;
            }

            public String getFileType() {
                return fileType;
            }

            public String getFileUrl() {
                return fileUrl;
            }
        }
    }

    /**
     * The course's recorded sessions: the VOD site domain, code "0" when replays exist, whether
     * they were bought, their price and the sessions themselves.
     */
    public static class LiveVideoBack implements Serializable {

        private String code;
        private String alreadyBuy;
        private String domain;
        private List<CourseWares> coursewares;
        private LiveBackPriceBean authInfo;

        public String getCode() {
            return code;
        }

        public String getAlreadyBuy() {
            return alreadyBuy;
        }

        public String getDomain() {
            return domain;
        }

        public List<CourseWares> getCoursewares() {
            return coursewares;
        }

        public LiveBackPriceBean getAuthInfo() {
            return authInfo;
        }

        /**
         * Price and access level (a number as text) of the replays.
         */
        public static class LiveBackPriceBean implements Serializable {

            private String courseLevel;
            private double lookBackPrice;
            private double finalPrice;

            public String getCourseLevel() {
                return courseLevel;
            }

            public double getLookBackPrice() {
                return lookBackPrice;
            }

            public double getFinalPrice() {
                return finalPrice;
            }
        }

        /**
         * One recorded session. createdTime is epoch milliseconds as text; id is replaced by the
         * VOD id once the VOD site has resolved the session.
         */
        public static class CourseWares implements Serializable {

            private String id;
            private String subject;
            private String number;
            private String token;
            private String createdTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSubject() {
                return subject;
            }

            public String getNumber() {
                return number;
            }

            public String getToken() {
                return token;
            }

            public String getCreatedTime() {
                return createdTime;
            }
        }
    }

    /**
     * Login for the live room: site domain, room number, nickname and join password.
     */
    public static class LiveBroadcastInfoBean implements Serializable {

        private String domain;
        private String number;
        private String nickName;
        private String joinPwd;

        public String getDomain() {
            return domain;
        }

        public String getNumber() {
            return number;
        }

        public String getNickName() {
            return nickName;
        }

        public String getJoinPwd() {
            return joinPwd;
        }
    }
}
