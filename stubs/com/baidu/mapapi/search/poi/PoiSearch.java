/**
 * Stand-in for the map SDK (not served): place search over the stand-in's place table
 * ({@link PlaceTable}): the places of the city whose name or address holds the keyword, at most a
 * page of them, or "not found" (no places); answered through the listener on the main thread as
 * the SDK answers.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /** Returns false when no search is started (no option, city or keyword). */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.mCity == null || option.mKeyword == null) {
            return false;
        }
        final List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : PlaceTable.inCity(option.mCity)) {
            if (found.size() < option.mPageCapacity
                    && (place.name.contains(option.mKeyword) || place.address.contains(option.mKeyword))) {
                found.add(place);
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(found.isEmpty() ? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                            : new PoiResult(SearchResult.ERRORNO.NO_ERROR, found));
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
