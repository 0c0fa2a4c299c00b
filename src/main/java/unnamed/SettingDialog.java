/*
 * Shows a full-width settings dialog with the current account, the app version, two help-page
 * links, account switching and logout, acting as the view side of a presenter pair.
 * onActivityCreated creates a SettingPresenter, whose constructor binds itself back through
 * setPresenter and fills the account header. Clicks then go to the presenter, which calls back
 * showLoading, showAccounts, showAccountDetail or showLoggedOut. Views are fetched through
 * findCachedViewById, whose cache lasts until onDestroyView, and the presenter is destroyed in
 * onDestroy. Companion.show builds the dialog with its context arguments and adds it.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.vellelor.ui.TXBaseDialogFragment;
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

import java.util.HashMap;
import java.util.List;

import unnamed.AccountSelectContract.SelectPresenter;
import unnamed.AccountSelectContract.SelectView;

public final class SettingDialog extends TXBaseDialogFragment implements SelectView {
    /**
     * Holds show, the way callers open this dialog; it is built with a null marker.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned only in bindPresenter, which the presenter's constructor reaches through
     * setPresenter; it stays null until onActivityCreated runs.
     */
    private SelectPresenter presenter;

    @Override
    public void setPresenter(SelectPresenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Frameless style with the app dialog theme; being cancelable lets the back key or an
        // outside tap close it.
        this.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TXAppDialog);
        this.setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Must run before the dialog gets its content, which DialogFragment sets after this method
        // returns.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }

        window = this.getDialog().getWindow();
        if (window != null) {
            // A ColorDrawable with no color is fully transparent, so only the inflated layout's
            // own background shows.
            window.setBackgroundDrawable(new ColorDrawable());
        }

        window = this.getDialog().getWindow();
        if (window != null) {
            View view = window.getDecorView();
            if (view != null) {
                // Removing the decor padding lets the layout reach the screen edges together with
                // the MATCH_PARENT width set below.
                view.setPadding(0, 0, 0, 0);
            }
        }

        window = this.getDialog().getWindow();
        // The attributes are changed here and written back with setAttributes so the window
        // applies the full width and content height.
        WindowManager.LayoutParams params = window != null ? window.getAttributes() : null;
        if (params != null) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }

        if (params != null) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        window = this.getDialog().getWindow();
        if (window != null) {
            window.setAttributes(params);
        }

        // attachToRoot is false because the dialog attaches the returned view itself.
        return inflater.inflate(R.layout.tx_dialog_setting, container, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // The constructor calls setPresenter on this dialog, so presenter is set and the header
        // filled before any listener below can fire. The view already exists at this point, so
        // findCachedViewById can resolve ids.
        new SettingPresenter(this);
        TextView tvVersion = (TextView)this.findCachedViewById(R.id.tv_version);
        Intrinsics.checkExpressionValueIsNotNull(tvVersion, "tv_version");
        tvVersion.setText(TXDeployManager.getVersion());

        ImageButton ibClose = (ImageButton)this.findCachedViewById(R.id.ib_close);
        ibClose.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SettingDialog.this.dismiss();
            }
        });
        ConstraintLayout clAccount = (ConstraintLayout)this.findCachedViewById(R.id.cl_account);
        clAccount.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Reads the field directly; the presenter created above has already bound itself.
                presenter.loadAccount();
            }
        });
        // Both links open a fixed help page in TXWebViewFragment with this dialog's context.
        LinearLayout llUserAgreement = (LinearLayout)this.findCachedViewById(R.id.ll_user_agreement);
        llUserAgreement.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                TXWebViewFragment.launch(SettingDialog.this.getTxContext(), "http://m.helpdesk.example/helpcenter/detail/201");
            }
        });
        LinearLayout llPrivacy = (LinearLayout)this.findCachedViewById(R.id.ll_privacy);
        llPrivacy.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                TXWebViewFragment.launch(SettingDialog.this.getTxContext(), "http://m.helpdesk.example/helpcenter/detail/176");
            }
        });
        Button btnLogout = (Button)this.findCachedViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Logout goes through a confirmation alert and does not reach the presenter
                // directly.
                showLogoutConfirm();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Relies on onActivityCreated having created the presenter; if that step never ran,
        // presenter is still null here.
        this.presenter.destroy();
    }

    private void showLogoutConfirm() {
        // The cancel button uses the shared DismissClickListener. The confirm listener closes the
        // alert before asking the presenter to log out.
        TXAlert.showMessage(this.getContext(), "确定退出登录吗？", null, this.getString(R.string.tx_cancel), DismissClickListener.INSTANCE, this.getString(R.string.tx_confirm), new TXAlert.TXAlertOnButtonClickListener() {
            public final void onButtonClick(TXAlert alert) {
                alert.dismiss();
                SettingDialog.requirePresenter(SettingDialog.this).logout();
            }
        });
    }

    public void bindPresenter(SelectPresenter presenter) {
        // Throws at once on null, so a bind never leaves presenter null.
        Intrinsics.checkNotNullParameter(presenter, "presenter");

        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        TXLoading.show(this.getContext());
    }

    @Override
    public void hideLoading() {
        TXLoading.hide();
    }

    @Override
    public void showAccount(TXAccountModel account) {
        Intrinsics.checkNotNullParameter(account, "account");
        // Loads the avatar with the default student-avatar display options.
        ImageLoader.displayImage(account.avatar, (TXAvatarView)this.findCachedViewById(R.id.iv_avatar), TXImageLoaderUtils.createDefaultStudentAvatarOptions());
        TextView tvName = (TextView)this.findCachedViewById(R.id.tv_name);
        // Each of these checks throws if the layout has no view with that id.
        Intrinsics.checkExpressionValueIsNotNull(tvName, "tv_name");
        tvName.setText(account.name);
        TextView tvMobile = (TextView)this.findCachedViewById(R.id.tv_mobile);
        Intrinsics.checkExpressionValueIsNotNull(tvMobile, "tv_mobile");
        tvMobile.setText(account.mobile);
        TextView tvOrg = (TextView)this.findCachedViewById(R.id.tv_org);
        Intrinsics.checkExpressionValueIsNotNull(tvOrg, "tv_org");
        tvOrg.setText(account.orgName);
        TextView tvCampus = (TextView)this.findCachedViewById(R.id.tv_campus);
        Intrinsics.checkExpressionValueIsNotNull(tvCampus, "tv_campus");
        tvCampus.setText(account.campusName);
    }

    @Override
    public void showAccounts(List<? extends TXAccountModel> accounts, TXAccountModel selectedAccount) {
        // Opens the account picker with the list and the current selection. A pick goes back to
        // the presenter's selectAccount, which refreshes the header and may open the main screen.
        Intrinsics.checkNotNullParameter(accounts, "accounts");

        AccountPickDialog.Companion pickDialog = AccountPickDialog.Companion;
        TXContext txContext = this.getTxContext();
        FragmentManager fragmentManager = this.getFragmentManager();
        // A detached dialog has no fragment manager, and throwNpe throws NullPointerException in
        // that case.
        if (fragmentManager == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "fragmentManager!!");
        pickDialog.showWithSelection(txContext, fragmentManager, accounts, selectedAccount, (AccountPickDialog.AccountPickListener)(new AccountPickDialog.AccountPickListener() {
            @Override
            public void onAccountPicked(TXAccountModel account) {
                Intrinsics.checkNotNullParameter(account, "account");

                SettingDialog.requirePresenter(SettingDialog.this).selectAccount(account);
            }
        }));
    }

    @Override
    public void showAccountDetail(TXAccountModel account) {
        Intrinsics.checkNotNullParameter(account, "account");
        // Records the chosen account's campus id and name in mCampusId and mCampusName before
        // launching the main activity.
        mCampusId = account.campusId;
        mCampusName = account.campusName;
        TXMainActivity.Launcher.launch(this);
    }

    @Override
    public void showLoggedOut() {
        // Resets the campus to 0 and an empty name, opens the login screen, and then closes this
        // dialog.
        mCampusId = 0L;
        mCampusName = "";
        TXLoginActivity.Companion.launch(this);
        this.dismiss();
    }

    /**
     * Static accessor used by the anonymous listeners. It throws
     * UninitializedPropertyAccessException while presenter is null rather than returning null.
     */
    public static final SelectPresenter requirePresenter(SettingDialog dialog) {
        SelectPresenter presenter = dialog.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedProperty("presenter");
        }

        return presenter;
    }

    /**
     * Maps a view id to the view found under getView(); it is created lazily and emptied in
     * onDestroyView.
     */
    private HashMap viewCache;

    // Looks up views by id once and keeps them until the view is destroyed
    public View findCachedViewById(int id) {
        if (viewCache == null)
            viewCache = new HashMap<Integer,View>();
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View target = getView();
            // Before the view is created or after it is destroyed, there is no view, so the lookup
            // returns null and caches nothing.
            if (target == null)
                return null;
            view = target.findViewById(id);
            // An id missing from the layout stores null, so later calls for that id search the
            // tree again.
            viewCache.put(id,view);
        }
        return view;
    }

    public void clearViewCache() {
        if (viewCache != null)
            viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so views from a destroyed hierarchy are not handed out after the dialog builds a
        // new one.
        clearViewCache();
    }

    public static final class Companion {
        public final void show(TXContext txContext, FragmentManager fm) {
            Intrinsics.checkNotNullParameter(txContext, "txContext");
            Intrinsics.checkNotNullParameter(fm, "fm");
            SettingDialog settingDialog = new SettingDialog();
            Bundle bundle = new Bundle();
            // The bundle goes through wrapBundle with the caller's context before it becomes the
            // dialog's arguments.
            TXContextUtil.wrapBundle(bundle, txContext);
            settingDialog.setArguments(bundle);
            // Added without a container, so it shows in the dialog's own window. The tag lets
            // findFragmentByTag locate it. commitAllowingStateLoss does not throw after state is
            // saved, but the add can be lost if the activity is restored.
            fm.beginTransaction().add((Fragment)settingDialog, "TXSettingDialog").commitAllowingStateLoss();
        }

        private Companion() {
        }

        /**
         * Takes an unused marker and only delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
