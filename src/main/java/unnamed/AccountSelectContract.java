/*
 * Defines the view and presenter pair for the account picker. The presenter loads the account or
 * accounts, handles a selection or a logout, and drives the view through the show and loading
 * calls. The view supplies the TXContext and reports whether it is active.
 */
package unnamed;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.ui.TXBasePresenter;
import com.baijiahulian.tianxiao.ui.TXBaseView;
import com.vellelor.student.model.TXAccountModel;

import java.util.List;

public final class AccountSelectContract {
    public interface SelectView extends TXBaseView<SelectPresenter> {
        void showAccounts(List<? extends TXAccountModel> accounts, TXAccountModel selectedAccount);

        void showAccount(TXAccountModel account);

        void showLoggedOut();

        void showAccountDetail(TXAccountModel account);

        void showLoading();

        void hideLoading();

        TXContext getTxContext();

        boolean isActive();
    }

    /**
     * Selecting an account and logging out are separate calls.
     */
    public interface SelectPresenter extends TXBasePresenter {
        void loadAccount();
        void selectAccount(TXAccountModel account);
        void logout();
    }
}
