/*
 * Looks up four required views by id in the fragment's inflated view, assigns them to the
 * fragment's fields, and sets those fields back to null in unbind. The constructor must run after
 * the layout is inflated. Unbind may be called only once.
 */
package com.zalsalix.civapalmpass.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

/**
 * Binds the data detail list, its bottom tip, no-data image and loading text in the inflated view.
 */
public class DataDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between binding and unbind. Unbind sets it to null, which is how a
   * second call is detected.
   */
  private DataDetailFragment target;

  @UiThread
  public DataDetailFragment_ViewBinding(final DataDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so a layout mismatch fails at bind time and not at first use.
    target.mTxtvButtomTips = Utils.findRequiredViewAsType(source, R.id.txtv_buttom_tips, "field 'mTxtvButtomTips'", TextView.class);
    target.mRecycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecycle'", RecyclerView.class);
    target.mImgNodata = Utils.findRequiredViewAsType(source, R.id.img_nodata, "field 'mImgNodata'", ImageView.class);
    // The view with id layout_loading is cast to TextView, so in the layout it must be a TextView
    // or a subclass of it.
    target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLayoutLoading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtvButtomTips = null;
    target.mRecycle = null;
    target.mImgNodata = null;
    target.mLayoutLoading = null;
  }
}
