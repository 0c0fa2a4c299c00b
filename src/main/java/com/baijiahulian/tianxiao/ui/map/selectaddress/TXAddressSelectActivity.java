/*
 * Runs the address picking screen, which has a city label, a street input and one frame that
 * switches between a map fragment and a suggestion-list fragment. onCreate reads an optional
 * address and a flag from the intent, builds the presenter and both fragments, then either
 * requests a location fix or centres the map on the coordinates that were passed in. Typing in the
 * street box switches to suggestions, and clearing it returns to the map. Presenter results come
 * back through the show* methods and go only to a fragment that reports itself active. onDestroy
 * releases the location client, the broadcast receiver and the presenter.
 */
package com.baijiahulian.tianxiao.ui.map.selectaddress;

import com.baijiahulian.vellelor.ui.map.selectaddress.TXAddressSelectMapFragment;
import com.baijiahulian.vellelor.ui.map.selectaddress.TXAddressSelectPresenter;
import com.baijiahulian.vellelor.ui.map.selectaddress.TXAddressSelectSuggestionFragment;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.manager.TXMapManager;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.vellelor.ui.TXBaseFragment;
import com.baijiahulian.tianxiao.ui.map.TXSelectCityActivity;
import com.baijiahulian.tianxiao.utils.TXAppPermissionUtil;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.tianxiao.views.TXTips;

import java.util.List;

import rx.functions.Action1;

/**
 * 地址选择Activity View层
 */
public class TXAddressSelectActivity extends TXBaseActivity implements View.OnClickListener, BDLocationListener, TXAddressSelectContract.View {

    public static final String TAG = "TXAddressSelectActivity";
    public static final String INTENT_IN_FROM_STUDENT_CLUE = "intent.in.from.student.clue";
    private static final int COUNT = 2;//fragments count 地图和建议
    private static final int INDEX_MAP = 0;//地图
    private static final int INDEX_SUGGESTION = 1;//结果列表
    private static final String COORDINATE_FORMAT = "bd09ll";//百度经纬度坐标系
    private static final int SCAN_FREQUENCY = 5000;//定位间隔 5s
    /**
     * Address passed in by the caller. Null means a new address is being added, and an id of 0 or
     * less means it has not been saved yet.
     */
    private TXMapAddressModel mAddress;
    private TXAddressSelectContract.Presenter mPresenter;

    /**
     * Indexed by INDEX_MAP and INDEX_SUGGESTION. Both entries are created once in onCreate, and
     * when the screen switches they are hidden, not removed.
     */
    private TXBaseFragment[] mFragments;

    /**
     * -1 means no fragment has been shown yet, so the first showFragment call has nothing to hide.
     */
    private int mLastFragmentIndex = -1;
    private LocationClient mLocationClient;
    private TextView mTvCity;
    private EditText mEtStreet;
    /**
     * Kept in a field so showAddress can detach it and attach it again.
     */
    private TextWatcher mStreetWatcher;
    private View mLlCity;
    private MapSDKReceiver mMapReceiver;
    private boolean mFromStudentClue = false;

