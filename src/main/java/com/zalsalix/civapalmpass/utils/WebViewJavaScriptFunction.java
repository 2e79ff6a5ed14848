/*
 * Single-method callback that receives a String tag from its caller.
 */
package com.zalsalix.civapalmpass.utils;

public interface WebViewJavaScriptFunction{
    void onJsFunctionCalled(String tag);
}
