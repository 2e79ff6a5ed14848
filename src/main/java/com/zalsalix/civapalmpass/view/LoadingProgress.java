package com.zalsalix.civapalmpass.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 等待提示: a dialog showing a spinning progress bar, in the given dialog theme.
 */
public class LoadingProgress extends Dialog {

    public LoadingProgress(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
    }
}
