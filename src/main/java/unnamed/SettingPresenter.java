/*
 * Fetches, selects and clears the signed-in account for an account-selection view. The constructor
 * binds itself to the view and shows the current account. loadAccount fetches the account list and
 * decides what the view shows, selectAccount stores a pick and opens details only when the account
 * changed, and logout clears the account. pendingRequest and requestTag hold the single
 * outstanding fetch, which destroy cancels.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.tianxiao.views.TXTips;
import com.vellelor.student.model.TXAccountModel;

import java.util.List;

import unnamed.AccountSelectContract.SelectPresenter;
import unnamed.AccountSelectContract.SelectView;

public final class SettingPresenter implements SelectPresenter {
    /**
     * Handle of the latest fetch; it is cancelled before a new fetch starts and in destroy.
     */
    private TXResourceManager.Cancelable pendingRequest;
    private Object requestTag;
    private final SelectView view;

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        TXResourceManager.Cancelable request = pendingRequest;
        if (request != null) {
            request.cancel();
        }

        pendingRequest = null;
        requestTag = null;
    }

    @Override
    public void loadAccount() {
        TXResourceManager.Cancelable request = pendingRequest;
        if (request != null) {
            request.cancel();
        }

        view.showLoading();
        pendingRequest = CampusServices.Companion.forContext(view.getTxContext()).getAccountService().fetchAccounts(this.requestTag, new TXBaseDataService.TXDataServiceArrayListener<TXAccountModel>() {
            @Override
            public final void onDataBack(final TXServiceResultModel resultModel, final List<TXAccountModel> list, Object o) {
                // A result that arrives after the view went inactive is dropped, and the loading
                // indicator is left as it is.
                if (!SettingPresenter.viewOf(SettingPresenter.this).isActive()) {
                    return;
                }

                SettingPresenter.viewOf(SettingPresenter.this).hideLoading();
                // Code 0 means success; any other code lets the result model show its own message.
                if (resultModel.code == 0L) {

                    final String emptyMessage = "账号为空，请联系机构添加";
                        // One account equal to the current one gives a tip, since there is nothing
                        // to switch to. One different account, or two or more, opens the picker
                        // with getAccount() as the selection. For example, a list of three always
                        // opens the picker.
                        if (list.isEmpty()) {
                            TXTips.show("账号为空，请联系机构添加");
                        } else if (list.size() == 1) {
                            Intrinsics.checkExpressionValueIsNotNull(list, "list");
                            TXAccountModel onlyAccount = CollectionsKt.firstOrNull(list);
                            if (onlyAccount == null) {
                                TXTips.show(emptyMessage);
                            } else if (Intrinsics.areEqual(onlyAccount, AccountManager.Companion.getInstance().getCurrentAccount())) {
                                TXTips.show("没有其他机构或校区的账号");
                            } else {
                                SettingPresenter.viewOf(SettingPresenter.this).showAccounts(list, AccountManager.Companion.getInstance().getAccount());
                            }
                        } else {
                            SelectView selectView = SettingPresenter.viewOf(SettingPresenter.this);
                            Intrinsics.checkExpressionValueIsNotNull(list, "list");
                            selectView.showAccounts(list, AccountManager.Companion.getInstance().getAccount());
                        }

                }else
                    resultModel.show();
                }
        }, null);
    }

    @Override
    public void selectAccount(TXAccountModel account) {
        Intrinsics.checkNotNullParameter(account, "account");
        // Read before setAccount overwrites it; areEqual treats two nulls as equal.
        TXAccountModel prevCurrentAccount = AccountManager.Companion.getInstance().getCurrentAccount();
        AccountManager.Companion.getInstance().setAccount(account);
        view.showAccount(account);
        if (!Intrinsics.areEqual(prevCurrentAccount, account)) {
            // Picking the current account again only refreshes the header, while a different
            // account also opens the main screen.
            view.showAccountDetail(account);
        }
    }

    @Override
    public void logout() {
        // The stored account is cleared before the view resets its campus and leaves for the login
        // screen.
        AccountManager.Companion.getInstance().clearAccount();
        view.showLoggedOut();
    }

    public SettingPresenter(SelectView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        // A new tag for this presenter's requests; destroy nulls it.
        this.requestTag = new Object();
        // Binds first, so the view's presenter is already set when showAccount runs during
        // construction.
        this.view.setPresenter(this);
        TXAccountModel currentAccount = AccountManager.Companion.getInstance().getCurrentAccount();
        if (currentAccount != null) {
            this.view.showAccount(currentAccount);
        }

    }

    public static final SelectView viewOf(SettingPresenter settingPresenter) {
        return settingPresenter.view;
    }

}
