/**
 * Stand-in for the location SDK (not served): the result of one location request. The stand-in
 * client only ever gives results of type {@link #TYPE_NO_LOCATION}: no coordinates, no address.
 */
package com.baidu.location;

public class BDLocation {

    /** Result types that carry usable coordinates. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    /** No fix could be made (the stand-in has no position source). */
    static final int TYPE_NO_LOCATION = 62;

    private final int mLocType;

    BDLocation(int locType) {
        mLocType = locType;
    }

    public int getLocType() {
        return mLocType;
    }

    /** The stand-in never has coordinates: 0. */
    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    /** The stand-in never has an address: null. */
    public Address getAddress() {
        return null;
    }

    public String getCity() {
        return null;
    }
}
