// Stand-in for Banner 1.4 (com.youth.banner.loader.ImageLoader), which no registry serves: creates
// the ImageView of each Banner page and loads an image path into it (the app supplies the loading).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads banner images; subclasses do the loading.
 */
public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
