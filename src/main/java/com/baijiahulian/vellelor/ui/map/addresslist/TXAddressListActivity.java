/*
 * Shows the user's saved map addresses, lets them pick one to hand back to the caller, and offers
 * a manage mode where rows can be edited or deleted. TXAddressListPresenter loads and deletes
 * through the map data service and calls back into the view methods here, which reshape the list
 * and the title bar's right button. The edit-mode flag lives only in the presenter: taps, buttons
 * and cells read it through mPresenter, and each setEditable call comes back here as showEdit or
 * hideEdit.
 */
package com.baijiahulian.vellelor.ui.map.addresslist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.vellelor.base.databinding.TxActivityAddressListBinding;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.vellelor.ui.TXBaseListActivityV2;
import com.baijiahulian.tianxiao.ui.cell.TXMapAddressCell;
import com.baijiahulian.tianxiao.ui.map.addeditaddress.TXAddressAddEditActivity;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.vellelor.views.TXAlert;
import com.baijiahulian.tianxiao.views.TXLoading;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

import java.util.ArrayList;
import java.util.List;

import android.databinding.DataBindingUtil;

/**
 * Description：地址列表页面，继承自TXBaseListActivityV2，使用TXMapAddressCell渲染地址列表
 */

public class TXAddressListActivity extends TXBaseListActivityV2<TXMapAddressModel> implements View.OnClickListener, TXMapAddressCell.IMapListener, TXAddressListContract.View {

    private TxActivityAddressListBinding mBinding;
    /**
     * Set through setPresenter by the presenter's constructor during initData; every handler below
     * dereferences it.
     */
    private TXAddressListContract.Presenter mPresenter;

    /**
     * 启动地址列表
     *
     * @param activity    act
     * @param txContext   TXContext
     * @param requestCode int
     */
    public static void launchForResult(Activity activity, TXContext txContext, int requestCode) {
        Intent intent = new Intent(activity, TXAddressListActivity.class);
        // Packs the TXContext into the intent; the picked address comes back to the caller with
        // RESULT_OK under the extra "address".
        TXContextUtil.wrapIntent(intent, txContext);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBackBtn();
        setTitle(getString(R.string.tx_choose_address));
    }

    @Override
    public void initData() {
        // The instance is not kept here, because the constructor calls setPresenter on this view,
        // which stores it in mPresenter.
        new TXAddressListPresenter(this);
    }

    @Override
    public boolean bindContentView() {
        mBinding = (TxActivityAddressListBinding) DataBindingUtil.setContentView(this, R.layout.tx_activity_address_list);
        mBinding.tvNew.setOnClickListener(this);
        return true;
    }

