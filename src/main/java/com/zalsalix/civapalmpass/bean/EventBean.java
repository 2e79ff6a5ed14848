/*
 * Event object that carries only an int type, meant to be one of the listed constants. The
 * no-argument constructor uses TYPE_DEFAULT, which is -1.
 */
package com.zalsalix.civapalmpass.bean;

public class EventBean {
    public int type;
    public static final int TYPE_DEFAULT=-1;
    public static final int TYPE_SEARCH_REFRESH=1;
    public static final int TYPE_STUDYCARD_REFRESH=2;
    public EventBean(){
        this(TYPE_DEFAULT);
    }

    public EventBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
