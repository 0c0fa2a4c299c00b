/** Stand-in for the location SDK (not served): receives the results of a {@link LocationClient}. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    /** Reports the hot spot the device is connected to; the stand-in never calls it. */
    void onConnectHotSpotMessage(String connectWifiBssid, int errorCode);
}
