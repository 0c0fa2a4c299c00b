/**
 * Stand-in for the map SDK (not served): address to point and point to address search over the
 * stand-in's place table ({@link PlaceTable}). An address is the first place of the city whose
 * name or address holds it; a point's address is that of the nearest place, with the places
 * around the point. Nothing found answers "not found" (no point, no places, no address). Answers
 * come through the listener on the main thread as the SDK answers.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {

    /** How far from the point the places of a reverse geocode lie at most. */
    private static final double AROUND_METRES = 2000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /** Returns false when no search is started (no option). */
    public boolean geocode(GeoCodeOption option) {
        if (option == null) {
            return false;
        }
        LatLng point = null;
        for (PoiInfo place : PlaceTable.inCity(option.mCity)) {
            if (point == null && option.mAddress != null
                    && (place.name.contains(option.mAddress) || place.address.contains(option.mAddress))) {
                point = place.location;
            }
        }
        final GeoCodeResult result = point == null ? new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, point);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Returns false when no search is started (no option or no point). */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.mLocation == null) {
            return false;
        }
        PoiInfo nearest = PlaceTable.nearest(option.mLocation);
        final ReverseGeoCodeResult result;
        if (nearest == null) {
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        } else {
            ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
            address.city = nearest.city;
            List<PoiInfo> around = PlaceTable.around(option.mLocation, AROUND_METRES);
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, around, address);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Drops the listener and the answers not yet delivered. */
    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
