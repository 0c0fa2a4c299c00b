/** Stand-in for the map SDK (not served): the answer of a reverse geocode search. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    /** The administrative parts of the address found at the point. */
    public static class AddressComponent {
        public String city;
    }

    private final List<PoiInfo> mPoiList;
    private final AddressComponent mAddressDetail;

    ReverseGeoCodeResult(ERRORNO error, List<PoiInfo> poiList, AddressComponent addressDetail) {
        super(error);
        mPoiList = poiList;
        mAddressDetail = addressDetail;
    }

    /** The places near the point; null when none was found. */
    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }

    /** The address at the point; null when none was found. */
    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }
}
