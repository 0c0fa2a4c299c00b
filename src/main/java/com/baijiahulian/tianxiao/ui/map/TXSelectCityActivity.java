/*
 * Lets the user choose a city in one of two ways and hands the choice back to the calling activity
 * as intent extras. The first way is a two-level list: provinces, then the cities of the tapped
 * province, both fetched from TXMapDataService. The second is a single location fix whose city is
 * shown in tvLocation. mCurrentLevel is shared by the activity, the list cell and back handling,
 * and decides whether a row tap drills down or finishes. Location runs in a fixed order: the
 * client is configured in onCreate, started only after permission is granted, and stopped after
 * its first callback. A tap on tvLocation then either retries or returns that fix.
 */
package com.baijiahulian.tianxiao.ui.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.binding.TXASelectCityBinding;
import com.baijiahulian.tianxiao.manager.TXDataServiceManager;
import com.baijiahulian.tianxiao.model.TXAreaModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXMapDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.vellelor.ui.TXBaseListActivityV2;
import com.baijiahulian.tianxiao.utils.TXAppPermissionUtil;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.tianxiao.views.TXTips;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

import java.util.List;

import rx.functions.Action1;

import android.databinding.DataBindingUtil;

public class TXSelectCityActivity extends TXBaseListActivityV2<TXAreaModel> implements View.OnClickListener, BDLocationListener {

    private TXASelectCityBinding mBinding;
    private TXMapDataService mService;
    private LocationClient mLocationClient;
    private String mProvinceName;
    private String mCityName;
    private long mProvinceId;
    private long mCityId;
    private double mLat;
    private double mLng;

    /**
     * Set by each location callback; while true, a tap on tvLocation restarts location instead of
     * returning a result.
     */
    private boolean isLocationFail;
    /**
     * 1 while provinces are listed, 2 while cities are listed; set only when a list load succeeds,
     * or by back navigation.
     */
    private int mCurrentLevel = 1;
    /**
     * Read from the "auto_location" extra, defaulting to true; when false, location is never
     * started and both location rows stay hidden.
     */
    private boolean mAutonLocationEnabled = true;

    public static void launchForResult(Activity activity, TXContext txContext, int requestCode) {
        Intent intent = new Intent(activity, TXSelectCityActivity.class);
        TXContextUtil.wrapIntent(intent, txContext);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same launch as launchForResult, but the false "auto_location" flag skips the permission
     * request and the location rows.
     */
    public static void launchForResultWithoutLocation(Activity activity, TXContext txContext, int requestCode) {
        Intent intent = new Intent(activity, TXSelectCityActivity.class);
        TXContextUtil.wrapIntent(intent, txContext);
        intent.putExtra("auto_location", false);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean bindContentView() {
        // onCreate uses mBinding right after super.onCreate returns, so the binding must be
        // created by then.
        mBinding = (TXASelectCityBinding) DataBindingUtil.setContentView(this, R.layout.tx_activity_select_city);
        mBinding.tvLocation.setOnClickListener(this);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAutonLocationEnabled = getIntent().getBooleanExtra("auto_location", true);
        setTitle(getString(R.string.tx_select_city));
        showBackBtn();
        // The client is always built, even with location disabled; it is only started by
        // startLocation.
        initLocation();
        if (mAutonLocationEnabled) {
            startLocation();
        } else {
            mBinding.tvLocation.setVisibility(View.GONE);
            mBinding.tvLocationCity.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // showProvinceList, triggered through onRefresh, calls mService, so it relies on this
        // assignment.
        mService = TXDataServiceManager.get(this).getMapDataService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the client if it is still running, for example when the screen closes before
        // any fix arrives.
        stopLocation();
    }

    private void initLocation() {
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        // Coordinates come back as Baidu bd09ll latitude and longitude. The 5000 ms scan span
        // would repeat fixes, but onReceiveLocation stops the client after the first one. The
        // address flag is what lets getAddress supply the province and city names.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    private void startLocation() {
        // The listener is registered and the client started only if permission is granted; a
        // denial just shows a tip.
        TXAppPermissionUtil.requestLocation(TXSelectCityActivity.this).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isSuccess) {
                if (isSuccess) {
                    mLocationClient.registerLocationListener(TXSelectCityActivity.this);
                    mLocationClient.start();
                } else {
                    TXTips.show(TXSelectCityActivity.this, TXSelectCityActivity.this.getString(R.string.tx_location_permission_fail));
                }
            }
        });
    }

