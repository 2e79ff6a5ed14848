package com.zalsalix.civapalmpass.bean;

/**
 * The user's profile from getUserDetailInfo, kept in memory by APPApplication: userInfo and the
 * points needed for each member level.
 */
public class UserDetailBean {

    private UserInfoBean userInfo;
    private JifenMapBean jifenMap;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public JifenMapBean getJifenMap() {
        return jifenMap;
    }

    /**
     * Profile and wallet. All values are text: balances are decimals ("12.50"), level, jifen
     * (points) and nextJifen (points for the next level) are integers, status "1" marks an
     * institution account. downAccountBalance is the institution's equipment account.
     */
    public static class UserInfoBean {
        private String userId;
        private String username;
        private String orgName;
        private String address;
        private String lawPerson;
        private String accountBalance;
        private String downAccountBalance;
        private String cardNum;
        private String email;
        private String status;
        private String level;
        private String jifen;
        private String nextJifen;
        private String picUrl;

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getAddress() {
            return address;
        }

        public String getLawPerson() {
            return lawPerson;
        }

        public String getAccountBalance() {
            return accountBalance;
        }

        public String getDownAccountBalance() {
            return downAccountBalance;
        }

        public String getCardNum() {
            return cardNum;
        }

        public String getEmail() {
            return email;
        }

        public String getStatus() {
            return status;
        }

        public String getLevel() {
            return level;
        }

        public String getJifen() {
            return jifen;
        }

        public String getNextJifen() {
            return nextJifen;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }

    /**
     * Points at which levels V1 to V6 start. The field names are the JSON keys "V1".."V6".
     */
    public static class JifenMapBean {
        private int V1;
        private int V2;
        private int V3;
        private int V4;
        private int V5;
        private int V6;

        public int getV1() {
            return V1;
        }

        public int getV2() {
            return V2;
        }

        public int getV3() {
            return V3;
        }

        public int getV4() {
            return V4;
        }

        public int getV5() {
            return V5;
        }

        public int getV6() {
            return V6;
        }
    }
}
