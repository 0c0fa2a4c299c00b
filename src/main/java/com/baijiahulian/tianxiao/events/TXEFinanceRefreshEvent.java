/*
 * Empty marker type with only a no-argument constructor and no data.
 */
package com.baijiahulian.tianxiao.events;

public class TXEFinanceRefreshEvent {
	public TXEFinanceRefreshEvent() {
	}
}
