/*
 * Views receive a typed presenter through setPresenter and expose their Context.
 */
package com.zalsalix.cclib.base;

import android.content.Context;

public interface BaseView<T> {

    void setPresenter(T presenter);
    Context getBaseContext();
}
