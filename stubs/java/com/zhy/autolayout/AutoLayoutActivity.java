// Stand-in for AutoLayout (com.zhy.autolayout.AutoLayoutActivity), which no registry serves: the
// library scales layouts to the screen; here it is a plain AppCompatActivity and layouts keep their
// own sizes.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of the app's screens.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
