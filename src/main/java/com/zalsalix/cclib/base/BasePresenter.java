/*
 * Declares a single start entry point that every presenter must implement.
 */
package com.zalsalix.cclib.base;

public interface BasePresenter {

    void start();
}
