/*
 * Connects RegisterItemChoicMultiActivity's annotated fields and its click handler to the views of
 * its layout. The constructor looks up each view by id and routes clicks on the back and save
 * views to onViewClicked. Lookup throws an exception naming the field when a required view is
 * missing or has the wrong type. unbind reverses all of this: it nulls the fields and detaches
 * both click listeners, and it may be called only once.
 */
package com.zalsalix.civapalmpass.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

public class RegisterItemChoicMultiActivity_ViewBinding implements Unbinder {
    private RegisterItemChoicMultiActivity target;

    /**
     * The back and save views are kept here so unbind can remove their click listeners.
     */
    private View view2131296798;
    private View view2131297636;

    @UiThread
    public RegisterItemChoicMultiActivity_ViewBinding(RegisterItemChoicMultiActivity target) {
        // With no explicit root, views are searched from the window's decor view, so they are
        // found only if the content view is already set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterItemChoicMultiActivity_ViewBinding(final RegisterItemChoicMultiActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        view2131296798 = view;
        // The debouncing listener filters quick repeated taps, so a fast double tap reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.txtv_title, "field 'textTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txtv_save, "field 'textSave' and method 'onViewClicked'");
        target.textSave = Utils.castView(view, R.id.txtv_save, "field 'textSave'", TextView.class);
        view2131297636 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.listvItemChoic = Utils.findRequiredViewAsType(source, R.id.listv_item_choic, "field 'listvItemChoic'", ListView.class);
        target.lLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.llayout_choic_empty, "field 'lLayoutEmpty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterItemChoicMultiActivity target = this.target;
        // Clearing target first makes a second unbind fail at once, before it touches any views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.textTitle = null;
        target.textSave = null;
        target.listvItemChoic = null;
        target.lLayoutEmpty = null;

        view2131296798.setOnClickListener(null);
        view2131296798 = null;
        view2131297636.setOnClickListener(null);
        view2131297636 = null;
    }
}
