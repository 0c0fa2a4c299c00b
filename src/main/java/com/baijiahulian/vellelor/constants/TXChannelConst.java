/*
 * Holds one channel name, the string "test", as a shared constant.
 */
package com.baijiahulian.vellelor.constants;

public class TXChannelConst {
    public static final String CHANNEL_TEST = "test";
}
