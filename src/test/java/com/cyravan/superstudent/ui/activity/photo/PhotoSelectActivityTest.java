package com.cyravan.superstudent.ui.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Choosing the profile picture: a new camera photo, or a gallery photo, goes to cropping. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {
    /**
     * The device's media store: one gallery photo, the file that a camera is handed to write, and
     * the entries that the app adds.
     */
    public static class MediaStoreProvider extends ContentProvider {
        static final List<ContentValues> ADDED = new ArrayList<>();
        static String sPhoto;
        static String sCameraFile;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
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
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{"1", sPhoto, new File(sPhoto).length()});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ADDED.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(ADDED.size() + 1));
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

    private PhotoSelectActivity mScreen;
    private RecyclerView mGrid;

    @Before
    public void setUp() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[64]);
        }
        MediaStoreProvider.sPhoto = photo.getPath();
        MediaStoreProvider.ADDED.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity.class).putExtra("from", 65536);
        mScreen = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        mGrid = (RecyclerView) mScreen.findViewById(R.id.gdv_photo_select_container);
        AppHost.waitFor(() -> mGrid.getChildCount() == 2);
    }

    private Intent tap(int position) {
        mGrid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.pv_item_content).performClick();
        return shadowOf(mScreen).getNextStartedActivity();
    }

    @Test
    public void aCameraPhotoIsAddedUnderItsOwnFile() throws Exception {
        Intent camera = tap(0);
        Thread.sleep(1000); // the user takes the photo a second or more later
        shadowOf(mScreen).receiveResult(camera, Activity.RESULT_OK, new Intent());

        assertEquals(1, MediaStoreProvider.ADDED.size());
        File target = new File(MediaStoreProvider.sCameraFile);
        assertEquals(target.getPath(), MediaStoreProvider.ADDED.get(0).getAsString(MediaStore.Images.Media.DATA));
        assertEquals(target.getName(), MediaStoreProvider.ADDED.get(0).getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("com.android.camera.action.CROP", shadowOf(mScreen).getNextStartedActivity().getAction());
    }

    @Test
    public void aCancelledCameraAddsNothingWhenAGalleryPhotoIsCropped() {
        shadowOf(mScreen).receiveResult(tap(0), Activity.RESULT_CANCELED, null);
        Intent crop = tap(1);
        assertEquals(Uri.fromFile(new File(MediaStoreProvider.sPhoto)), crop.getData());
        shadowOf(mScreen).receiveResult(crop, Activity.RESULT_OK, new Intent());

        assertTrue(MediaStoreProvider.ADDED.isEmpty());
        assertTrue(mScreen.isFinishing());
    }
}
