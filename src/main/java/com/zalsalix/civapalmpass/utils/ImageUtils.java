package com.zalsalix.civapalmpass.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture compression.
 */
public class ImageUtils {

    /**
     * Writes bitmap to path as JPEG at quality (0-100) and returns the picture read back from that
     * file.
     */
    public static Bitmap compressToFile(Bitmap bitmap, String path, int quality) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
        return BitmapFactory.decodeFile(path);
    }
}
