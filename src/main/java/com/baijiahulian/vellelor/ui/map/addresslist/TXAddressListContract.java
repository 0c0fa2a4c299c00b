/*
 * Declares the two interfaces through which TXAddressListPresenter and TXAddressListActivity call
 * each other. The presenter receives its view in its constructor and registers itself through
 * setPresenter. The view asks the presenter for the mode, limits and recent use, and the presenter
 * pushes results back through the View methods.
 */
package com.baijiahulian.vellelor.ui.map.addresslist;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.tianxiao.ui.TXBasePresenter;
import com.baijiahulian.tianxiao.ui.TXBaseView;

import java.util.List;

/**
 * Description：地址列表页面contract，用于管理TXBaseView和TXBasePresenter
 */

public class TXAddressListContract {

    public interface Presenter extends TXBasePresenter {
        void getAddressList();
        void deleteAddress(TXMapAddressModel address);
        void setEditable(boolean editable);
        boolean getEditable();
        boolean isRecentUsed(long addressId);
        /**
         * Takes the current row count and answers whether one more address may be added.
         */
        boolean getAddable(int size);
    }

    public interface View extends TXBaseView<Presenter> {
        /**
         * Presenter callbacks check this first and drop the response when it is false.
         */
        boolean isActive();
        void showAddressList(List<TXMapAddressModel> addressModels);
        void showLoadingMoreError(TXServiceResultModel model);
        void showRefreshError(TXServiceResultModel model);
        void showNewAddress(TXMapAddressModel address);
        void updateAddress(TXMapAddressModel address);
        void hideDeletedAddress(TXMapAddressModel address);
        void showEdit();
        void hideEdit();
        void toAddAddress();
        void showMaxNumDialog();
        void showLoading();
        void hideLoading();
        void showTip(TXServiceResultModel model);

        TXContext getTxContext();
    }
}
