package com.zalsalix.civapalmpass.bean;

import java.util.List;

/**
 * Plain text choices (posts, student counts) for the single-choice picker.
 */
public class CommInfoBean {

    private List<String> items;

    public List<String> getItems() {
        return items;
    }
}
