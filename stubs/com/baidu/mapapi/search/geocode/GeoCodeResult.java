/** Stand-in for the map SDK (not served): the answer of a geocode search. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private final LatLng mLocation;

    GeoCodeResult(ERRORNO error, LatLng location) {
        super(error);
        mLocation = location;
    }

    /** The point found for the address; null when none was found. */
    public LatLng getLocation() {
        return mLocation;
    }
}
