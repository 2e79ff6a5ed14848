package com.zalsalix.cclib.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

/**
 * Picks a picture from the gallery for an activity and decodes it at a reduced size.
 */
public class CreateBmpFactory {
    private static final int REQUEST_GALLERY = 0x101;
    /** Longest side of a decoded picture is brought to at most about this many pixels. */
    private static final int MAX_SIDE = 1024;

    private final Activity activity;

    public CreateBmpFactory(Activity activity) {
        this.activity = activity;
    }

    public void OpenGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * The picked file's path, or null when the result is not a picked picture.
     */
    public String getBitmapFilePath(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_GALLERY || resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return MIUIPictureUtils.getPath(activity, data.getData());
    }

    /**
     * Decodes the file, halving its size until the longest side is at most MAX_SIDE; null when
     * path is null or the file cannot be decoded.
     */
    public Bitmap getBitmapByOpt(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
