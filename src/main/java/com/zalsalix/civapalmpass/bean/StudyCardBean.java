package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;

/**
 * Holder of the study card returned (as a list) by getStudyCard.
 */
public class StudyCardBean {

    /**
     * One study card of the institution. unuseCount is the number of cards left. It travels to
     * the charge screens as an extra, so it is Serializable.
     */
    public static class StudyCardListBean implements Serializable {
        private String id;
        private String appId;
        private String cardName;
        private int unuseCount;

        public String getId() {
            return id;
        }

        public String getAppId() {
            return appId;
        }

        public String getCardName() {
            return cardName;
        }

        public int getUnuseCount() {
            return unuseCount;
        }
    }
}