    private void stopLocation() {
        // The isStarted check skips stop and unregister for a client that was never started, such
        // as when location is disabled or permission was denied.
        if (null != mLocationClient && mLocationClient.isStarted()) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(this);
        }
    }

    @Override
    public int getListViewId() {
        return R.id.listView;
    }

    @Override
    public void onRefresh() {
        // A refresh always reloads provinces, so a pull-to-refresh at city level returns to level
        // 1 once the load succeeds.
        showProvinceList();
    }

    /**
     * No paging: each level is loaded whole through setAllData.
     */
    @Override
    public void onLoadMore(TXAreaModel data) {

    }

    @Override
    public TXBaseListCellV2<TXAreaModel> onCreateCell(int cellType) {
        return new TXACitySelectCell();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_location) {
            // After a failed fix, the tap restarts the permission request and the location client.
            if (isLocationFail) {
                startLocation();
            } else {
                try {
                    // The tag holds the BDLocation stored by onReceiveLocation. If no fix has been
                    // tagged yet, the dereference throws and is caught, so the tap does nothing.
                    // Both ids are set to 0 because a fix carries names only, and the coordinates
                    // come from the fix.
                    BDLocation location = (BDLocation) v.getTag();
                    Address address = location.getAddress();
                    mProvinceName = address.province;
                    mProvinceId = 0;
                    mCityName = address.city;
                    mCityId = 0;
                    mLat = location.getLatitude();
                    mLng = location.getLongitude();
                    setResult();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // At city level, back returns to provinces; the level resets at once, before the reload
        // finishes.
        if (mCurrentLevel == 2) {
            mCurrentLevel = 1;
            showProvinceList();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Builds the extras "province", "city", "province_id", "city_id", "latitude" and "longitude",
     * then finishes. Each path that calls this zeroes whichever fields it cannot know: the ids for
     * a location pick, the coordinates for a list pick.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("province", mProvinceName);
        intent.putExtra("city", mCityName);
        intent.putExtra("province_id", mProvinceId);
        intent.putExtra("city_id", mCityId);
        intent.putExtra("latitude", mLat);
        intent.putExtra("longitude", mLng);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showProvinceList() {
        // Undoes the hiding done by showCityList, but only when location is enabled.
        if (mAutonLocationEnabled) {
            mBinding.tvLocationCity.setVisibility(View.VISIBLE);
            mBinding.tvLocation.setVisibility(View.VISIBLE);
        }
        TXBaseDataService.TXDataServiceArrayListener<TXAreaModel> listener = new TXBaseDataService.TXDataServiceArrayListener<TXAreaModel>() {
            @Override
            public void onDataBack(TXServiceResultModel resultModel, List<TXAreaModel> modelList, Object extra) {
                // Results that arrive after the activity is no longer active are dropped without
                // touching views.
                if (!isActive()) {
                    return;
                }
                if (0 == resultModel.code) {
                    mCurrentLevel = 1;
                    mListView.setAllData(modelList);
                } else {
                    mListView.showRefreshError(TXSelectCityActivity.this, resultModel.code, resultModel.message);
                }
            }
        };
        // A failed load leaves mCurrentLevel unchanged and shows an error in the list.
        mService.getProvinceList(this, listener, listener);
    }

    private void showCityList(long provinceId) {
        TXBaseDataService.TXDataServiceArrayListener<TXAreaModel> listener = new TXBaseDataService.TXDataServiceArrayListener<TXAreaModel>() {
            @Override
            public void onDataBack(TXServiceResultModel resultModel, List<TXAreaModel> modelList, Object extra) {
                if (!isActive()) {
                    return;
                }
                // On failure the province list and level 1 stay in place, so a row tap still
                // treats rows as provinces.
                if (0 == resultModel.code) {
                    mCurrentLevel = 2;
                    mBinding.tvLocationCity.setVisibility(View.GONE);
                    mBinding.tvLocation.setVisibility(View.GONE);
                    mListView.setAllData(modelList);
                } else {
                    mListView.showRefreshError(TXSelectCityActivity.this, resultModel.code, resultModel.message);
                }
            }
        };
        mService.getCityList(this, provinceId, listener, listener);
    }

    @Override
    public void onReceiveLocation(final BDLocation bdLocation) {
        // Only GPS, network, offline and cache fixes count as success; any other type marks the
        // location as failed.
        int type = bdLocation.getLocType();
        if (BDLocation.TypeGpsLocation == type ||
                BDLocation.TypeNetWorkLocation == type ||
                BDLocation.TypeOffLineLocation == type ||
                BDLocation.TypeCacheLocation == type) {
            final Address address = bdLocation.getAddress();
            // View updates are posted to the UI thread, while isLocationFail is set directly in
            // this callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBinding.tvLocation.setText(address.city);
                    // The whole fix is kept as the view's tag so onClick can read its address and
                    // coordinates later.
                    mBinding.tvLocation.setTag(bdLocation);
                }
            });
            isLocationFail = false;
        } else {
            isLocationFail = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBinding.tvLocation.setText(R.string.tx_location_fail);
                }
            });
        }
        // Stopping after the first callback, success or failure, makes each start yield a single
        // result; a retry goes back through startLocation.
        stopLocation();
    }

    /**
     * Hotspot notifications are ignored.
     */
    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }

    /**
     * An inner (non-static) cell, so it reads mCurrentLevel and writes the activity's selection
     * fields directly.
     */
    class TXACitySelectCell implements TXBaseListCellV2<TXAreaModel> {

        private TextView mTvName;
        private View mIvRight;
        private View mLlContent;

        private TXACitySelectCell() {
        }

        @Override
        public void setData(final TXAreaModel model, boolean isSelected) {
            mTvName.setText(model.name);
            // The arrow is shown only on province rows, since only those lead to another list.
            if (mCurrentLevel == 1) {
                mIvRight.setVisibility(View.VISIBLE);
            } else {
                mIvRight.setVisibility(View.INVISIBLE);
            }
            mLlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping province id 11 stores it and loads its cities. Tapping city
                    // id 1101 then returns province_id 11, city_id 1101, latitude 0 and longitude
                    // 0.
                    if (mCurrentLevel == 1) {
                        mProvinceName = model.name;
                        mProvinceId = model.id;
                        showCityList(mProvinceId);
                    } else if (mCurrentLevel == 2) {
                        mCityName = model.name;
                        mCityId = model.id;
                        mLat = 0;
                        mLng = 0;
                        setResult();
                    }
                }
            });
        }

        @Override
        public int getCellLayoutId() {
            return R.layout.tx_item_select_city;
        }

        @Override
        public void initCellViews(View convertView) {
            // Clicks go to the rl_content container, not to the name text.
            mLlContent = convertView.findViewById(R.id.rl_content);
            mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            mIvRight = convertView.findViewById(R.id.iv_right);
        }

    }
}
