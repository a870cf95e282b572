/*
 * Supports the photo flow in two steps: registering a saved JPEG with the media store, and handing
 * a picture to the system crop screen. crop returns the file URI where the cropped image will be
 * written. The caller keeps that URI and reads the file when its activity receives the result for
 * the same requestCode.
 */
package com.cyravan.superstudent.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class PhotoUtils {
    /**
     * Adds a photo file to the media store, so the gallery scan finds it.
     */
    public static Uri addImage(ContentResolver cr, String title, long dateTaken, String displayName, String filePath) {
        // MIME_TYPE is always image/jpeg, whatever the file holds, and DATA points the row at the
        // existing path; the return is the new row's URI, or null when the insert yields none.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, filePath);
        return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Starts the system's square crop of the picture; the result is written to the returned file.
     */
    public static Uri crop(Activity activity, Uri source, int requestCode) {
        // The millisecond timestamp gives each crop its own file name in the app's external cache.
        Uri output = Uri.fromFile(new File(activity.getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // A 1:1 aspect with a 300 by 300 output gives a square picture of exactly that size.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data off, the picture comes back only through the EXTRA_OUTPUT file, not as
        // a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
        return output;
    }
}
