// Stand-in for IndicatorSeekBar (com.warkiz.widget), which no registry serves: a seek bar with an
// indicator; here a plain android SeekBar, since the app only places it in a layout.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar view.
 */
public class IndicatorSeekBar extends SeekBar {
    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
