// Stand-in for com.civaonline.commonutil's PhotoUtil, which no registry serves: takes a photo, picks
// one from the gallery and crops it through the standard Android intents (ACTION_IMAGE_CAPTURE,
// ACTION_PICK, com.android.camera.action.CROP). Results come back to the activity's
// onActivityResult with request code 1 (photo taken), 2 (photo picked) or 69 (cropped). Files are
// kept in the app's external cache dir and shared through the "<package>.fileprovider" FileProvider.
package com.civaonline.commonutil.commonutils.photo;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

import kotlin.Pair;

/**
 * Camera, gallery and crop helpers.
 */
public final class PhotoUtil {
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;
    private static final int REQUEST_CROP = 69;

    /** Path of the file the last crop writes to. */
    private static String cropPath;

    /**
     * Opens the camera to write "fileName.jpg" in the cache dir and returns that file's content Uri.
     */
    public static Uri takePhoto(Activity activity, String fileName, String applicationId) {
        File file = new File(photoDir(activity, null), fileName + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, applicationId + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        return uri;
    }

    /**
     * Opens the gallery; more than one photo may be chosen when maxCount is above 1.
     */
    public static void pickPhoto(Activity activity, int maxCount) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (maxCount > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * Crops the first photo of a pick result; see cropImage.
     */
    public static void cropImageForMatisse(Activity activity, Intent data, String cropFileName, String cropDir,
                                           Pair<Float, Float> aspect) {
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
            uri = data.getClipData().getItemAt(0).getUri();
        }
        if (uri != null) {
            cropImage(activity, uri, cropFileName, cropDir, aspect);
        }
    }

    /**
     * Opens the crop screen for the image at the given aspect (first:second); the result is written to
     * cropFileName in cropDir (the cache dir when null) and read back with getCropPath.
     */
    public static void cropImage(Activity activity, Uri uri, String cropFileName, String cropDir,
                                 Pair<Float, Float> aspect) {
        File out = new File(photoDir(activity, cropDir), cropFileName);
        cropPath = out.getAbsolutePath();
        Uri outUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", Math.round(aspect.getFirst() * 100));
        intent.putExtra("aspectY", Math.round(aspect.getSecond() * 100));
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // The write grant for EXTRA_OUTPUT only travels through ClipData.
        intent.setClipData(ClipData.newRawUri("", outUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Path of the cropped image, or null when the crop wrote nothing.
     */
    public static String getCropPath(Context context, Intent data) {
        if (cropPath == null) {
            return null;
        }
        File file = new File(cropPath);
        return file.isFile() && file.length() > 0 ? cropPath : null;
    }

    private static File photoDir(Context context, String dir) {
        File folder = dir != null ? new File(dir)
                : context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        folder.mkdirs();
        return folder;
    }
}
