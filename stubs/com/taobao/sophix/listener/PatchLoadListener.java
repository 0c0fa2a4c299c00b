/** Stand-in for the Sophix hot-fix SDK (not served): the patch status callback. */
package com.taobao.sophix.listener;

public interface PatchLoadListener {

    /** Outcome of a patch query or load: mode, status code, a text and the patch version. */
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
