/*
 * Builds the message table by pairing two parallel arrays index by index into a map that
 * getMessage reads. init needs a Context and can run more than once: it fills a new map and
 * publishes it in one volatile write, so a reader sees either the old map or the complete new one,
 * never a half-filled one.
 */
package com.baijiahulian.tianxiao.base.error;

import android.content.Context;

import com.baijiahulian.tianxiao.base.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Default messages of the client error codes. init loads the texts from the string resources;
 * before that, and for codes not listed here (server codes, HTTP statuses), getMessage gives "".
 */
public class TXErrorConst {

    private static final long[] CODES = {
            -1L,
            1012020002L,
            1012020009L,
            1012020010L,
            1012020011L,
            1012020013L,
            1012020015L,
            1012020016L,
            1012020017L,
            1012020018L,
            1012020019L,
            1012020023L,
            1012021006L,
            1012021014L,
    };

    /**
     * MESSAGES[i] is the text of CODES[i]; the two arrays must keep the same length and order,
     * since init walks CODES by index and reads MESSAGES at the same index.
     */
    private static final int[] MESSAGES = {
            R.string.tx_error_code_unknown,
            R.string.tx_error_code_1012020002,
            R.string.tx_error_code_1012020009,
            R.string.tx_error_code_1012020010,
            R.string.tx_error_code_1012020011,
            R.string.tx_error_code_1012020013,
            R.string.tx_error_code_1012020015,
            R.string.tx_error_code_1012020016,
            R.string.tx_error_code_1012020017,
            R.string.tx_error_code_1012020018,
            R.string.tx_error_code_1012020019,
            R.string.tx_error_code_1012020023,
            R.string.tx_error_code_1012021006,
            R.string.tx_error_code_1012021014,
    };

    /**
     * Starts empty so getMessage works before init; init replaces this map and never changes it
     * afterwards.
     */
    private static volatile Map<Long, String> sMessages = new HashMap<>();

    private TXErrorConst() {
    }

    public static void init(Context context) {
        Map<Long, String> messages = new HashMap<>();
        for (int i = 0; i < CODES.length; i++) {
            messages.put(CODES[i], context.getString(MESSAGES[i]));
        }
        sMessages = messages;
    }

    public static String getMessage(long code) {
        String message = sMessages.get(code);
        return message == null ? "" : message;
    }
}
