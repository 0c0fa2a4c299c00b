/*
 * Shows a Baidu map above a list of places near the map's center, and lets the user pick one of
 * them. The center point goes to the presenter through getNearbySuggestion, which reverse-geocodes
 * it and calls back showNearbyPOIs or showNearbyPOIsError to fill the list. This happens when the
 * map stops moving, when locationTo is called and when the list is refreshed. The fragment's
 * arguments either hold a ready "poi.list", which is shown at once, or a latitude and longitude to
 * center on. setPresenter has to be called before onActivityCreated, because that method and the
 * map callbacks use mPresenter without a null check.
 */
package com.baijiahulian.vellelor.ui.map.selectaddress;

import com.baijiahulian.tianxiao.ui.map.selectaddress.TXAddressSelectContract;
import com.baijiahulian.tianxiao.ui.map.selectaddress.TXAddressSelectActivity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.vellelor.ui.TXBaseListFragmentV2;
import com.baijiahulian.tianxiao.ui.cell.TXMapSuggestionCell;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

import java.util.List;

public class TXAddressSelectMapFragment extends TXBaseListFragmentV2<TXMapAddressModel>
        implements View.OnClickListener, BaiduMap.OnMapStatusChangeListener, TXNetworkChangeManager.INetChangedListener,
        TXAddressSelectContract.MapView {

    public static final String TAG = "TXAddressSelectMapFragment";

    /**
     * 百度地图缩放等级
     */
    private static final int ZOOM_LEVEL = 14;

    private TXAddressSelectContract.Presenter mPresenter;

    private MapView mMvMap;
    private BaiduMap mBaiduMap;
    private View mViewAutoLocation;

    /**
     * Stores only the TXContext. onActivityCreated reads "poi.list", "latitude" and "longitude"
     * from these same arguments, and Bundle.getDouble gives 0.0 for any key that is missing.
     */
    public static TXAddressSelectMapFragment newInstance(TXContext txContext) {
        TXAddressSelectMapFragment fragment = new TXAddressSelectMapFragment();
        Bundle bundle = new Bundle();
        TXContextUtil.wrapBundle(bundle, txContext);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tx_fragment_select_address_map;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onActivityCreated runs after the view has been
        // created.
        mMvMap = (MapView) getView().findViewById(R.id.mv_map);
        mViewAutoLocation = getView().findViewById(R.id.view_auto_location);
        mViewAutoLocation.setOnClickListener(this);

        mBaiduMap = mMvMap.getMap();
        // The listener is registered before the first zoom animation, so every later pan or zoom
        // ends in onMapStatusChangeFinish.
        mBaiduMap.setOnMapStatusChangeListener(this);
        // 根据ZOOM_LEVEL放大或缩小到指定比例尺
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(ZOOM_LEVEL));
        // The map view follows the fragment lifecycle from here on: resumed, paused in onPause,
        // destroyed in onDestroyView.
        mMvMap.onResume();

        Bundle bundle = getArguments();
        if (bundle != null) {
            @SuppressWarnings("unchecked")
            List<TXMapAddressModel> list = (List<TXMapAddressModel>) bundle.getSerializable("poi.list");
            if (list != null) {
                showNearbyPOIs(list);
            } else {
                double latitude = bundle.getDouble("latitude");
                double longitude = bundle.getDouble("longitude");
                LatLng latLng = new LatLng(latitude, longitude);
                locationTo(latLng);
            }
        }

        // Tapping the blank area hides the keyboard. Returning false leaves the touch unconsumed,
        // so other handlers still receive it.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodUtils.hideSoftInput(getActivity());
                return false;
            }
        });
        // 不显示缩放按钮
        mMvMap.showZoomControls(false);
        // 设置百度logo位置
        mMvMap.setLogoPosition(LogoPosition.logoPostionRightBottom);
        // 不显示比例尺
        mMvMap.showScaleControl(false);

        // Registered here and removed in onDestroyView, so the listener lives exactly as long as
        // the view.
        TXNetworkChangeManager.getInstance(getContext()).registerNetChangedListener(this);
    }

    @Override
    public void setPresenter(TXAddressSelectContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mMvMap is null until onActivityCreated sets it and again after onDestroyView clears it,
        // so each lifecycle forward is guarded.
        if (mMvMap != null) mMvMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMvMap != null) mMvMap.onPause();
    }

    @Override
    public void onDestroyView() {
        // Clearing the field after destroying the map makes the later onResume, onPause and
        // onDestroy forwards skip it.
        if (mMvMap != null) {
            mMvMap.onDestroy();
            mMvMap = null;
        }
        super.onDestroyView();
        TXNetworkChangeManager.getInstance(getContext()).unRegisterNetChangedListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMvMap != null) mMvMap.onDestroy();
    }

    @Override
    public int getListViewId() {
        return R.id.rv_listview;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh searches again around the map's current center. It is skipped while
        // the map status is not yet available.
        if (mBaiduMap != null && mBaiduMap.getMapStatus() != null) {
            mPresenter.getNearbySuggestion(mBaiduMap.getMapStatus().target);
        }
    }

    @Override
    public void onLoadMore(TXMapAddressModel data) {
    }

    @Override
    public TXBaseListCellV2<TXMapAddressModel> onCreateCell(int cellType) {
        return new TXMapSuggestionCell();
    }

    @Override
    public void onItemClick(TXMapAddressModel data, View view) {
        if (data == null) {
            return;
        }
        mPresenter.setResult(data);
    }

    @Override
    public void showNearbyPOIs(List<TXMapAddressModel> poiList) {
        // setAllData replaces the rows, and the scroll brings the first result into view.
        mListView.setAllData(poiList);
        mListView.smoothScrollToTop();
    }

    @Override
    public void showNearbyPOIsError(final long code, final String msg) {
        // The rows are cleared first. The error is posted so that it is shown after the list has
        // taken the empty data.
        mListView.setAllData(null);
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.showRefreshError(getContext(), code, msg);
            }
        });
    }

    @Override
    public void locationTo(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        // The center jumps at once, then the zoom animates back to ZOOM_LEVEL. The nearby search
        // uses the given point directly instead of waiting for a map callback.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(ZOOM_LEVEL);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        mPresenter.getNearbySuggestion(latLng);
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Each drag or zoom that finishes sends the new center to the presenter, which then
        // replaces the list.
        if (mapStatus == null || mapStatus.target == null) return;
        LatLng latLng = mapStatus.target;
        mPresenter.getNearbySuggestion(latLng);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_auto_location) {
            mPresenter.startLocation();
        }
    }

    @Override
    public void onNetWorkChanged(TXNetworkChangeManager.NetworkStatus status) {
        // Only 3G, 4G or Wi-Fi connections react; any other status is ignored. With arguments, the
        // map recenters on the stored coordinates. Without them, the host activity, which is cast
        // to TXAddressSelectActivity, starts locating.
        if (status == TXNetworkChangeManager.NetworkStatus.CONNECTED_3G
                || status == TXNetworkChangeManager.NetworkStatus.CONNECTED_4G
                || status == TXNetworkChangeManager.NetworkStatus.CONNECTED_WIFI) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                double latitude = bundle.getDouble("latitude");
                double longitude = bundle.getDouble("longitude");
                LatLng latLng = new LatLng(latitude, longitude);
                locationTo(latLng);
            } else if (getActivity() != null) {
                TXAddressSelectActivity activity = (TXAddressSelectActivity) getActivity();
                if (activity != null) {
                    activity.startLocation();
                }
            }
        }
    }
}
