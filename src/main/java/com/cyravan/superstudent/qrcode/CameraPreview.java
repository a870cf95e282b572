/*
 * Wraps one camera preview frame with its camera and turns the frame into a Bitmap of its centred
 * square. capture() reads the preview size and format from the camera's current parameters, so the
 * data must come from that same preview setup.
 */
package com.cyravan.superstudent.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

public final class CameraPreview {
    public final byte[] data;
    public final Camera camera;

    public CameraPreview(byte[] data, Camera camera) {
        this.data = data;
        this.camera = camera;
    }

    public Bitmap capture() {

        final Camera.Parameters parameters = camera.getParameters();
        int width = parameters.getPreviewSize().width;
        int height = parameters.getPreviewSize().height;
        YuvImage yuv = new YuvImage(data, parameters.getPreviewFormat(), width, height, null);

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The square's side is 60% of the shorter edge. For example, a 1280x720 preview gives
        // minEdge 720, boxLength 432, left 424 and top 144.
        final int minEdge = width > height ? height : width;
        final double ratio = 0.6;
        final int boxLength = (int) (minEdge * ratio);
        int left = (width - boxLength) / 2;
        int top = (height - boxLength) / 2;

        //只截取预览画面中间的正方形区域
        Rect rect = new Rect(left, top, left + boxLength, top + boxLength);
        // JPEG quality 60 is used only to carry the crop into BitmapFactory, which decodes the
        // bytes back into a Bitmap.
        yuv.compressToJpeg(rect, 60, out);

        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

    }
}