    /**
     * 选择地址 不传地址model
     *
     * @param activity activity
     * @param wrapper  wrapper信息
     * @param fromStudentClue 是否来自学生来源
     * @param requestCode request code
     */
    public static void launchForResult(Activity activity, TXContext wrapper, boolean fromStudentClue, int requestCode) {
        // Passes no address, so onCreate takes the add path and asks for the current location.
        Intent intent = new Intent(activity, TXAddressSelectActivity.class);
        TXContextUtil.wrapIntent(intent, wrapper);
        intent.putExtra(INTENT_IN_FROM_STUDENT_CLUE, fromStudentClue);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 编辑地址 传入地址model
     *
     * @param activity activity
     * @param wrapper  wrapper信息
     * @param address  地址model
     * @param fromStudentClue 是否来自学生来源
     * @param requestCode  request code
     */
    public static void launchForResult(Activity activity, TXContext wrapper, TXMapAddressModel address, boolean fromStudentClue, int requestCode) {
        Intent intent = new Intent(activity, TXAddressSelectActivity.class);
        TXContextUtil.wrapIntent(intent, wrapper);
        intent.putExtra(INTENT_IN_FROM_STUDENT_CLUE, fromStudentClue);
        // onCreate reads the same "address" key back with getSerializableExtra, and setResult uses
        // it for the reply.
        intent.putExtra("address", address);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mAddress = (TXMapAddressModel) getIntent().getSerializableExtra("address");
        mFromStudentClue = getIntent().getBooleanExtra(INTENT_IN_FROM_STUDENT_CLUE, false);
        initLocation();
        // mPresenter is only assigned in setPresenter, so the init call below needs this
        // constructor to have handed itself to the view.
        new TXAddressSelectPresenter(this);
        mPresenter.init();

        mFragments = new TXBaseFragment[COUNT];
        mFragments[INDEX_MAP] = TXAddressSelectMapFragment.newInstance(this);
        mFragments[INDEX_SUGGESTION] = TXAddressSelectSuggestionFragment.newInstance();

        // Both fragments share the activity's presenter, so step, city and address live in one
        // place.
        getMapFragment().setPresenter(mPresenter);
        getSuggestFragment().setPresenter(mPresenter);

        // There are three cases. A null address starts location and shows an empty map. An address
        // with id <= 0 (for example 0, unsaved) and one with id > 0 both centre the map and show
        // the city, and differ only in title.
        if (mAddress == null) {//添加
            setTitle(getString(R.string.tx_map_add_address));
            startLocation();
            showMap();
        } else if (mAddress.id <= 0) {//传入的地址尚未保存
            setTitle(getString(R.string.tx_map_add_address));
            showMap(new LatLng(mAddress.latitude, mAddress.longitude));
            showCity(mAddress.city);
        } else {//编辑已有地址
            setTitle(getString(R.string.tx_map_edit_address));
            showMap(new LatLng(mAddress.latitude, mAddress.longitude));
            showCity(mAddress.city);
        }
        // 学生来源中
        if (mFromStudentClue) {
            setTitle(getString(R.string.tx_map_edit_reside_zone));
        }
    }

    @Override
    public boolean bindContentView() {
        setContentView(R.layout.tx_activity_select_address);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mEtStreet = (EditText) findViewById(R.id.et_street);
        mLlCity = findViewById(R.id.ll_city);
        mStreetWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Read first because both branches need it. For example, typing "abc" with city
                // "X" searches "abc" in "X". Clearing the box returns to the map and looks up the
                // coordinates of "X" again only if the presenter reports that the city changed.
                String city = mTvCity.getText().toString().trim();
                if (s.toString().trim().length() > 0) {
                    mPresenter.setAddress(s.toString().trim());
                    showSuggestion(city, s.toString().trim());
                } else {
                    mPresenter.setAddress("");
                    clearSearchResult();
                    showMap();
                    if(!mPresenter.isSameCity()) {
                        // 切换搜索城市 需要重新请求经纬度
                        mPresenter.getLatlng(city, city);
                    }
                }
            }
        };
        mEtStreet.addTextChangedListener(mStreetWatcher);

        mLlCity.setOnClickListener(this);

