package com.zalsalix.civapalmpass.bean;

import java.util.List;

/**
 * Sign-in leaderboard (getSignRank): the user's own entry and the ranked list.
 */
public class SignRankBean {

    private SignRankDetailBean rank;
    private List<SignRankDetailBean> rankList;

    public SignRankDetailBean getRank() {
        return rank;
    }

    public List<SignRankDetailBean> getRankList() {
        return rankList;
    }

    /**
     * One leaderboard entry. rank is -1 when the user is not ranked.
     */
    public static class SignRankDetailBean {
        private String userName;
        private String orgName;
        private String headImg;
        private int totalPoint;
        private int rank;

        public String getUserName() {
            return userName;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getTotalPoint() {
            return totalPoint;
        }

        public int getRank() {
            return rank;
        }
    }
}
