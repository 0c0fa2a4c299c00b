/*
 * Settings screen that shows the current account, the app version and two help-page links, and
 * hands account and logout actions to an AccountSelectContract.SelectPresenter stored through
 * setPresenter. Tapping the account row asks the presenter to loadAccount. The showAccounts
 * callback opens TXAccountPickActivity with request code 1001, and onActivityResult passes the
 * returned account to the presenter's selectAccount. showAccountDetail saves the campus and opens
 * the main screen, and logout passes through a confirmation alert before calling the presenter.
 * Every read of the presenter field throws until setPresenter has stored a value.
 */
package com.vellelor.student.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.vellelor.uikit.avatar.TXAvatarView;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;
import com.baijiahulian.vellelor.views.TXAlert;
import com.baijiahulian.tianxiao.views.TXLoading;
import com.vellelor.student.R;
import com.vellelor.student.model.TXAccountModel;
import com.vellelor.student.ui.TXLoginActivity;
import com.vellelor.student.ui.TXMainActivity;
import com.vellelor.student.ui.accountpick.TXAccountPickActivity;

import java.util.HashMap;
import java.util.List;

import unnamed.AccountSelectContract;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.SettingPresenter;

public final class TXSettingActivity extends TXBaseActivity implements AccountSelectContract.SelectView
{
    public static final SettingLauncher launcher = new SettingLauncher(null);

