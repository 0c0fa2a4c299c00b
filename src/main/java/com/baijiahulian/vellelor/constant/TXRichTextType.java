/*
 * Int codes 1 to 4 for a rich text segment's kind: text, image, voice or video. No code is 0, and
 * TYPE limits annotated ints to these four.
 */
package com.baijiahulian.vellelor.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXRichTextType {

    public static final int TEXT = 1;
    public static final int IMAGE = 2;
    public static final int VOICE = 3;
    public static final int VIDEO = 4;

    @IntDef({TEXT, IMAGE, VOICE, VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {

    }
}
