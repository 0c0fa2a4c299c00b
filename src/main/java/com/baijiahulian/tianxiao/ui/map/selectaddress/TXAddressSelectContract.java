/*
 * Declares how the address screen, its two fragments and one shared presenter talk to each other.
 * View is the activity, which passes results on to MapView (the map with nearby POIs) and
 * SuggestionView (the keyword search list), and all three views are bound to the same Presenter.
 * The presenter keeps the search state, meaning step, city and street, and offers lookups by
 * keyword, by coordinates, and coordinates for a city.
 */
package com.baijiahulian.tianxiao.ui.map.selectaddress;

import com.baidu.mapapi.model.LatLng;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.ui.TXBasePresenter;
import com.baijiahulian.tianxiao.ui.TXBaseView;

import java.util.List;

public class TXAddressSelectContract {

    public interface View extends TXBaseView<Presenter> {

        //显示城市
        void showCity(String city);

        //显示详细地址
        void showAddress(String address);

        //显示地图
        void showMap();

        //显示地图并定位到指定位置
        void showMap(LatLng latLng);

        //显示列表结果
        void showSuggestion(String city, String searchKey);

        //显示地图查询项
        void showNearbyPOIs(List<TXMapAddressModel> pois);

        //显示地图查询错误
        void showNearbyPOIsError(long errorCode);

        //显示搜索结果
        void showSearchPOIs(List<TXMapAddressModel> pois);

        //显示搜索错误
        void showSearchPOIsError(long errorCode);

        //启动定位
        void startLocation();

        //停止定位
        void stopLocation();

        //选择城市
        void toSelectCity();

        //回传数据
        void setResult(TXMapAddressModel model);

        //初始化定位
        void initLocation();

        //注册广播监听Key错误
        void registerExceptionReceiver();

        //注销广播监听Key错误
        void unregisterExceptionReceiver();

        /**
         * The activity checks this before touching views in location callbacks, so late results do
         * nothing once the screen is no longer active.
         */
        boolean isActive();

    }

    public interface MapView extends TXBaseView<Presenter> {
        //显示在地图上列表
        void showNearbyPOIs(List<TXMapAddressModel> pois);

        //显示搜索列表错误
        void showNearbyPOIsError(long errorCode, String errorMsg);

        //定位到当前位置
        void locationTo(LatLng latLng);
    }

    public interface SuggestionView extends TXBaseView<Presenter> {
        //选择城市
        void toSelectCity();

        //显示列表
        void showSearchPOIs(List<TXMapAddressModel> results); //结果列表ui

        //显示列表请求失败
        void showSearchPOIsError(long errorCode, String errorMsg);

        //清空搜索结果
        void clearSearchResult();
    }

    public interface Presenter extends TXBasePresenter {
        void startLocation();

        void getSearchSuggestion(String city, String text);

        void getNearbySuggestion(LatLng latLng);

        /**
         * The activity passes the city as both arguments when it needs only the coordinates of
         * that city.
         */
        void getLatlng(String street, String city);

        void setResult(TXMapAddressModel model);

        /**
         * As the activity uses it, 1 means map mode and 2 means suggestion mode.
         */
        int getStep();

        void setStep(int step);

        String getSearchKey();

        void setAddress(String address);

        String getCity();

        void setCity(String city);

        /**
         * After the street box is cleared, the activity requests coordinates again only when this
         * returns false.
         */
        boolean isSameCity();
    }

}
