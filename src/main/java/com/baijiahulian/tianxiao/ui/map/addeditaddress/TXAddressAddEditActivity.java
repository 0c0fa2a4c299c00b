/*
 * Screen for adding or editing a map address. It acts as the View half of
 * TXAddressAddEditContract, while its presenter owns the TXMapAddressModel. Four launchers combine
 * three boolean extras: add or edit, whether to save over the network, and whether the caller is
 * the student-clue flow, which changes the title. A tap on the address row opens
 * TXAddressSelectActivity with request 100; its result is merged into the presenter's model and
 * shown again. A tap on Save hands the trimmed unit text to the presenter, which ends the screen
 * through close with the model under "address".
 */
package com.baijiahulian.tianxiao.ui.map.addeditaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.vellelor.base.databinding.TxActivityAddressAddEditBinding;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.tianxiao.ui.map.selectaddress.TXAddressSelectActivity;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.tianxiao.views.TXLoading;
import com.baijiahulian.tianxiao.views.TXTips;

import android.databinding.DataBindingUtil;

// 无论如何先修改数据到 Model 上，如果需要保存则往网络接口调用
public class TXAddressAddEditActivity extends TXBaseActivity implements View.OnClickListener, TXAddressAddEditContract.View {

    /**
     * onCreate defaults these to add = true, need save = true and student clue = false when an
     * extra is absent.
     */
    public static final String INTENT_IN_BOOL_TO_ADD = "intent.in.for.add";
    public static final String INTENT_IN_BOOL_NEED_SAVE = "intent.in.need.save";
    public static final String INTENT_IN_BOOL_FROM_STUDENT_CLUE = "intent.in.from.student.clue";

    private TxActivityAddressAddEditBinding mBinding;

    private boolean mIsAdd = true;
    private boolean mNeedSave = true;
    private boolean mFromStudentClue = false;

    private TXAddressAddEditContract.Presenter mPresenter;

