/*
 * Reuses list-item rows by storing each holder in its row view's tag. get either inflates a fresh
 * row or recovers the holder from a recycled one. setText then updates child text views in a
 * chainable way.
 */
package com.zalsalix.cclib.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommonViewHolder {
    private SparseArray<View> mViews;
    private View convertView;

    private CommonViewHolder(Context context, int layoutId, ViewGroup parent) {
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mViews = new SparseArray<View>();
        // get depends on this tag to recover the holder when the row is recycled.
        convertView.setTag(this);
    }


    public static CommonViewHolder get(Context context, View convertView, int layoutId, int position, ViewGroup parent) {
        // A null view means there is nothing to recycle; the row is inflated using parent for
        // layout params but is not attached to it.
        if (convertView == null) {
            return new CommonViewHolder(context, layoutId, parent);
        } else {
            return (CommonViewHolder) convertView.getTag();
        }
    }

    public View getConvertView() {
        return convertView;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView view = convertView.findViewById(viewId);
        view.setText(text);
        return this;
    }


}