        return true;
    }

    @Override
    public void setPresenter(TXAddressSelectContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showCity(String city) {
        mTvCity.setText(city);
    }

    @Override
    public void showAddress(String address) {
        // Without detaching the watcher, setText would fire afterTextChanged and start a search or
        // a map switch as if the user had typed.
        mEtStreet.removeTextChangedListener(mStreetWatcher);
        mEtStreet.setText(address);
        if (!TextUtils.isEmpty(address)) {
            // Moves the cursor to the end of the restored text.
            mEtStreet.setSelection(mEtStreet.getText().length());
        }
        mEtStreet.addTextChangedListener(mStreetWatcher);

    }

    @Override
    public void showMap() {
        // The presenter is told step 1 for map mode. showSuggestion sets step 2.
        mPresenter.setStep(1);
        showFragment(INDEX_MAP, null, null, null);
    }

    @Override
    public void showMap(LatLng latLng) {
        // A null position changes nothing, not even the step.
        if (latLng == null) {
            return;
        }
        mPresenter.setStep(1);
        showFragment(INDEX_MAP, latLng, null, null);
    }

    @Override
    public void showSuggestion(String city, String address) {
        mPresenter.setStep(2);
        showFragment(INDEX_SUGGESTION, null, city, address);
    }

    /**
     * Shows the fragment at index, or refreshes it if it is already visible. If it is already
     * visible, the map only re-centres and loads nearby POIs when latLng is given, and the list
     * only re-searches when both city and address are non-empty. Otherwise the previous fragment
     * is hidden. An added fragment gets the same request straight away. A fragment not yet added
     * gets the values as arguments instead, since it is not attached yet.
     */
    private void showFragment(int index, LatLng latLng, String city, String address) {
        if (mLastFragmentIndex == index) {
            if (mLastFragmentIndex == INDEX_MAP) {
                if (latLng == null) {
                    return;
                }
                getMapFragment().locationTo(latLng);
                mPresenter.getNearbySuggestion(latLng);
            } else if (mLastFragmentIndex == INDEX_SUGGESTION) {
                if (StringUtils.isEmpty(city) || StringUtils.isEmpty(address)) {
                    return;
                }
                mPresenter.getSearchSuggestion(city, address);
            }
            return;
        }

        // Reached only when the target index differs from the one currently shown.
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (mLastFragmentIndex >= 0) {
            trans.hide(mFragments[mLastFragmentIndex]);
        }
        // Fragments are added once and reused after that, so their views and results survive a
        // switch.
        if (mFragments[index].isAdded()) {
            if (index == INDEX_MAP) {
                if (latLng != null) {
                    getMapFragment().locationTo(latLng);
                    mPresenter.getNearbySuggestion(latLng);
                }
            } else if (index == INDEX_SUGGESTION) {
                if (!StringUtils.isEmpty(city) && !StringUtils.isEmpty(address)) {
                    mPresenter.getSearchSuggestion(city, address);
                }
            }
        } else {
            if (index == INDEX_MAP) {
                if (latLng != null) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("latitude", latLng.latitude);
                    bundle.putDouble("longitude", latLng.longitude);
                    getMapFragment().setArguments(bundle);
                }
            } else if (index == INDEX_SUGGESTION) {
                if (!StringUtils.isEmpty(city) && !StringUtils.isEmpty(address)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("city", city);
                    bundle.putString("street", address);
                    getSuggestFragment().setArguments(bundle);
                }
            }
            // Both fragments share the fl_map container. The hide and show calls decide which one
            // is visible.
            trans.add(R.id.fl_map, mFragments[index]);
        }
        // commitAllowingStateLoss does not throw if state was already saved, for example when a
        // location callback arrives late.
        trans.show(mFragments[index]).commitAllowingStateLoss();
        // Recorded only after the commit, so the next call can detect that this fragment is
        // already shown.
        mLastFragmentIndex = index;
    }

    private TXAddressSelectMapFragment getMapFragment() {
        return (TXAddressSelectMapFragment) mFragments[INDEX_MAP];
    }

    private TXAddressSelectSuggestionFragment getSuggestFragment() {
        return (TXAddressSelectSuggestionFragment) mFragments[INDEX_SUGGESTION];
    }

    @Override
    public void showNearbyPOIs(List<TXMapAddressModel> models) {
        // Presenter callbacks can arrive at any time. Results are dropped unless the map fragment
        // reports that it is active.
        if (getMapFragment() == null || !getMapFragment().isActive()) {
            return;
        }
        getMapFragment().showNearbyPOIs(models);
    }

    @Override
    public void showNearbyPOIsError(long errorCode) {
        if (getMapFragment() == null || !getMapFragment().isActive()) {
            return;
        }
        getMapFragment().showNearbyPOIsError(errorCode, getString(R.string.tx_map_network_error));
    }

    @Override
    public void showSearchPOIs(List<TXMapAddressModel> models) {
        // Same guard as for the map: search results are dropped unless the suggestion fragment is
        // active.
        if (getSuggestFragment() == null || !getSuggestFragment().isActive()) {
            return;
        }
        getSuggestFragment().showSearchPOIs(models);
    }

    @Override
    public void showSearchPOIsError(long errorCode) {
        if (getSuggestFragment() == null || !getSuggestFragment().isActive()) {
            return;
        }
        getSuggestFragment().showSearchPOIsError(errorCode, getString(R.string.tx_map_network_error));
    }

    /**
     * Called by the watcher when the street box is emptied, so a later search does not briefly
     * show stale results.
     */
    public void clearSearchResult() {
        if (getSuggestFragment() == null || !getSuggestFragment().isActive()) {
            return;
        }
        getSuggestFragment().clearSearchResult();
    }

    /**
     * The request code 100 is the case that onActivityResult handles.
     */
    @Override
    public void toSelectCity() {
        // 100: 选择城市的request code
        TXSelectCityActivity.launchForResult(this, this, 100);
    }

    /**
     * Returns the model to the caller under "address" with RESULT_OK and closes the screen. A null
     * model leaves the screen open. finish still runs if putting the extra throws, and then no OK
     * result is set.
     */
    @Override
    public void setResult(TXMapAddressModel model) {
        if (model == null) {
            return;
        }
        Intent data = new Intent();
        try {
            data.putExtra("address", model);
            setResult(RESULT_OK, data);
        } catch (Exception e) {
            TXLog.e(TAG, e.toString());
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Configures the client but does not start it, because startLocation does that after the
     * permission check. While the client runs it repeats every SCAN_FREQUENCY ms, but
     * onReceiveLocation stops it on the first result. The receiver is registered here as well,
     * which is why onDestroy checks mMapReceiver.
     */
    @Override
    public void initLocation() {
        TXMapManager.getInstance().init(this);
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving); //设置定位模式
        option.setCoorType(COORDINATE_FORMAT); //返回的定位结果是百度经纬度
        option.setScanSpan(SCAN_FREQUENCY); //设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true); //返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
        registerExceptionReceiver();
    }

    @Override
    public void startLocation() {
        // If permission is denied, the screen skips locating and falls back to the default city.
        TXAppPermissionUtil.requestLocation(this).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean permission) {
                if (permission) {
                    // The listener is attached only after permission is granted. stopLocation
                    // detaches it again.
                    mLocationClient.registerLocationListener(TXAddressSelectActivity.this);
                    mLocationClient.start();
                } else {
                    TXTips.show(getString(R.string.tx_location_permission_fail));
                    setDefaultCity();
                }
            }
        });
    }

    @Override
    public void stopLocation() {
        // Lets onDestroy call this even when location never started, for example when an address
        // was passed in.
        if (mLocationClient == null || !mLocationClient.isStarted()) {
            return;
        }
        mLocationClient.stop();
        mLocationClient.unRegisterLocationListener(this);
    }

    @Override
    public void registerExceptionReceiver() {
        //注册广播监听Key错误
        IntentFilter iFilter = new IntentFilter();
        // These action strings must match the ones checked in MapSDKReceiver.onReceive.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mMapReceiver = new MapSDKReceiver();
        registerReceiver(mMapReceiver, iFilter);
    }

    @Override
    public void unregisterExceptionReceiver() {
        unregisterReceiver(mMapReceiver);
    }

    @Override
    public void onReceiveLocation(final BDLocation location) {
        // Stopping at once turns the repeating client into a single fix.
        stopLocation();
        int code = location.getLocType();
        // These four types carry usable coordinates. Any other code keeps the current state, and
        // the default city is applied only when the presenter still has no city, for example none
        // picked by the user in the meantime.
        if (code == BDLocation.TypeGpsLocation || code == BDLocation.TypeNetWorkLocation || code == BDLocation.TypeOffLineLocation || code == BDLocation.TypeCacheLocation) {
            // The UI work is posted with runOnUiThread so it runs on the main thread. The isActive
            // check skips it if the screen is no longer active.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isActive()) {
                        return;
                    }
                    showCity(location.getCity());
                    mPresenter.setCity(location.getCity());
                    showMap(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isActive()) {
                        return;
                    }
                    if (TextUtils.isEmpty(mPresenter.getCity())) {
                        setDefaultCity();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Null when initLocation never ran, so there is nothing to unregister.
        if (mMapReceiver != null) {
            unregisterExceptionReceiver();
        }
        stopLocation();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_city) {
            toSelectCity();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press clears the street text, which through the watcher returns to the
        // map. Only a back press with an empty box leaves the screen.
        if (mEtStreet.getText().toString().trim().length() > 0) {
            mEtStreet.setText("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled city selection leaves the city, street and presenter unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                String city = data.getStringExtra("city");
                // The current street is kept and set again with the watcher detached, so changing
                // the city does not start a search. Then the coordinates of the new city are
                // requested.
                String address = mEtStreet.getText().toString().trim();
                showCity(city);
                showAddress(address);
                mPresenter.setCity(city);
                mPresenter.setAddress(address);
                mPresenter.getLatlng(city, city);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Fallback for when permission is denied or the location fails. It shows a fixed city string
     * from resources, stores it in the presenter and asks for that city's coordinates.
     */
    private void setDefaultCity() {
        String city = getString(R.string.tx_map_location_fial_city);
        showCity(city);
        mPresenter.setCity(city);
        mPresenter.getLatlng(city, city);
    }

    /**
     * Only logs the two SDK error broadcasts registered in registerExceptionReceiver. The UI is
     * left unchanged.
     */
    public class MapSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("permission check error")) {
                TXLog.d(TAG, getString(R.string.tx_map_key_validate_error));
            } else if (action.equals("network error")) {
                TXLog.d(TAG, getString(R.string.tx_map_network_error));
            }
        }
    }

    /**
     * Required by the listener interface. Hotspot messages are ignored.
     */
    @Override
    public void onConnectHotSpotMessage(String connectWifiBssid, int errorCode) {}
}
