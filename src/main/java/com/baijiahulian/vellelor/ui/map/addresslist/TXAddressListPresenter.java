/*
 * Loads and deletes the user's map addresses through TXMapDataService and holds the list screen's
 * state: the edit-mode flag and the id treated as recently used. Service callbacks return early
 * once destroy has cleared the view or the view reports it is inactive, so late responses never
 * reach a closed screen.
 */
package com.baijiahulian.vellelor.ui.map.addresslist;

import com.baijiahulian.tianxiao.manager.TXDataServiceManager;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXMapDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;

import java.util.List;

/**
 * Description：地址列表Presenter，负责与服务器、View交互,调用TXMapDataService删除、获取地址列表
 */

public class TXAddressListPresenter implements TXAddressListContract.Presenter {

    private static final int MAX_ADDRESS_NUMBER = 100;

    private TXAddressListContract.View mView;
    //数据服务
    private TXMapDataService mService;
    private boolean mEditable = false;
    /**
     * A value of -1 means none; isRecentUsed never matches it, because ids at or below 0 are
     * rejected.
     */
    private long mRecentUsedAddressId = -1;

    public TXAddressListPresenter(TXAddressListContract.View view) {
        mView = view;
        mView.setPresenter(this);
        mService = TXDataServiceManager.get(mView.getTxContext()).getMapDataService();
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {
        mView = null;
    }

    @Override
    public void getAddressList() {
        //数据服务的监听回调
        TXBaseDataService.TXDataServiceArrayListener<TXMapAddressModel> dataListener = new TXBaseDataService.TXDataServiceArrayListener<TXMapAddressModel>() {
            @Override
            public void onDataBack(final TXServiceResultModel resultModel, final List<TXMapAddressModel> data, final Object extra) {
                if (mView == null || !mView.isActive()){
                    return;
                }

                // On success, the first row is taken as recently used, and a null or empty result
                // resets the id to -1. Example: ids [42, 7] make isRecentUsed(42) true and
                // isRecentUsed(7) false.
                if (resultModel.code == 0) {
                    if (data != null && data.size() > 0) {
                        mRecentUsedAddressId = data.get(0).id;
                    } else {
                        mRecentUsedAddressId = -1;
                    }
                    mView.showAddressList(data);
                } else {
                    mView.showRefreshError(resultModel);
                }
            }
        };
        mService.getAddressList(this, dataListener, dataListener);
    }

    @Override
    public void deleteAddress(final TXMapAddressModel data) {
        //如果参数为空，直接返回，不请求
        if (data == null) {
            return;
        }

        mView.showLoading();
        mService.deleteAddress(this, data.id, new TXBaseDataService.TXDataServiceListener() {
            @Override
            public void onDataBack(TXServiceResultModel resultModel, Object extra) {
                if (mView == null || !mView.isActive()){
                    return;
                }

                // The loading indicator is hidden before the result is examined, so it clears on
                // both success and failure.
                mView.hideLoading();
                if (resultModel.code == 0) {
                    mView.hideDeletedAddress(data);
                } else {
                    mView.showTip(resultModel);
                }
            }
        });
    }

    @Override
    public void setEditable(boolean editable) {
        // The view is told right away, even if the value is unchanged, so the rows and the title
        // bar button follow every call.
        mEditable = editable;
        if (mEditable) {
            mView.showEdit();
        } else {
            mView.hideEdit();
        }
    }

    @Override
    public boolean getEditable() {
        return mEditable;
    }

    @Override
    public boolean isRecentUsed(long addressId) {
        return !(addressId <= 0) && mRecentUsedAddressId == addressId;
    }

    @Override
    public boolean getAddable(int size) {
        return size < MAX_ADDRESS_NUMBER;
    }
}
