/*
 * Defines three socket connection states as ints checked by lint through the source-retained
 * @STATE annotation.
 */
package com.baijiahulian.vellelor.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXSocketConst {

    public static class TXSocketConnectionState {

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({OFFLINE, CONNECTING, CONNECTED})
        public @interface STATE {
        }

        /**
         * OFFLINE is 0, so an unset int state reads as offline.
         */
        public static final int OFFLINE = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
    }
}
