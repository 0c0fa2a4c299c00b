/*
 * Plain holder for one int type value, set by the constructor but publicly writable.
 */
package com.baijiahulian.tianxiao.event;

public class TXRepoFileRefreshEvent {

	public int type;

	public TXRepoFileRefreshEvent(int type){
		this.type = type;
	}

}
