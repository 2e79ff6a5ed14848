/*
 * Declares a generic loader that renders an image source into an ImageView.
 */
package com.torletia.Interface;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoaderManager<T> {

    void display(Context context, ImageView imageView, T imageRes);
}
