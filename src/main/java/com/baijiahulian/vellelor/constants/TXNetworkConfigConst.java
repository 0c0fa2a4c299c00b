/*
 * Names the two boolean flag values: true for HTTPS, false for HTTP.
 */
package com.baijiahulian.vellelor.constants;

public class TXNetworkConfigConst {

    public static final boolean HTTPS = true;
    public static final boolean HTTP = false;
}
