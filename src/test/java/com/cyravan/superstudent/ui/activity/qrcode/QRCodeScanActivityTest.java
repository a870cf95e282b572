/*
 * Feeds the scanner's camera a synthetic preview frame holding a QR code and checks where the
 * decoded text leads. A coach code opens the scan result screen, which loads the coach from the
 * server. Any other text opens that screen with its error message shown and its result layout
 * hidden. frame draws the code into an NV21 image. preview takes the activity's private camera by
 * reflection, reads its preview size and hands the frame to its preview callback. setUp starts the
 * server and grants the camera permission before each test.
 */
package com.cyravan.superstudent.ui.activity.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.activity.supercoach.ScanResultActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScanActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A camera preview frame (NV21) of the given size showing the text's QR code in its centre. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is drawn as a 240 by 240 pixel matrix and centred in the frame below.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // NV21 is a full-size luma plane followed by interleaved chroma at quarter resolution, 1.5
        // bytes per pixel. For 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // For 640x480, left = (640 - 240) / 2 = 200 and top = (480 - 240) / 2 = 120.
        int left = (width - 240) / 2;
        int top = (height - 240) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + 240 && y >= top && y < top + 240 && code.get(x - left, y - top);
                // Dark modules get luma 16 and everything else 235, which are the black and white
                // ends of video-range luma.
                nv21[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        for (int i = width * height; i < nv21.length; i++) {
            // Chroma 128 is neutral, so the frame is pure greyscale.
            nv21[i] = (byte) 128;
        }
        return nv21;
    }

    /** Hands the scanner's camera one preview frame, as the device would. */
    private static void preview(QRCodeScanActivity scanner, String text) throws Exception {
        // mCamera is private, so reflection is the only way to reach the camera the activity
        // opened.
        Field field = QRCodeScanActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        // The frame must match the camera's configured preview size, or its byte layout would not
        // line up with what the decoder expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
    }

    @Test
    public void coachCodeOpensTheCoach() throws Exception {
        QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
        preview(scanner, "13800000001_chaojijiaolian");

        // Read straight after the callback, so decoding and starting the result screen both finish
        // inside it.
        Intent result = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        // The whole decoded text, suffix included, is passed on as coach_mobile.
        assertEquals("13800000001_chaojijiaolian", result.getStringExtra("coach_mobile"));
        ScanResultActivity coach = Robolectric.buildActivity(ScanResultActivity.class, result).setup().get();
        // The coach's details arrive from the server later, so the shown name is polled.
        AppHost.waitFor(() -> "王建国".equals(((TextView) coach.findViewById(R.id.activity_scan_result_name)).getText().toString()));
    }

    @Test
    public void otherTextLooksNothingUp() throws Exception {
        QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
        preview(scanner, "http://example.com/not-a-coach");
        // Text that is not a coach code still starts ScanResultActivity. No wait is used below, so
        // the error shows at once.
        Intent result = shadowOf(scanner).getNextStartedActivity();
        ScanResultActivity coach = Robolectric.buildActivity(ScanResultActivity.class, result).setup().get();
        assertEquals(coach.getString(R.string.scan_result_error),
                ((TextView) coach.findViewById(R.id.activity_scan_result_error)).getText().toString());
        assertEquals(View.GONE, coach.findViewById(R.id.activity_scan_result_layout).getVisibility());
    }
}
