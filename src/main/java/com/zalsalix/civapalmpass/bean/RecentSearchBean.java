package com.zalsalix.civapalmpass.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One search-history entry (greenDAO entity, table RECENT_SEARCH_BEAN): the searched text and
 * whether it is shown as a hot search.
 */
@Entity
public class RecentSearchBean {
    @Id(autoincrement = true)
    private Long id;
    private String text;
    private boolean isHot;

    public RecentSearchBean(Long id, String text, boolean isHot) {
        this.id = id;
        this.text = text;
        this.isHot = isHot;
    }

    public RecentSearchBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean getIsHot() {
        return isHot;
    }

    public void setIsHot(boolean isHot) {
        this.isHot = isHot;
    }
}
