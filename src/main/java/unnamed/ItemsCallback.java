/*
 * Receives a list of items together with source and extra strings.
 */
package unnamed;

import java.util.List;

public abstract interface ItemsCallback {
	public abstract void onItemsReceived(List<com.xiaomi.xmpush.thrift.f> items, String source, String extra);
}
