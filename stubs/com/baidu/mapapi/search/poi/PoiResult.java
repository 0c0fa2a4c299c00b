/** Stand-in for the map SDK (not served): the answer of a place search. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> mAllPoi;

    PoiResult(ERRORNO error, List<PoiInfo> allPoi) {
        super(error);
        mAllPoi = allPoi;
    }

    /** The places of this page; null when none was found. */
    public List<PoiInfo> getAllPoi() {
        return mAllPoi;
    }
}
