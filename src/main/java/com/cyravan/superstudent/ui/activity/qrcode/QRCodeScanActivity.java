/*
 * Opens the camera in onResume and releases it in onPause, attaching the preview to the surface
 * once both the camera and the surface holder exist, in either order. Each preview frame is
 * cropped and handed to the QR reader; the first success releases the camera, opens the result
 * screen and ends this one.
 */
package com.cyravan.superstudent.ui.activity.qrcode;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.activity.supercoach.ScanResultActivity;
import com.ymr.common.util.ToastUtils;

import java.io.IOException;

/**
 * Scans a coach's QR code: the centre of each camera preview frame is decoded; the first text
 * found goes to ScanResultActivity as "coach_mobile".
 */
public class QRCodeScanActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private Camera mCamera;
    /**
     * Set only while the surface exists, from surfaceCreated to surfaceDestroyed.
     */
    private SurfaceHolder mHolder;

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.qrcode_scan_title);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_qrcode_scan;
    }

    @Override
    public void onFinishCreateView() {
        SurfaceView surface = (SurfaceView) findViewById(R.id.sv_qrcode_preview);
        surface.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open throws when the camera is busy or missing, and returns null with no back
        // camera; both end in the toast and no preview.
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            ToastUtils.showToast(this, R.string.qrcode_no_camera);
            return;
        }
        // Attaches now if the surface already exists; otherwise surfaceCreated does it when the
        // surface arrives.
        if (mHolder != null) {
            startPreview();
        }
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

    @Override
    protected void onPause() {
        // Released before the activity pauses so the camera is free for others and no frame
        // arrives while stopped.
        releaseCamera();
        super.onPause();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared first so no frame is delivered during release.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
            ToastUtils.showToast(this, R.string.qrcode_no_camera);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The centre square of 60% of the shorter edge, the part CameraPreview crops, read from
        // the frame's luminance plane.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Example: a 1280x720 preview gives box 432, cropped from x 424, y 144.
        int box = (int) (Math.min(size.width, size.height) * 0.6);
        // Reads only the Y plane at the start of the frame; the final false means no horizontal
        // flip.
        String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                (size.width - box) / 2, (size.height - box) / 2, box, box, false));
        if (text != null) {
            // Released before starting the result screen so no later frame can start a second one.
            releaseCamera();
            Intent intent = new Intent(this, ScanResultActivity.class);
            intent.putExtra("coach_mobile", text);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The text of the QR code in the picture, or null when there is none.
     */
    private static String decode(LuminanceSource source) {
        try {
            // Any not-found, checksum or format failure is a ReaderException and yields null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
    }

    @Override
    public void onClick(View v) {
    }
}