    public static void launchToAddForResult(Activity activity, TXContext txContext, int requestCode) {
        Intent intent = new Intent(activity, TXAddressAddEditActivity.class);
        TXContextUtil.wrapIntent(intent, txContext);
        intent.putExtra(INTENT_IN_BOOL_TO_ADD, true);
        intent.putExtra(INTENT_IN_BOOL_NEED_SAVE, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The edited model only goes back to the caller; the presenter skips the network because
     * need-save is false.
     */
    public static void launchToEditForResultWithoutSave(Activity activity, TXContext txContext, TXMapAddressModel model, int requestCode) {
        Intent intent = new Intent(activity, TXAddressAddEditActivity.class);
        TXContextUtil.wrapIntent(intent, txContext);
        intent.putExtra(INTENT_IN_BOOL_TO_ADD, false);
        intent.putExtra(INTENT_IN_BOOL_FROM_STUDENT_CLUE, true);
        intent.putExtra(INTENT_IN_BOOL_NEED_SAVE, false);
        intent.putExtra("address", model);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts with no model; the caller gets back whatever address was picked, unsaved.
     */
    public static void launchToAddForResultWithoutSave(Activity activity, TXContext txContext, int requestCode) {
        Intent intent = new Intent(activity, TXAddressAddEditActivity.class);
        TXContextUtil.wrapIntent(intent, txContext);
        intent.putExtra(INTENT_IN_BOOL_TO_ADD, true);
        intent.putExtra(INTENT_IN_BOOL_FROM_STUDENT_CLUE, true);
        intent.putExtra(INTENT_IN_BOOL_NEED_SAVE, false);
        activity.startActivityForResult(intent, requestCode);
    }

    // 编辑将直接走网络请求
    public static void launchToEditForResult(Activity activity, TXContext txContext, TXMapAddressModel model, int requestCode) {
        // An edit passes the existing model under "address", whose id decides whether the
        // presenter updates rather than adds.
        Intent intent = new Intent(activity, TXAddressAddEditActivity.class);
        TXContextUtil.wrapIntent(intent, txContext);
        intent.putExtra(INTENT_IN_BOOL_TO_ADD, false);
        intent.putExtra(INTENT_IN_BOOL_NEED_SAVE, true);
        intent.putExtra("address", model);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackBtn();
        // The presenter constructor calls setPresenter and getTxContext on this view, so
        // mPresenter is set from here on, which the edit branch below needs.
        new TXAddressAddEditPresenter(this);
        mIsAdd = getIntent().getBooleanExtra(INTENT_IN_BOOL_TO_ADD, true);
        mNeedSave = getIntent().getBooleanExtra(INTENT_IN_BOOL_NEED_SAVE, true);
        mFromStudentClue = getIntent().getBooleanExtra(INTENT_IN_BOOL_FROM_STUDENT_CLUE, false);
        // In add mode no launcher puts this extra, so the model stays unused.
        TXMapAddressModel model = (TXMapAddressModel) getIntent().getSerializableExtra("address");
        if (mIsAdd) {
            if (mFromStudentClue) {
                setTitle(getString(R.string.tx_map_edit_reside_zone));
            } else {
                setTitle(getString(R.string.tx_map_add_address));
            }
            // The description row stays hidden until showAddress has an address with a
            // description.
            mBinding.tvDescription.setVisibility(View.GONE);
        } else {
            if (mFromStudentClue) {
                setTitle(getString(R.string.tx_map_edit_reside_zone));
            } else {
                setTitle(getString(R.string.tx_map_edit_address));
            }
            // The presenter must hold the model before showAddress, because later picks are merged
            // into that same object.
            mPresenter.setAddress(model);
            showAddress(model);
        }
    }


    @Override
    public boolean bindContentView() {
        mBinding = (TxActivityAddressAddEditBinding) DataBindingUtil.setContentView(this, R.layout.tx_activity_address_add_edit);
        mBinding.tvSave.setOnClickListener(this);
        mBinding.llAddress.setOnClickListener(this);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            // The presenter ignores the tap while no address has been chosen.
            mPresenter.saveAddress(mBinding.etUnit.getText().toString().trim(), mNeedSave);
        } else if (v.getId() == R.id.ll_address) {
            toSelectAddress();
        }
    }

    @Override
    public void setPresenter(TXAddressAddEditContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showAddress(TXMapAddressModel model) {
        // A null model leaves the current views unchanged.
        if (null == model) {
            return;
        }
        mBinding.ivLocation.setVisibility(View.VISIBLE);
        mBinding.tvName.setText(model.name);
        if (!TextUtils.isEmpty(model.description)) {
            mBinding.tvDescription.setText(model.description);
            mBinding.tvDescription.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvDescription.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.unit)) {
            // An empty unit never clears text already typed; the cursor moves to the end of a
            // restored unit.
            mBinding.etUnit.setText(model.unit);
            mBinding.etUnit.setSelection(mBinding.etUnit.getText().length());
        }
        // Saving is possible only once the address has a non-empty name.
        if (!TextUtils.isEmpty(model.name)) {
            setSaveClickable(true);
        } else {
            setSaveClickable(false);
        }
    }

    @Override
    public void setSaveClickable(boolean isClickable) {
        mBinding.tvSave.setEnabled(isClickable);
    }

    @Override
    public void toSelectAddress() {
        // Passing the current address lets the picker start from it; request code 100 is matched
        // in onActivityResult.
        if (null == mPresenter.getAddress()) {
            TXAddressSelectActivity.launchForResult(this, this, mFromStudentClue, 100);
        } else {
            TXAddressSelectActivity.launchForResult(this, this, mPresenter.getAddress(), mFromStudentClue, 100);
        }
    }

    @Override
    public void showLoading() {
        TXLoading.show(this);
    }

    @Override
    public void showSaveSuccess() {
        TXTips.show(getString(R.string.tx_map_save_success));
    }

    @Override
    public void hideLoading() {
        TXLoading.hide();
    }

    @Override
    public void showTip(TXServiceResultModel model) {
        // The result model shows its own message.
        model.show();
    }

    @Override
    public void close(TXMapAddressModel model) {
        Intent intent = new Intent();
        // The result uses the same "address" key that the edit launchers use for input.
        intent.putExtra("address", model);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data intent is read only for OK results with request code 100. The presenter copies
        // the new location fields into its model, keeping id and unit, and the merged model is
        // then displayed.
        if (resultCode == RESULT_OK && requestCode == 100) {
            TXMapAddressModel model = (TXMapAddressModel) data.getSerializableExtra("address");
            mPresenter.setAddress(model);
            showAddress(mPresenter.getAddress());
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the presenter's view before teardown makes late network callbacks return early.
        mPresenter.destroy();
        super.onDestroy();
    }
}
