/*
 * Splits the add/edit-address screen into a View and a Presenter. The View exposes display
 * actions, a loading indicator, tips and close-with-result, plus getTxContext and isActive. The
 * Presenter keeps the current TXMapAddressModel and saves it, either locally or over the network.
 */
package com.baijiahulian.tianxiao.ui.map.addeditaddress;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.tianxiao.ui.TXBasePresenter;
import com.baijiahulian.tianxiao.ui.TXBaseView;

public class TXAddressAddEditContract {

    public interface View extends TXBaseView<Presenter> {

        TXContext getTxContext();

        /**
         * The presenter checks this in network callbacks before touching any views.
         */
        boolean isActive();

        void showAddress(TXMapAddressModel model);

        void setSaveClickable(boolean isEnabled);

        void toSelectAddress();

        void showLoading();

        void showSaveSuccess();

        void hideLoading();

        void showTip(TXServiceResultModel model);

        void close(TXMapAddressModel model);

    }

    public interface Presenter extends TXBasePresenter {

        void setAddress(TXMapAddressModel model);

        TXMapAddressModel getAddress();

        void saveAddress(String unit, boolean needSave);

    }

}
