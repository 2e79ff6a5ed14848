package com.zalsalix.cclib.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

/**
 * Turns a picture into the Base64 text of its JPEG, as the server takes images in JSON.
 */
public class BitmapStringUtils {

    public static String bitmaptoString(Bitmap bitmap) {
        return bitmaptoString(bitmap, 100);
    }

    public static String bitmaptoString(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
