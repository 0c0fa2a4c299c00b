/*
 * Runs on the decode thread's looper and turns camera preview frames into barcode results. Each
 * decode message carries the frame bytes in obj and the frame's width and height in arg1 and arg2.
 * The outcome goes back to the activity's handler, either as a success message carrying the Result
 * or as a failure message. A quit message stops the looper, and every message seen after it is
 * ignored.
 */
package com.baijiahulian.tianxiao.ui.scancode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

final class TXScanCodeDecodeHandler extends Handler {

    private static final String TAG = "TXScanCodeDecodeHandler";

    private final TXScanCodeActivity activity;
    /**
     * Cleared by the quit message; once it is false, every later message is ignored.
     */
    private boolean running = true;
    private final MultiFormatReader multiFormatReader;

    TXScanCodeDecodeHandler(TXScanCodeActivity activity, Map<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.tx_scan_code_decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.tx_scan_code_quit) {
            running = false;
            Looper.myLooper().quit();
        }
    }

    /**
     * Decode the data within the viewfinder rectangle, and time how long it
     * took. For efficiency, reuse the same reader objects from one decode to
     * the next.
     *
     * @param data   The YUV preview frame.
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        Result rawResult = null;

        // rotate portrait frames before decoding
        if (width < height) {
            // A portrait frame is remapped into a new buffer, where source index x + y*height
            // moves to x*width + width-1-y. With width 2 and height 3, source byte 0 lands at
            // index 1 and source byte 3 lands at index 0. Only the first width*height bytes are
            // written, and any rest of the copy stays zero.
            byte[] rotatedData = new byte[data.length];
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < height; x++) {
                    rotatedData[x * width + width - y - 1] = data[x + y * height];
                }
            }
            data = rotatedData;
        }
        PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(data, width, height);
        // A null luminance source skips decoding, and the frame is reported as a failure.
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // continue
            } finally {
                // Resetting after every attempt, successful or not, clears the reader's state
                // before the next frame reuses it.
                multiFormatReader.reset();
            }
        }

        Handler handler = activity.getHandler();
        if (rawResult != null) {
            // Don't log the barcode contents for security.
            long end = System.currentTimeMillis();
            TXLog.d(TAG, "Found barcode in " + (end - start) + " ms");
            // If the activity has no handler, the outcome is dropped and no message is sent, so
            // nothing here triggers another frame.
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.tx_scan_code_decode_succeeded, rawResult);
                message.sendToTarget();
            }
        } else {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.tx_scan_code_decode_failed);
                message.sendToTarget();
            }
        }
    }

}
