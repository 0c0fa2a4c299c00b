package com.baijiahulian.tianxiao.ui.scancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vellelor.student.AppTestSupport;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountManager;

/** The scanner started for a result from a caller's screen reads a QR code off the camera's frames. */
@RunWith(RobolectricTestRunner.class)
public class TXScanCodeActivityTest {
    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        AccountManager.Companion.getInstance().clearAccount();
        app = new AppTestSupport();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aBlankFrameIsPassedOverAndTheQrCodeOfTheNextComesBack() throws Exception {
        Activity caller = app.launch();
        TXScanCodeActivity.launchForResult(caller, (TXContext) caller, "签到", null, 5);
        app.settle();
        TXScanCodeActivity scanner = (TXScanCodeActivity) app.top();
        // Android creates the preview surface: the scanner opens the camera and asks for a frame.
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) Shadows.shadowOf((SurfaceView) scanner.findViewById(R.id.preview_view))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(scanner.getCameraManager(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        Shadows.shadowOf(camera).invokePreviewCallback(frame(size, null));
        // Each frame is sent only when asked for: the QR code's frame is decoded once the blank
        // one has failed and the next frame was asked for.
        byte[] withCode = frame(size, new QRCodeWriter().encode("lesson:1024:checkin", BarcodeFormat.QR_CODE, 200, 200));
        assertTrue(AppTestSupport.await(() -> {
            Shadows.shadowOf(camera).invokePreviewCallback(withCode);
            return scanner.isFinishing();
        }));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(scanner).getResultCode());
        assertEquals("lesson:1024:checkin",
                Shadows.shadowOf(scanner).getResultIntent().getStringExtra(TXScanCodeActivity.INTENT_OUT_STR_RESULT));
    }

    /** A camera preview frame (NV21): white, with the code in the middle when there is one. */
    private static byte[] frame(Camera.Size size, BitMatrix code) {
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        if (code != null) {
            int left = (size.width - code.getWidth()) / 2;
            int top = (size.height - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        frame[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        }
        return frame;
    }
}
