/*
 * Renders a view hierarchy into an ARGB bitmap sized to the view and writes it as a PNG named
 * after the caller's name, returning that file.
 */
package com.vellelor.student;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws a view hierarchy into a bitmap and writes it as PNG under target/screenshots. */
final class ScreenCapture {
    private ScreenCapture() {
    }

    static File save(View root, String name) throws IOException {
        // Bitmap.createBitmap rejects a zero size, so a view not yet laid out (0x0) becomes a 1x1
        // image instead of failing.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
        dir.mkdirs();
        // A file of the same name is overwritten.
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
