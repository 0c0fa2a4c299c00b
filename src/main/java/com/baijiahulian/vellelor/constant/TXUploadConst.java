/*
 * Int codes 0 to 3 naming the storage back end a stored file belongs to. The source-only
 * STORAGE_TYPE annotation limits annotated ints to these four codes.
 */
package com.baijiahulian.vellelor.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXUploadConst {

    public static final int STORAGE_NEW = 0; //新云存储
    public static final int STORAGE_TX = 1; //老云存储
    public static final int STORAGE_ORG = 2; //机构资源
    public static final int STORAGE_CDB = 3;

    @IntDef({STORAGE_NEW, STORAGE_TX, STORAGE_ORG, STORAGE_CDB})
    @Retention(RetentionPolicy.SOURCE)
    public @interface STORAGE_TYPE {

    }
}
