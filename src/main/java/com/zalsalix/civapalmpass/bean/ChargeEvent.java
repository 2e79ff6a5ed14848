package com.zalsalix.civapalmpass.bean;

/**
 * EventBus event posted whenever the number of study cards per student changes.
 */
public class ChargeEvent {

    private int count;

    public ChargeEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