    @Override
    public boolean bindContentView() {
        setContentView(R.layout.tx_activity_setting);
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCenterTitle("设置");
        showBackBtn();
        // The new SettingPresenter is not kept here; the presenter field is filled only when
        // setPresenter is called.
        new SettingPresenter(this);
        TextView versionView = (TextView)findCachedView(R.id.tv_version);
        Intrinsics.checkExpressionValueIsNotNull(versionView, "tv_version");
        versionView.setText(TXDeployManager.getVersion());
        ((ConstraintLayout)findCachedView(R.id.cl_account)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // This goes through getPresenter, which throws an
                // UninitializedPropertyAccessException if no presenter has been attached yet.
                TXSettingActivity.getPresenter(TXSettingActivity.this).loadAccount();
            }
        });
        ((LinearLayout)findCachedView(R.id.ll_user_agreement)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TXWebViewFragment.launch(getTxContext(), "http://m.learning-portal.example/helpcenter/detail/201");
            }
        });
        ((LinearLayout)findCachedView(R.id.ll_privacy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TXWebViewFragment.launch(getTxContext(), "http://m.learning-portal.example/helpcenter/detail/176");
            }
        });
        ((Button)findCachedView(R.id.btn_logout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TXSettingActivity.this.showLogoutDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 must match the request code passed in showAccounts. A cancelled pick, another
        // request, or a result without the "intent.data" extra leaves the current account
        // unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            TXAccountModel model = data != null ? (TXAccountModel) data.getSerializableExtra("intent.data") : null;
            if (model != null) {
                AccountSelectContract.SelectPresenter selectPresenter = this.presenter;
                if (selectPresenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                }
                selectPresenter.selectAccount(model);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released when the screen is destroyed; this also throws if none was
        // ever attached.
        AccountSelectContract.SelectPresenter selectPresenter = this.presenter;
        if (selectPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        selectPresenter.destroy();
    }

    private final void showLogoutDialog() {
        // Cancel only closes the alert. Confirm closes it first and then asks the presenter to log
        // out.
        TXAlert.showMessage(this, "确定退出登录吗？", null, getString(R.string.tx_cancel), (TXAlert.TXAlertOnButtonClickListener)DismissButtonListener.INSTANCE, getString(R.string.tx_confirm), (TXAlert.TXAlertOnButtonClickListener) new TXAlert.TXAlertOnButtonClickListener() {
            @Override
            public final void onButtonClick(TXAlert alert) {
                alert.dismiss();
                getPresenter(TXSettingActivity.this).logout();
            }
        });
    }

    public static final class SettingLauncher {
        private SettingLauncher() {
        }

        public SettingLauncher(DefaultConstructorMarker marker) {
            this();
        }

        public final void launch(TXContext txContext) {
            Intrinsics.checkParameterIsNotNull(txContext, "txContext");
            // The intent is built from the TXContext's Android context and started without waiting
            // for a result, unlike the account picker.
            Intent intent = new Intent(txContext.getAndroidContext(), TXSettingActivity.class);
            TXContextUtil.wrapIntent(intent, txContext);
            txContext.getAndroidContext().startActivity(intent);
        }
    }

    // Returns the activity's presenter, failing if it has not been set yet
    public static final AccountSelectContract.SelectPresenter getPresenter(TXSettingActivity activity) {
        // The click listeners and the logout confirm action reach the presenter through this
        // method.
        AccountSelectContract.SelectPresenter selectPresenter = activity.presenter;
        if (selectPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return selectPresenter;
    }

    @Override
    public void setPresenter(AccountSelectContract.SelectPresenter selectPresenter) {
        // This forwards to attachPresenter, which rejects null before storing, so the field never
        // holds a null passed in here.
        attachPresenter(selectPresenter);
    }

    public void attachPresenter(AccountSelectContract.SelectPresenter selectPresenter) {
        Intrinsics.checkParameterIsNotNull(selectPresenter, "presenter");
        this.presenter = selectPresenter;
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
    public void showAccount(TXAccountModel account) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        // The avatar is loaded through ImageLoader with the default student avatar options.
        ImageLoader.displayImage(account.avatar, (TXAvatarView)findCachedView(R.id.iv_avatar), TXImageLoaderUtils.createDefaultStudentAvatarOptions());
        TextView nameView = (TextView)findCachedView(R.id.tv_name);
        Intrinsics.checkExpressionValueIsNotNull(nameView, "tv_name");
        nameView.setText(account.name);
        TextView mobileView = (TextView)findCachedView(R.id.tv_mobile);
        Intrinsics.checkExpressionValueIsNotNull(mobileView, "tv_mobile");
        mobileView.setText(account.mobile);
        TextView orgView = (TextView)findCachedView(R.id.tv_org);
        Intrinsics.checkExpressionValueIsNotNull(orgView, "tv_org");
        orgView.setText(account.orgName);
        TextView campusView = (TextView)findCachedView(R.id.tv_campus);
        Intrinsics.checkExpressionValueIsNotNull(campusView, "tv_campus");
        campusView.setText(account.campusName);
    }

    @Override
    public void showAccounts(List<? extends TXAccountModel> list, TXAccountModel selectedAccount) {
        Intrinsics.checkParameterIsNotNull(list, "accounts");
        // The fixed code 1001 ties this launch to the check in onActivityResult. A null
        // selectedAccount opens the picker with no row marked.
        TXAccountPickActivity.launcher.launchWithSelection(this, this.getTxContext(), list, selectedAccount, 1001);
    }

    @Override
    public void showAccountDetail(TXAccountModel account) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        // The campus id and name are saved to mCampusId and mCampusName before the main screen is
        // opened.
        this.mCampusId = account.campusId;
        this.mCampusName = account.campusName;
        TXMainActivity.Launcher.launch(this);
    }

    @Override
    public void showLoggedOut() {
        // The campus state is cleared to 0 and an empty name, and the login screen is opened.
        // finish() then removes this screen, so Back does not return to it.
        this.mCampusId = 0L;
        this.mCampusName = "";
        TXLoginActivity.launch(this);
        this.finish();
    }

    private HashMap findViewCache;

    // Looks up a view by id, caching the result
    public View findCachedView(final int id) {
        // This works like the picker's cache: the map is built lazily, and ids that return null
        // are looked up again on each call.
        if (findViewCache == null) {
            findViewCache = new HashMap();
        }
        View view = (View) findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * Set only by attachPresenter. getPresenter, onActivityResult and onDestroy all check it and
     * throw while it is still null.
     */
    private AccountSelectContract.SelectPresenter presenter;
}
