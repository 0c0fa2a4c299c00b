/*
 * Runs the address-selection flow on top of the Baidu GeoCoder and PoiSearch, turning their
 * results into TXMapAddressModel lists that it pushes to the view. There are three requests. A
 * reverse geocode of a point fills the nearby list and sets the city. A keyword search within a
 * city fills the search list and ends with a help row. A forward geocode of an address either
 * moves the map or shows suggestions, depending on mStep. init has to run before any request,
 * because it creates both SDK objects and their listeners. destroy drops the view, so callbacks
 * that arrive later are ignored.
 */
package com.baijiahulian.vellelor.ui.map.selectaddress;

import com.baijiahulian.tianxiao.ui.map.selectaddress.TXAddressSelectContract;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;

import java.util.ArrayList;
import java.util.List;

public class TXAddressSelectPresenter implements TXAddressSelectContract.Presenter {

    /**
     * 位置选择（百度地图）
     */
    public static final int STEP_MAP = 1;
    /**
     * 地址搜索
     */
    public static final int STEP_SEARCH = 2;

    /**
     * 显示在结果列表中的帮助选项id
     */
    public static final long CELL_HELP_ID = -1;

    /**
     * 每页返回结果数
     */
    public static final int PAGE_NUM = 10;

    /**
     * Set to null by destroy; each SDK callback checks for this and for isActive before touching
     * the view.
     */
    private TXAddressSelectContract.View mView;

    private GeoCoder mGeoCoder;
    private PoiSearch mPoiSearch;

    private TXMapAddressModel mAddress;
    /**
     * 用户当前选择的城市
     */
    private String mCity;
    /**
     * 地图展示的城市
     */
    private String mMapCity;
    private String mSearchKey;
    /**
     * Starts at STEP_MAP. It decides what a forward geocode result does and whether setCity also
     * moves mMapCity.
     */
    private int mStep = STEP_MAP;

    public TXAddressSelectPresenter(TXAddressSelectContract.View view) {
        this.mView = view;
        // The presenter registers itself with the view, so the view can forward user actions to
        // it.
        mView.setPresenter(this);
    }

