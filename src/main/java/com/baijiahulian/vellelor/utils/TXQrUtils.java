/*
 * Turns a string into a QR bitmap sized to a view: ZXing's QRCodeWriter builds the module matrix,
 * and each cell is copied into one ARGB pixel.
 */
package com.baijiahulian.vellelor.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class TXQrUtils {

    /**
     * A black-on-white QR code of the content, at least as large as the view it goes into; null when it
     * can't be encoded.
     */
    public static Bitmap createQrImage(String content, View view) {
        // A view not laid out yet has width and height 0; the floor of 1 keeps the request
        // positive, so the encoder falls back to its own minimum size.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
            width = matrix.getWidth();
            height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: pixel (x, y) sits at y * width + x, the order createBitmap
                    // reads the array in.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
