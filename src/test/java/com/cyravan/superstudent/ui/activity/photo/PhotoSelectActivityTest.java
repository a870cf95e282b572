/*
 * Replaces the device media store with a provider that has no photos and records what it receives.
 * It then opens photo selection for a profile picture. The grid's single cell starts the camera,
 * and an OK result is returned a second later. The provider's call hook keeps the file path handed
 * to the camera, and insert keeps each new gallery entry. The test then checks that exactly one
 * entry was added naming that same file, and that cropping starts next.
 */
package com.cyravan.superstudent.ui.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Choosing the profile picture: a new camera photo is added to the gallery and goes to cropping. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {
    /**
     * The device's media store, with no photos yet: it keeps the file that a camera is handed to
     * write, and the entries that the app adds.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the test can read them after the activity has used the provider. ADDED is
         * never cleared, so the size check assumes no other test in the run inserts through this
         * provider.
         */
        static final List<ContentValues> ADDED = new ArrayList<>();
        static String sCameraFile;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // arg carries the path of the file the camera writes. The returned bundle holds an
            // image Uri with id 2 under EXTRA_STREAM.
            sCameraFile = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An empty cursor with the requested columns, so every query finds no photos.
            return new MatrixCursor(projection);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ADDED.add(values);
            // Each insert gets its running count as id, so the first entry ends in "/1".
            return Uri.withAppendedPath(uri, String.valueOf(ADDED.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aCameraPhotoIsAddedUnderItsOwnFile() throws Exception {
        // Registered under MediaStore.AUTHORITY, so the app's media store calls reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Declares a camera on the device, so the grid offers the camera cell.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity.class).putExtra(PhotoSelectActivity.FROM, PhotoSelectActivity.FROM_HEAD_PIC);
        PhotoSelectActivity screen = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.gdv_photo_select_container);
        // With no photos stored, the single child is the camera cell.
        AppHost.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.pv_item_content).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        // The checks below must hold however long after the camera starts the result arrives: the
        // added entry still names the file handed to the camera.
        Thread.sleep(1000); // the user takes the photo a second or more later
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());

        assertEquals(1, MediaStoreProvider.ADDED.size());
        File target = new File(MediaStoreProvider.sCameraFile);
        // DATA must hold the file's full path and DISPLAY_NAME only its name.
        assertEquals(target.getPath(), MediaStoreProvider.ADDED.get(0).getAsString(MediaStore.Images.Media.DATA));
        assertEquals(target.getName(), MediaStoreProvider.ADDED.get(0).getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("com.android.camera.action.CROP", shadowOf(screen).getNextStartedActivity().getAction());
    }
}
