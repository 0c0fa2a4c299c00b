/*
 * Holder with a public message string that stays null until a caller assigns it.
 */
package com.baijiahulian.tianxiao.events;

public class TXBeLogoutEvent {

    public String message;

    public TXBeLogoutEvent() {
    }
}