    @Override
    public void init() {
        mAddress = new TXMapAddressModel();
        mGeoCoder = GeoCoder.newInstance();
        mPoiSearch = PoiSearch.newInstance();

        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (mView == null || !mView.isActive()) {
                    return;
                }
                // Only NETWORK_ERROR counts as a failure. A result with any other error code still
                // takes the success path.
                if (result != null && result.error != SearchResult.ERRORNO.NETWORK_ERROR) {
                    if (getStep() == STEP_MAP) {
                        mView.showMap(result.getLocation());
                    } else {
                        mView.showSuggestion(mCity, mSearchKey);
                    }
                } else {
                    mView.showNearbyPOIsError(1012020010L);
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (mView == null || !mView.isActive()) {
                    return;
                }
                if (result != null && result.error != SearchResult.ERRORNO.NETWORK_ERROR) {
                    List<TXMapAddressModel> list = new ArrayList<>();
                    if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                        TXMapAddressModel model;
                        for (PoiInfo info : result.getPoiList()) {
                            // Bus and subway lines and stations are dropped, so the list can be
                            // shorter than the SDK's result.
                            if (isBusAndrSubwayPOI(info)) {
                                continue;
                            }
                            model = new TXMapAddressModel();
                            model.city = info.city;
                            model.name = info.name;
                            model.description = info.address;
                            model.latitude = info.location.latitude;
                            model.longitude = info.location.longitude;
                            list.add(model);
                        }
                    }
                    // Without address detail, nothing is shown and the cities stay unchanged, even
                    // when the list has entries.
                    if (result.getAddressDetail() == null) {
                        return;
                    }
                    // A reverse geocode sets both cities to the same value, so isSameCity stays
                    // true until setCity changes mCity during the search step.
                    mCity = result.getAddressDetail().city;
                    mMapCity = mCity;
                    mView.showCity(mCity);
                    mView.showNearbyPOIs(list);
                } else {
                    mView.showNearbyPOIsError(1012020010L);
                }
            }
        });

        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                if (mView == null || !mView.isActive()) {
                    return;
                }
                if (result != null && result.error != SearchResult.ERRORNO.NETWORK_ERROR) {
                    List<TXMapAddressModel> list = new ArrayList<>();
                    if (result.getAllPoi() != null && result.getAllPoi().size() > 0) {
                        TXMapAddressModel model;
                        for (PoiInfo info : result.getAllPoi()) {
                            if (isBusAndrSubwayPOI(info)) {
                                continue;
                            }
                            model = new TXMapAddressModel();
                            model.city = info.city;
                            model.name = info.name;
                            model.description = info.address;
                            model.latitude = info.location.latitude;
                            model.longitude = info.location.longitude;
                            list.add(model);
                        }
                    }
                    // The help row with id CELL_HELP_ID is always added last, even for an empty
                    // result. For example, three places give four rows, and an empty search gives
                    // only the help row.
                    TXMapAddressModel model = new TXMapAddressModel();
                    model.id = CELL_HELP_ID;
                    list.add(model);
                    mView.showSearchPOIs(list);
                } else {
                    mView.showSearchPOIsError(1012020010L);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        });
    }

    @Override
    public void destroy() {
        // The view is cleared before the SDK objects are released, so any callback still pending
        // returns early.
        mView = null;
        mGeoCoder.destroy();
        mPoiSearch.destroy();
    }

    @Override
    public void getSearchSuggestion(String city, String keyword) {
        // An empty city or keyword sends no request, and the current list stays as it is.
        if (StringUtils.isEmpty(city) || StringUtils.isEmpty(keyword)) {
            return;
        }
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
        }
        // pageCapacity caps a page at PAGE_NUM (10) places. After transit filtering and the help
        // row, the list has at most 11 rows.
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city(city)
                .keyword(keyword)
                .pageCapacity(PAGE_NUM));
    }

    @Override
    public void getNearbySuggestion(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        // The answer arrives in onGetReverseGeoCodeResult, which fills the nearby list.
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @Override
    public void getLatlng(String city, String address) {
        if (StringUtils.isEmpty(city) || StringUtils.isEmpty(address)) {
            return;
        }
        // The answer arrives in onGetGeoCodeResult, which, depending on mStep, moves the map or
        // shows suggestions.
        mGeoCoder.geocode(new GeoCodeOption()
                .city(city)
                .address(address));
    }

    @Override
    public void setResult(TXMapAddressModel address) {
        // The choice is kept and then handed to the view, which delivers the result.
        this.mAddress = address;
        mView.setResult(address);
    }

    @Override
    public void startLocation() {
        mView.startLocation();
    }

    @Override
    public void setCity(String city) {
        /*
         * 只有在定位城市的时候才更新mMapCity，以防在搜索时改变mMapCity
         */
        if (getStep() == STEP_MAP) {
            mMapCity = city;
        }
        mCity = city;
    }

    @Override
    public void setAddress(String address) {
        mSearchKey = address;
    }

    @Override
    public String getCity() {
        return mCity;
    }

    @Override
    public String getSearchKey() {
        return mSearchKey;
    }

    @Override
    public void setStep(int step) {
        this.mStep = step;
    }

    @Override
    public int getStep() {
        return mStep;
    }

    @Override
    public boolean isSameCity() {
        // True only when both are set and equal. For example, mCity "A" with mMapCity null gives
        // false, and "A" with "A" gives true.
        return mCity != null && mMapCity != null && mCity.equals(mMapCity);
    }

    /**
     * 过滤公交和地铁站
     *
     * @param info POI信息
     * @return 是否是公交或者地铁
     */
    private boolean isBusAndrSubwayPOI(PoiInfo info) {
        // Any of these four transit types excludes a place from both the nearby list and the
        // search list.
        return info.type == PoiInfo.POITYPE.BUS_LINE
                || info.type == PoiInfo.POITYPE.BUS_STATION
                || info.type == PoiInfo.POITYPE.SUBWAY_LINE
                || info.type == PoiInfo.POITYPE.SUBWAY_STATION;
    }
}
