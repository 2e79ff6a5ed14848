package com.zalsalix.civapalmpass.bean;

/**
 * Holder of the study-card charge record returned (as a list) by chargeRecord.
 */
public class RechargeRecordBean {

    /**
     * One charge of a study card to a student. rechargeStatus "0" means it succeeded; category
     * "3" is a year card, "1" and "5"–"12" month cards.
     */
    public static class RechargeDetailBean {
        private String name;
        private String createTime;
        private String category;
        private String cardName;
        private String rechargeStatus;
        private String cardId;
        private String studentId;

        public String getName() {
            return name;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCategory() {
            return category;
        }

        public String getCardName() {
            return cardName;
        }

        public String getRechargeStatus() {
            return rechargeStatus;
        }

        public String getCardId() {
            return cardId;
        }

        public String getStudentId() {
            return studentId;
        }
    }
}
