/** Stand-in for the maker's common library (not served): the HTTP response handed to network callbacks. */
package com.baijiahulian.common.networkv2;

public class BJResponse {

    private final int mCode;

    public BJResponse(int code) {
        mCode = code;
    }

    /** True for an HTTP status in 200..299. */
    public boolean isSuccessful() {
        return mCode >= 200 && mCode < 300;
    }
}
