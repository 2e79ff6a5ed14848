package com.zalsalix.civapalmpass.bean;

/**
 * One institution in the ranking list (getRankingList). count and preCount are integer text;
 * rankNum is rewritten by RankFragment so tied counts share a rank.
 */
public class RankListBean {

    private String orgName;
    private String picUrl;
    private String count;
    private String preCount;
    private int rankNum;

    public String getOrgName() {
        return orgName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getCount() {
        return count;
    }

    public String getPreCount() {
        return preCount;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }
}
