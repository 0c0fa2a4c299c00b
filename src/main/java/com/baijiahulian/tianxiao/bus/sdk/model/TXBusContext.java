/*
 * The value passed with every bus call. It holds the caller's Android Context plus the campus id
 * and name the call acts for, in public mutable fields.
 */
package com.baijiahulian.tianxiao.bus.sdk.model;

import android.content.Context;

public class TXBusContext {

    public Context context;
    public long campusId;
    public String campusName;

    public TXBusContext(Context context, long campusId, String campusName) {
        this.context = context;
        this.campusId = campusId;
        this.campusName = campusName;
    }

}
