/*
 * Carries the current campus id and name between screens and converts between the TXContext
 * interface and the TXBusContext model. Values go into an Intent or Bundle under the CAMPUS_ID and
 * CAMPUS_NAME keys and are read back with -1 and null as the absent results. The getTxContext
 * overloads build anonymous TXContext views: one reads through to a TXBusContext, and the other
 * swaps in a different campus id while keeping the original Android context and name.
 */
package com.baijiahulian.tianxiao.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.bus.sdk.model.TXBusContext;

public class TXContextUtil {

    private static final String TAG = "TXContextUtil";

    /**
     * Writers and readers in this class share these keys, so both sides must change together.
     */
    public static final String CAMPUS_ID = "campus.id";
    public static final String CAMPUS_NAME = "campus.name";

    /**
     * pass context in a intent
     *
     * @param intent target intent
     */
    public static void wrapIntent(Intent intent, TXContext txContext) {
        if (intent == null || txContext == null) {
            return;
        }
        // The id is stored as a long extra, which matches the getLongExtra read in
        // getCampusId(Intent).
        intent.putExtra(CAMPUS_ID, txContext.getCampusId());
        intent.putExtra(CAMPUS_NAME, txContext.getCampusName());
    }

    public static void wrapIntent(Intent intent, long campusId, String campusName) {
        if (intent == null) {
            return;
        }
        intent.putExtra(CAMPUS_ID, campusId);
        intent.putExtra(CAMPUS_NAME, campusName);
    }

    public static void wrapBundle(Bundle bundle, TXContext txContext) {
        if (bundle == null || txContext == null) {
            return;
        }
        bundle.putLong(CAMPUS_ID, txContext.getCampusId());
        bundle.putString(CAMPUS_NAME, txContext.getCampusName());
    }

    public static void wrapBundle(Bundle bundle, long campusId, String campusName) {
        if (bundle == null) {
            return;
        }
        bundle.putLong(CAMPUS_ID, campusId);
        bundle.putString(CAMPUS_NAME, campusName);
    }

    /**
     * get campus id from intent
     *
     * @param intent intent
     */
    public static long getCampusId(Intent intent) {
        // -1 is returned both for a null intent and for a missing extra, so callers cannot tell
        // the two cases apart.
        if (intent == null) {
            return -1;
        }
        return intent.getLongExtra(CAMPUS_ID, -1);
    }

    /**
     * get campus name from intent
     *
     * @param intent intent
     */
    public static String getCampusName(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra(CAMPUS_NAME);
    }

    public static long getCampusId(Bundle bundle) {
        if (bundle == null) {
            return -1;
        }
        // Same -1 default as the Intent form, and a null bundle also yields -1.
        return bundle.getLong(CAMPUS_ID, -1);
    }

    public static String getCampusName(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return bundle.getString(CAMPUS_NAME);
    }

    public static TXContext getTxContext(final TXBusContext txBusContext) {
        // The returned view reads txBusContext's fields on every call instead of copying them, so
        // later changes to those fields show through. A null txBusContext yields null, -1 and
        // null.
        return new TXContext() {
            @Override
            public Context getAndroidContext() {
                return txBusContext != null ? txBusContext.context : null;
            }

            @Override
            public long getCampusId() {
                return txBusContext != null ? txBusContext.campusId : -1;
            }

            @Override
            public String getCampusName() {
                return txBusContext != null ? txBusContext.campusName : null;
            }
        };
    }

    public static TXBusContext getTxBusContext(TXContext txContext) {
        // Unlike getTxContext above, this copies the three values once, at call time, into a new
        // TXBusContext. A null input gives null.
        return txContext != null ? new TXBusContext(
                txContext.getAndroidContext(),
                txContext.getCampusId(),
                txContext.getCampusName()
        ) : null;
    }

    public static TXContext getTxContext(@NonNull final TXContext txContext,
                                         String campusId) {
        // An empty or null campusId keeps the given context unchanged.
        if (TextUtils.isEmpty(campusId)) {
            return txContext;
        }

        final long campusIdLong;
        try {
            // Non-numeric text such as "abc" is logged, and the original context is returned.
            campusIdLong = Long.parseLong(campusId);
        } catch (NumberFormatException e) {
            TXLog.e(TAG, "exception when parseLong campusId, e:"
                    + e.getLocalizedMessage() + "campusId:" + campusId);
            return txContext;
        }

        // Negative ids and an id equal to the current one return the same object, so a new wrapper
        // is made only for a real change. For example, "12" against a current id of 5 yields a
        // wrapper with id 12.
        if (campusIdLong <= -1 || campusIdLong == txContext.getCampusId()) {
            return txContext;
        }

        // Only the id is replaced: the Android context and getCampusName still come from the
        // original context.
        return new TXContext() {
            @Override
            public Context getAndroidContext() {
                return txContext.getAndroidContext();
            }

            @Override
            public long getCampusId() {
                return campusIdLong;
            }

            @Override
            public String getCampusName() {
                return txContext.getCampusName();
            }
        };
    }
}
