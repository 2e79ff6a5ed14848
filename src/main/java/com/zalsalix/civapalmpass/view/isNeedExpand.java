/*
 * Callback interface that reports one boolean to its implementer.
 */
package com.zalsalix.civapalmpass.view;

public interface isNeedExpand {
    void isNeed(boolean isNeed);
}