    @Override
    public void setPresenter(TXAddressListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showAddressList(List<TXMapAddressModel> addressModels) {
        mListView.setAllData(addressModels);
        // With rows present, the right button matches the current mode: Complete while editing,
        // Manage otherwise. A null or empty list also ends edit mode through hideMenu.
        if (addressModels != null && addressModels.size() > 0){
            if (mPresenter.getEditable()){
                setManageMenu();
            } else if (!mPresenter.getEditable()){
                setCompleteMenu();
            }
        } else {
            // 列表为空时，隐藏按钮
            hideMenu();
        }
    }

    @Override
    public void showLoadingMoreError(TXServiceResultModel model) {
        mListView.showLoadMoreError(this, model.code, model.message);
    }

    @Override
    public void showRefreshError(TXServiceResultModel model) {
        mListView.showRefreshError(this, model.code, model.message);
    }

    @Override
    public void showNewAddress(TXMapAddressModel address) {
        // A new address goes to the top. The former first item is re-bound after the insert so its
        // row is redrawn in second place. On an empty list the Manage button appears, since the
        // list now has a row.
        if (mListView.getAllData().size() > 0) {
            TXMapAddressModel oldAddress = mListView.getAllData().get(0);
            mListView.insertData(address, 0);
            mListView.updateData(oldAddress);
        } else {
            setCompleteMenu();
            List<TXMapAddressModel> data = new ArrayList<>();
            data.add(address);
            mListView.setAllData(data);
        }
        mListView.smoothScrollToTop();
    }

    @Override
    public void updateAddress(TXMapAddressModel address) {
        List<TXMapAddressModel> data = mListView.getAllData();
        // Finds the edited address by the model's equals, and leaves the list unchanged if it is
        // absent. Example: in [A, B, C], editing C gives index 2; C is removed and reinserted,
        // giving [C, A, B], and A is re-bound.
        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            if (address.equals(data.get(i))) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        if (index == 0) {
            mListView.updateData(address);
        } else {
            // Read before the move, since after insertData index 0 holds the edited address.
            TXMapAddressModel oldAddress1 = data.get(0);
            mListView.removeData(address);
            mListView.insertData(address, 0);
            mListView.updateData(oldAddress1);
        }
        mListView.smoothScrollToTop();
    }

    @Override
    public void hideDeletedAddress(TXMapAddressModel address) {
        mListView.removeData(address);
        // The emptiness check is posted to the list view, so it reads the data after this callback
        // returns; once the last row is gone, the right button is cleared and edit mode ends.
        mListView.post(new Runnable() {

            @Override
            public void run() {
                if (mListView.getAllData().size() <= 0){
                    hideMenu();
                }
            }
        });
    }

    @Override
    public void showEdit() {
        // Redraws every row so each cell re-queries isEditable, and hides the add button so
        // nothing can be added while managing.
        mListView.notifyDataChanged();
        setManageMenu();
        mBinding.tvNew.setVisibility(View.GONE);
    }

    @Override
    public void hideEdit() {
        mListView.notifyDataChanged();
        setCompleteMenu();
        mBinding.tvNew.setVisibility(View.VISIBLE);
    }

    @Override
    public void toAddAddress() {
        TXAddressAddEditActivity.launchToAddForResult(this, this, 101);
    }

    @Override
    public void showMaxNumDialog() {
        TXAlert.showMessage(this, getString(R.string.tx_map_max_tip_title), getString(R.string.tx_map_max_tip_content),
                getString(R.string.tx_cancel), new TXAlert.TXAlertOnButtonClickListener() {
                    @Override
                    public void onButtonClick(TXAlert dialog) {
                        dialog.dismiss();
                    }
                }, getString(R.string.tx_confirm), new TXAlert.TXAlertOnButtonClickListener() {
                    @Override
                    public void onButtonClick(TXAlert dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showLoading() {
        TXLoading.show(this);
    }

    @Override
    public void hideLoading() {
        TXLoading.hide();
    }

    @Override
    public void showTip(TXServiceResultModel model) {
        model.show();
    }

    @Override
    public void onRefresh() {
        // Each refresh goes through the presenter, whose response lands in showAddressList or
        // showRefreshError.
        mPresenter.getAddressList();
    }

    @Override
    public TXBaseListCellV2<TXMapAddressModel> onCreateCell(int viewType) {
        return new TXMapAddressCell(this);
    }

    @Override
    public int getListViewId() {
        return R.id.rv_listview;
    }

    @Override
    public void onItemClick(TXMapAddressModel data, View v) {
        // Rows cannot be picked in manage mode.
        if (mPresenter.getEditable()) {
            return;
        }
        if (data == null){
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("address", data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLoadMore(TXMapAddressModel lastData) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_new) {
            // Adding is allowed while the row count is below 100: with 99 rows the add screen
            // opens, and with 100 the limit dialog appears.
            if (mPresenter.getAddable(mListView.getAllData().size())) {
                toAddAddress();
            } else {
                showMaxNumDialog();
            }
        }
    }

    @Override
    public void deleteAddress(TXMapAddressModel address) {
        mPresenter.deleteAddress(address);
    }

    @Override
    public void editAddress(TXMapAddressModel address) {
        TXAddressAddEditActivity.launchToEditForResult(this, this, address, 102);
    }

    @Override
    public boolean isEditable() {
        return mPresenter.getEditable();
    }

    @Override
    public boolean isRecentUsed(long addressId) {
        return mPresenter.isRecentUsed(addressId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 comes from toAddAddress and 102 from editAddress. A cancelled result or
        // a missing address extra leaves the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                TXMapAddressModel address = (TXMapAddressModel) data.getSerializableExtra("address");
                if (address != null) {
                    showNewAddress(address);
                }
            } else if (requestCode == 102) {
                TXMapAddressModel address = (TXMapAddressModel) data.getSerializableExtra("address");
                if (address != null) {
                    updateAddress(address);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super so the presenter drops its view first; later service callbacks then
        // find a null view and return.
        mPresenter.destroy();
        super.onDestroy();
    }

    /**
     * 展示完成按钮
     */
    private void setManageMenu() {
        setRight(getString(R.string.tx_map_complete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setEditable(false);
            }
        });
    }

    /**
     * 展示管理按钮
     */
    private void setCompleteMenu() {
        setRight(getString(R.string.tx_map_manage_address), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setEditable(true);
            }
        });
    }

    /**
     * 隐藏按钮
     */
    private void hideMenu(){
        // Order matters: setEditable(false) runs hideEdit, which restores the Manage button, so
        // the button must be cleared afterwards.
        mPresenter.setEditable(false);
        setRight("", null);
    }
}
