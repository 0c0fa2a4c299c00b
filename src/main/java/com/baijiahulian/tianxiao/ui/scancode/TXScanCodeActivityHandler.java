/*
 * Drives the camera side of a barcode scan on the thread that owns this handler. The constructor
 * starts the decode thread and the preview, then asks for the first frame. Each frame goes to the
 * decode thread's handler, which answers with a success or a failure message that is handled here.
 * A failure, or a success that is being ignored, requests the next frame; a handled success stops
 * the scan and the preview until a restart message arrives. The state moves from SUCCESS to
 * PREVIEW whenever a frame is requested, and quitSynchronously sets DONE and shuts the decode
 * thread down.
 */
package com.baijiahulian.tianxiao.ui.scancode;

import android.os.Handler;
import android.os.Message;

import com.baijiahulian.tianxiao.base.R;
import com.google.zxing.Result;
import com.google.zxing.ViewfinderResultPointCallback;
import com.google.zxing.camera.CameraManager;

public final class TXScanCodeActivityHandler extends Handler {

    private final TXScanCodeActivity activity;
    private final TXScanCodeDecodeThread decodeThread;
    private State state;
    private final CameraManager cameraManager;

    /**
     * When false, a decoded result is dropped and scanning goes on with the next frame instead of
     * stopping.
     */
    private boolean isHandleDecode = true;

    enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    TXScanCodeActivityHandler(TXScanCodeActivity activity, CameraManager cameraManager) {
        this.activity = activity;
        decodeThread = new TXScanCodeDecodeThread(activity,
                new ViewfinderResultPointCallback(activity.getViewfinderView()));
        decodeThread.start();
        // Starting in SUCCESS lets the guard in restartPreviewAndDecode pass, so the first frame
        // is requested just below.
        state = State.SUCCESS;

        // Start ourselves capturing previews and decoding.
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    public void isHandleDecode(boolean handleDecode) {
        isHandleDecode = handleDecode;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.tx_scan_code_restart_preview) {
            restartPreviewAndDecode();
            activity.startScan();
        } else if (message.what == R.id.tx_scan_code_decode_succeeded) {
            if (isHandleDecode) {
                state = State.SUCCESS;
                activity.stopScan();
                activity.handleDecode((Result) message.obj);
                cameraManager.stopPreview();
            } else {    //连续拍照
                state = State.PREVIEW;
                // Continue requesting decode of images
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.tx_scan_code_decode);
            }
        } else if (message.what == R.id.tx_scan_code_decode_failed) {
            // We're decoding as fast as possible, so when one decode fails, start another.
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.tx_scan_code_decode);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.tx_scan_code_quit);
        quit.sendToTarget();
        try {
            // Wait at most half a second
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.tx_scan_code_decode_succeeded);
        removeMessages(R.id.tx_scan_code_decode_failed);
    }

    private void restartPreviewAndDecode() {
        // Only the SUCCESS state restarts, so a restart message that arrives while a frame is
        // already pending, or after DONE, requests nothing extra.
        if (state == State.SUCCESS) {
            cameraManager.startPreview();
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.tx_scan_code_decode);
        }
    }

}
