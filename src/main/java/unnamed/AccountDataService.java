/*
 * Wraps the account API calls: sending a verification code, logging in with a mobile number and
 * code, and fetching the account list or a single account. Each request method gives AccountApi an
 * anonymous ITXApiCallback and returns that call's Cancelable, so callers can cancel through the
 * handle. When the request completes, the callback passes the raw result, the caller's listener
 * and extra to the inherited processApiResult overload that matches the listener type. The tag
 * goes to AccountApi as given.
 */
package unnamed;

import com.baijiahulian.tianxiao.api.ITXApiCallback;
import com.baijiahulian.tianxiao.api.TXApiResultModel;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.network.TXRequestParams;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.vellelor.student.model.TXAccountModel;

public final class AccountDataService extends TXBaseDataService {
    private final AccountApi accountApi;

    public AccountDataService(TXContext context) {
        super(context);
        this.accountApi = new AccountApi(context);
    }

    /**
     * Uses the processApiResult overload that takes no model class, matching the plain
     * TXDataServiceListener.
     */
    public static final void dispatchResult(AccountDataService accountDataService, TXApiResultModel result,
                                TXBaseDataService.TXDataServiceListener callback, Object extra) {
        accountDataService.processApiResult(result, callback, extra);
    }

    /**
     * The raw Class cast lets any Class<?> fit the generic overload; both callers in this class
     * pass TXAccountModel.class, so their listeners receive arrays of that model.
     */
    public static final void dispatchArrayResult(AccountDataService accountDataService, TXApiResultModel result, Class<?> modelClass,
                                TXBaseDataService.TXDataServiceArrayListener callback, Object extra) {
        accountDataService.processApiResult(result, (Class) modelClass, callback, extra);
    }

    public static final void dispatchObjectResult(AccountDataService accountDataService, TXApiResultModel result, Class<?> modelClass,
                                TXBaseDataService.TXDataServiceObjectListener callback, Object extra) {
        accountDataService.processApiResult(result, (Class) modelClass, callback, extra);
    }

    /**
     * mobile and type are forwarded to AccountApi unchanged. The outcome reaches callback through
     * dispatchResult, with extra attached.
     */
    public final TXResourceManager.Cancelable sendVerifyCode(Object tag, String mobile, int type, final TXBaseDataService.TXDataServiceListener callback, final Object extra) {
        return this.accountApi.sendVerifyCode(tag, mobile, type, new ITXApiCallback() {
            @Override
            public final void onRequestCompleted(TXApiResultModel result, TXRequestParams params) {
                AccountDataService.dispatchResult(AccountDataService.this, result, callback, extra);
            }
        });
    }

    /**
     * Login reports through an array listener of TXAccountModel, so one mobile and code pair can
     * yield several accounts.
     */
    public final TXResourceManager.Cancelable login(Object tag, String mobile, String code, final TXBaseDataService.TXDataServiceArrayListener<TXAccountModel> callback, final Object extra) {
        return this.accountApi.login(tag, mobile, code, new ITXApiCallback() {
            @Override
            public final void onRequestCompleted(TXApiResultModel result, TXRequestParams params) {
                AccountDataService.dispatchArrayResult(AccountDataService.this, result, TXAccountModel.class, callback, extra);
            }
        });
    }

    public final TXResourceManager.Cancelable fetchAccounts(Object tag, final TXBaseDataService.TXDataServiceArrayListener<TXAccountModel> callback, final Object extra) {
        return this.accountApi.fetchAccounts(tag, new ITXApiCallback() {
            @Override
            public final void onRequestCompleted(TXApiResultModel result, TXRequestParams params) {
                AccountDataService.dispatchArrayResult(AccountDataService.this, result, TXAccountModel.class, callback, extra);
            }
        });
    }

    /**
     * Differs from fetchAccounts only in using the object listener, so the caller gets one
     * TXAccountModel instead of an array.
     */
    public final TXResourceManager.Cancelable fetchAccount(Object tag, final TXBaseDataService.TXDataServiceObjectListener<TXAccountModel> callback, final Object extra) {
        return this.accountApi.fetchAccount(tag, new ITXApiCallback() {
            @Override
            public final void onRequestCompleted(TXApiResultModel result, TXRequestParams params) {
                AccountDataService.dispatchObjectResult(AccountDataService.this, result, TXAccountModel.class, callback, extra);
            }
        });
    }
}
