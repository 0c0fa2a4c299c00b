/** Stand-in for the maker's live-room UI SDK (not served): ids of its data-binding variables. */
package com.baijiayun.live.ui;

/**
 * The same ids as the app's table of binding variables: _all is 0 and every named variable has its
 * own id.
 */
public class BR {
    public static final int _all = 0;
    public static final int chatFragment = 5;
    public static final int checkUnique = 6;
    public static final int errorFragment = 8;
    public static final int errorModel = 4;
    public static final int handsupViewModel = 1;
    public static final int loadingFragment = 7;
    public static final int message = 9;
    public static final int pptviewmodel = 11;
    public static final int showTechSupport = 2;
    public static final int user = 10;
    public static final int viewmodel = 3;
}
