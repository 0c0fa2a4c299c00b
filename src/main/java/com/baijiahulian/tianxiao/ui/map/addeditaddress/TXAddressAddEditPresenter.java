/*
 * Keeps the address being added or edited and saves it through TXMapDataService. The constructor
 * binds itself to the view, and setAddress keeps the first model it gets, merging later ones into
 * it. saveAddress writes the unit, then closes at once or sends an update or add request whose
 * callback closes the view. destroy clears the view so callbacks arriving later do nothing.
 */
package com.baijiahulian.tianxiao.ui.map.addeditaddress;

import com.baijiahulian.tianxiao.manager.TXDataServiceManager;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXMapDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;

public class TXAddressAddEditPresenter implements TXAddressAddEditContract.Presenter {

    private TXAddressAddEditContract.View mView;
    private TXMapDataService mDataService;
    private TXMapAddressModel mAddress;

    public TXAddressAddEditPresenter(TXAddressAddEditContract.View view) {
        mView = view;
        mView.setPresenter(this);
        // getTxContext is called during construction, so the view must already provide its context
        // at that point.
        mDataService = TXDataServiceManager.get(mView.getTxContext()).getMapDataService();
    }

    @Override
    public void init() {

    }

    @Override
    public void setAddress(TXMapAddressModel model) {
        // The first model is kept by reference, and later ones copy only the location fields, so
        // id and unit survive. Example: editing address id 42 and picking a new place keeps id 42,
        // so saving updates it instead of adding a new one.
        if (null == mAddress) {
            mAddress = model;
        } else {
            mAddress.name = model.name;
            mAddress.description = model.description;
            mAddress.city = model.city;
            mAddress.province = model.province;
            mAddress.district = model.district;
            mAddress.longitude = model.longitude;
            mAddress.latitude = model.latitude;
        }
    }

    @Override
    public TXMapAddressModel getAddress() {
        return mAddress;
    }

    @Override
    public void saveAddress(String unit, boolean needSave) {
        // With no address, nothing happens and the screen stays open.
        if (null == mAddress) {
            return;
        }
        mAddress.unit = unit;
        if (!needSave) {
            mView.close(mAddress);
        } else {
            mView.showLoading();
            // An id above 0 means the address already exists and is updated; 0 or below adds a new
            // one.
            if (mAddress.id > 0) {
                mDataService.saveAddress(this, mAddress, new TXBaseDataService.TXDataServiceListener() {
                    @Override
                    public void onDataBack(TXServiceResultModel resultModel, Object extra) {
                        // Once destroy has cleared the view, or it is no longer active, the result
                        // is dropped and loading is not hidden.
                        if (null == mView || !mView.isActive()) {
                            return;
                        }
                        mView.hideLoading();
                        if (0 == resultModel.code) {
                            mView.showSaveSuccess();
                            mView.close(mAddress);
                        } else {
                            mView.showTip(resultModel);
                        }
                    }
                });
            } else {
                mDataService.addAddress(this, mAddress, new TXBaseDataService.TXDataServiceObjectListener<TXMapAddressModel>() {
                    @Override
                    public void onDataBack(TXServiceResultModel resultModel, TXMapAddressModel dataModel, Object extra) {
                        if (null == mView || !mView.isActive()) {
                            return;
                        }
                        mView.hideLoading();
                        if (0 == resultModel.code) {
                            mView.showSaveSuccess();
                            // The id assigned by the server is copied back, so the returned model
                            // can be saved again as an update.
                            mAddress.id = dataModel.id;
                            mView.close(mAddress);
                        } else {
                            mView.showTip(resultModel);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void destroy() {
        // Only the view reference is cleared; requests already sent are not cancelled here.
        mView = null;
    }
}
