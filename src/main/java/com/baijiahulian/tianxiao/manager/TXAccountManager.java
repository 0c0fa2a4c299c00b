/*
 * Keeps the one logged-in account in memory and saves it as an encrypted JSON string in a private
 * SharedPreferences file, so cacheLogin can restore it later. loginWithUser treats login types
 * differently. A logic login makes the account current at once. A cache login either uses the
 * saved data or first fetches login info. Every other type becomes current only after
 * getAccountAuthInfo succeeds. Some paths briefly swap mLoginAccount so the live TXContext from
 * getTxContext reports the candidate's campus to the data services, then swap it back. Lifecycle
 * listeners hear login, logout and permission changes; info-changed listeners hear campus, avatar
 * and org card edits.
 */
package com.baijiahulian.tianxiao.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.error.TXErrorModel;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.model.TXAccountModel;
import com.baijiahulian.tianxiao.model.TXAuthInfoModel;
import com.baijiahulian.tianxiao.model.TXLoginInfoModel;
import com.baijiahulian.tianxiao.model.TXNewAuthTokenModel;
import com.baijiahulian.tianxiao.service.TXAccountDataService;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.tianxiao.utils.TXEncryptUtils;
import com.baijiahulian.tianxiao.utils.TXUpgradeUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TXAccountManager {

    private static final String TAG = "TXAccountManager";
    /**
     * Null when logged out. During a pending cache-login or auth-info request it can briefly hold
     * a candidate account, so getters may see that account even though mIsLogin is false.
     */
    private TXAccountModel mLoginAccount;
    private Context mContext;
    /**
     * Kept apart from mLoginAccount, so a non-null account does not by itself mean logged in.
     */
    private boolean mIsLogin;
    /**
     * Created lazily by getSpAccountInfo; read it only through that method.
     */
    private SharedPreferences mSpAccountInfo;
    /**
     * ConcurrentLinkedQueue iterators are weakly consistent, so a listener may register or
     * unregister during a notification loop without a ConcurrentModificationException.
     */
    private ConcurrentLinkedQueue<TXAccountLifeCycleListener> mLifeCycleListeners = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<TXAccountInfoChangedListener> mAccountInfoChangedListeners = new ConcurrentLinkedQueue<>();

    /**
     * Source-only marker for the TYPE_*_LOGIN ints; it is not kept in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LOGIN_TYPE {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LOGOUT_TYPE {

    }

    /**
     * In loginWithUser, any value other than TYPE_LOGIC_LOGIN and TYPE_CACHE_LOGIN takes the
     * auth-info path, where TYPE_SWITCH_LOGIN also logs out the current account first.
     */
    public static final int TYPE_NORMAL_LOGIN = 0;
    public static final int TYPE_LOGIC_LOGIN = 1;
    public static final int TYPE_SWITCH_LOGIN = 2;
    public static final int TYPE_CACHE_LOGIN = 3;
    /**
     * Logout types are passed to onLogout; they reuse the numbers 0 and 1 but belong to
     * LOGOUT_TYPE.
     */
    public static final int TYPE_NORMAL_LOGOUT = 0;
    public static final int TYPE_SWITCH_ACCOUNT_LOGOUT = 1;

    // Singleton
    private TXAccountManager() {

    }

    public static TXAccountManager getInstance() {
        return InnerHolder.INSTANCE;
    }

    /**
     * INSTANCE is built when getInstance first touches this class, and the JVM makes that class
     * initialisation thread-safe.
     */
    static final class InnerHolder {
        private static final TXAccountManager INSTANCE = new TXAccountManager();

        private InnerHolder() {
        }
    }

    /**
     * Storing the application context keeps no Activity alive; before this runs, contexts from
     * getTxContext return null for getAndroidContext.
     */
    public void init(@NonNull Context context) {
        mContext = context.getApplicationContext();
    }

    // 从本地加密缓存中恢复账号并登录
    public void cacheLogin(TXBaseDataService.TXDataServiceListener listener) {
        // A missing key gives the empty string; if decryption yields empty text, loginWithUser
        // receives null and reports the failure code.
        String cached = getSpAccountInfo().getString("tx.cache.login.account.info", "");
        String json = TXEncryptUtils.getInstance().decryptAndReconfuse(cached);
        loginWithUser(!TextUtils.isEmpty(json) ? TXJsonUtil.getModel(json, TXAccountModel.class) : null, TYPE_CACHE_LOGIN, listener);
    }

    /**
     * Does nothing unless logged in with an empty newAuthToken; the fetched token is stored on the
     * current account and saved, with no callback to the caller.
     */
    public void checkAndLoadNewToken() {
        if (!mIsLogin || mLoginAccount == null) return;
        if (TextUtils.isEmpty(mLoginAccount.newAuthToken)) {
            TXAccountDataService accountDataService = TXCoreDataServiceManager.get(getTxContext()).getAccountDataService();
            if (accountDataService == null) return;
            accountDataService.getNewAuthToken(this, new TXBaseDataService.TXDataServiceObjectListener<TXNewAuthTokenModel>() {
                @Override
                public void onDataBack(TXServiceResultModel result, TXNewAuthTokenModel data, Object extra) {
                    // Failed results are dropped silently; mLoginAccount is checked again because
                    // a logout may clear it while the request is pending.
                    if (result.code != 0L) return;
                    if (!TextUtils.isEmpty(data.authToken) && mLoginAccount != null) {
                        mLoginAccount.newAuthToken = data.authToken;
                        saveUser(mLoginAccount);
                    }
                }
            });
        }
    }

    /**
     * With no account data service, or on a non-zero result code, the caller's listener is never
     * called; failures are only logged.
     */
    public void getOrgInfo(Object lifeCycle, final TXBaseDataService.TXDataServiceObjectListener<TXLoginInfoModel> listener) {
        TXAccountDataService accountDataService = TXCoreDataServiceManager.get(getTxContext()).getAccountDataService();
        if (accountDataService == null) return;
        accountDataService.getLoginInfo(lifeCycle, new TXBaseDataService.TXDataServiceObjectListener<TXLoginInfoModel>() {
            @Override
            public void onDataBack(TXServiceResultModel result, TXLoginInfoModel data, Object extra) {
                if (result.code != 0L) {
                    TXLog.d(TAG, result.toString());
                    return;
                }
                // Stops here when data is null or nobody is logged in, so neither the caller nor
                // the info listeners are told.
                if (!updateLoginInfo(data)) return;
                // The campus service is updated before any listener runs, so listeners already see
                // the new campus.
                TXDataServiceManager.get(getTxContext()).getCampusService().setCurrentCampusInfo(data.campus.name, data.campus.logo, data.campus.mSiteUrl, data.campus.number);

                if (listener != null)
                    listener.onDataBack(result, data, null);
                // Every listener gets onCampusNameChanged before any listener gets
                // onAccountAvatarChanged.
                for (TXAccountInfoChangedListener infoListener : mAccountInfoChangedListeners) {
                    infoListener.onCampusNameChanged();
                }

                for (TXAccountInfoChangedListener infoListener : mAccountInfoChangedListeners) {
                    infoListener.onAccountAvatarChanged();
                }
            }
        });
    }

    // 主要是把登陆的临时account model更新成全局的account model
    private boolean updateLoginInfo(TXLoginInfoModel loginInfo) {
        // Reads loginInfo.org, staff, campus and campusGroup without checks, so all four must be
        // non-null.
        if (loginInfo == null || mLoginAccount == null) return false;
        mLoginAccount.orgId = loginInfo.org.id;
        mLoginAccount.orgName = loginInfo.org.name;
        mLoginAccount.orgLogo = loginInfo.org.logo;
        mLoginAccount.orgSlogan = loginInfo.org.slogan;
        mLoginAccount.staffId = loginInfo.staff.id;
        mLoginAccount.accountName = loginInfo.staff.name;
        mLoginAccount.accountAvatar = loginInfo.staff.avatar;
        mLoginAccount.showCampusSwitch = loginInfo.showCampusSwitch();
        mLoginAccount.campusName = loginInfo.campus.name;
        mLoginAccount.campusLogo = loginInfo.campus.logo;
        mLoginAccount.homePage = loginInfo.campus.mSiteUrl;
        mLoginAccount.groupCampusCount = loginInfo.campusGroup.campusCount;
        // Saves right away, so the encrypted cache matches the updated in-memory account.
        saveUser(mLoginAccount);
        return true;
    }

    /**
     * False when there is no account or no permission list.
     */
    public boolean hasPermission(long permission) {
        if (mLoginAccount != null && mLoginAccount.usablePermissionList != null
                && mLoginAccount.usablePermissionList.contains(permission))
            return true;
        return false;
    }

    public boolean isExperienceAccount() {
        return mLoginAccount != null && mLoginAccount.isExperienceAccount();
    }

    /**
     * A null, empty or unchanged avatar returns without notifying or saving; otherwise listeners
     * are told before the save.
     */
    public void updateAccountAvatar(String avatar) {
        if (mLoginAccount != null && !TextUtils.isEmpty(avatar)) {
            if (avatar.equals(mLoginAccount.accountAvatar))
                return;
            mLoginAccount.accountAvatar = avatar;

            for (TXAccountInfoChangedListener infoListener : mAccountInfoChangedListeners) {
                infoListener.onAccountAvatarChanged();
            }
            saveUser(mLoginAccount);
        }
    }

    /**
     * Same guards as updateAccountAvatar, but no listener is notified of a logo change.
     */
    public void updateCampusLogo(String logo) {
        if (mLoginAccount != null && !TextUtils.isEmpty(logo)) {
            if (logo.equals(mLoginAccount.campusLogo))
                return;
            mLoginAccount.campusLogo = logo;
            saveUser(mLoginAccount);
        }
    }

    /**
     * The same logo and name go into both the org fields and the campus fields; nulls are stored
     * as given. Each listener gets onCampusNameChanged, then onOrgCardChanged.
     */
    public void updateOrgCardInfo(String logo, String name, String slogan) {
        if (mLoginAccount == null)
            return;
        mLoginAccount.orgSlogan = slogan;
        mLoginAccount.orgLogo = logo;
        mLoginAccount.orgName = name;
        mLoginAccount.campusLogo = logo;
        mLoginAccount.campusName = name;
        for (TXAccountInfoChangedListener infoListener : mAccountInfoChangedListeners) {
            infoListener.onCampusNameChanged();
            infoListener.onOrgCardChanged();
        }
        saveUser(mLoginAccount);
    }

    /**
     * Returns a new TXContext on every call, but its getters read the manager when called. So a
     * context made earlier reports whatever account is current at that moment, and -1 or null when
     * none is.
     */
    public TXContext getTxContext() {
        return new TXContext() {
            @Override
            public Context getAndroidContext() {
                return mContext;
            }

            @Override
            public long getCampusId() {
                return TXAccountManager.this.getCampusId();
            }

            @Override
            public String getCampusName() {
                return TXAccountManager.this.getCampusName();
            }
        };
    }

    /**
     * The queue allows duplicates: a listener added twice is notified twice, and each unregister
     * removes one copy.
     */
    public void registerLifeCycleListener(@NonNull TXAccountLifeCycleListener listener) {
        mLifeCycleListeners.add(listener);
    }

    public void unregisterLifeCycleListener(@NonNull TXAccountLifeCycleListener listener) {
        mLifeCycleListeners.remove(listener);
    }

    public void registerAccountInfoChangedListener(@NonNull TXAccountInfoChangedListener listener) {
        mAccountInfoChangedListeners.add(listener);
    }

    public void unregisterAccountInfoChangedListener(@NonNull TXAccountInfoChangedListener listener) {
        mAccountInfoChangedListeners.remove(listener);
    }

    /**
     * onSuccess runs before the state is cleared; this method never calls onError.
     */
    public void logout(@NonNull TXAccountLogoutListener listener) {
        listener.onSuccess();
        logout(TYPE_NORMAL_LOGOUT);
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    // access user property
    @Nullable
    public String getAuthToken() {
        if (mLoginAccount == null) return null;
        return mLoginAccount.authToken;
    }

    @Nullable
    public String getNewAuthToken() {
        if (mLoginAccount == null) return null;
        return mLoginAccount.newAuthToken;
    }

    @Nullable
    public String getMobile() {
        if (mLoginAccount == null) return null;
        return mLoginAccount.accountMobile;
    }

    @Nullable
    public String getHomePageUrl() {
        if (mLoginAccount == null) return null;
        return mLoginAccount.homePage;
    }

    @Nullable
    public TXAccountModel getAccountInfo() {
        return mLoginAccount;
    }

    /**
     * Numeric getters return -1 when logged out, except getGroupCampusCount, which returns 0.
     */
    public long getStaffId() {
        if (mLoginAccount != null)
            return mLoginAccount.staffId;
        return -1;
    }

    public long getUserNumber() {
        if (mLoginAccount != null)
            return mLoginAccount.campusNumber;
        return -1;
    }

    public long getCascadeId() {
        if (mLoginAccount != null)
            return mLoginAccount.cascadeId;
        return -1;
    }

    public long getCampusId() {
        if (mLoginAccount != null)
            return mLoginAccount.campusId;
        return -1;
    }

    public long getOrgId() {
        if (mLoginAccount != null)
            return mLoginAccount.orgId;
        return -1;
    }

    @Nullable
    public String getAccountAvatarUrl() {
        if (mLoginAccount == null) return null;
        return mLoginAccount.accountAvatar;
    }

    @Nullable
    public String getCampusLogoUrl() {
        if (mLoginAccount == null) return null;
        return mLoginAccount.campusLogo;
    }

    @Nullable
    public String getOrgLogoUrl() {
        if (mLoginAccount == null) return null;
        return mLoginAccount.orgLogo;
    }

    @Nullable
    public String getAccountName() {
        if (mLoginAccount == null) return null;
        return mLoginAccount.accountName;
    }

    @Nullable
    // 仅从账号信息中获取
    public String getCampusName() {
        if (mLoginAccount == null) return null;
        return mLoginAccount.campusName;
    }

    @Nullable
    public String getOrgName() {
        if (mLoginAccount == null) return null;
        return mLoginAccount.orgName;
    }

    @Nullable
    public String getFullAccountId() {
        if (mLoginAccount == null) return null;
        return mLoginAccount.getFullAccountId();
    }

    public boolean showCampusSwitch() {
        if (mLoginAccount == null) return false;
        return mLoginAccount.showCampusSwitch;
    }

    public String getVersionName() {
        if (mLoginAccount == null) return null;
        return mLoginAccount.versionName;
    }

    public int getGroupCampusCount() {
        if (mLoginAccount == null) return 0;
        return mLoginAccount.groupCampusCount;
    }

    /**
     * Returns the empty string when logged out, unlike the other string getters.
     */
    public String getMpQrCodeUrl() {
        if (mLoginAccount == null) {
            return "";
        } else {
            return mLoginAccount.mpQrCodeUrl;
        }
    }

    // may change some properties
    public void loginWithUser(final TXAccountModel user, @LOGIN_TYPE final int loginType, final TXBaseDataService.TXDataServiceListener loginCallback) {
        // A null user fails at once with the failure code 1012020002 and changes no state.
        if (user == null) {
            TXLog.d(TAG, "loginWithUser user == null");
            if (loginCallback != null)
                loginCallback.onDataBack(TXServiceResultModel.resultWithCode(1012020002L), null);
            return;
        }

        // Logic login: the account becomes current with no onLogin, no save and no auth-info
        // request, and the callback gets success straight away.
        if (loginType == TYPE_LOGIC_LOGIN) {
            mIsLogin = true;
            //临时替换
            mLoginAccount = user;
            // 初始化缓存
            TXCacheManager.getInstance().initUserCache(mLoginAccount.staffId, mLoginAccount.getCacheId(), mLoginAccount.campusId);
            if (loginCallback != null)
                loginCallback.onDataBack(TXServiceResultModel.resultWithCode(0L), null);
            return;
        } else if (loginType == TYPE_CACHE_LOGIN) {
            //小于0,表示没有登陆型数据
            if (user.staffId >= 0) {
                mIsLogin = true;
                mLoginAccount = user;
                // 初始化缓存
                TXCacheManager.getInstance().initUserCache(mLoginAccount.staffId, mLoginAccount.getCacheId(), mLoginAccount.campusId);
                //通知登陆
                for (TXAccountLifeCycleListener listener : mLifeCycleListeners) {
                    listener.onLogin();
                }
                if (loginCallback != null)
                    loginCallback.onDataBack(TXServiceResultModel.resultWithCode(0L), null);
                // The callback has already had success, so auth info is refreshed with no callback
                // and loginAfterSuccess false: only the version name and permissions change, then
                // the account is saved.
                updateAuthInfo(user, loginType, false, null);
                return;
            }
            // Set before the request so getTxContext reports this account's campus while
            // getLoginInfo runs; mIsLogin stays false.
            mLoginAccount = user;
            TXAccountDataService accountDataService = TXCoreDataServiceManager.get(getTxContext()).getAccountDataService();
            if (accountDataService == null) {
                // Clearing it avoids leaving a half-installed account behind.
                mLoginAccount = null;
                if (loginCallback != null)
                    loginCallback.onDataBack(TXServiceResultModel.resultWithCode(1012020002L), null);
                return;
            }
            accountDataService.getLoginInfo(this, new TXBaseDataService.TXDataServiceObjectListener<TXLoginInfoModel>() {
                @Override
                public void onDataBack(TXServiceResultModel result, TXLoginInfoModel data, Object extra) {
                    if (result.code != 0L) {
                        mLoginAccount = null;
                        TXLog.d(TAG, result.toString());
                        if (loginCallback != null)
                            loginCallback.onDataBack(result, null);
                        return;
                    }
                    //临时替换
                    mLoginAccount = user;
                    // mLoginAccount was just set to a non-null user, so this fails only when data
                    // is null.
                    if (!updateLoginInfo(data)) {
                        mIsLogin = false;
                        mLoginAccount = null;
                        if (loginCallback != null) {
                            loginCallback.onDataBack(TXServiceResultModel.resultWithCode(1012020002L), null);
                        }
                        return;
                    }

                    // Order after success: mark logged in, set up the user cache, notify onLogin,
                    // answer the callback, save, then refresh auth info.
                    mIsLogin = true;
                    TXCacheManager.getInstance().initUserCache(mLoginAccount.staffId, mLoginAccount.getCacheId(), mLoginAccount.campusId);

                    for (TXAccountLifeCycleListener listener : mLifeCycleListeners) {
                        listener.onLogin();
                    }

                    if (loginCallback != null)
                        loginCallback.onDataBack(result, null);
                    // save loginInfo
                    saveUser(mLoginAccount);
                    updateAuthInfo(user, loginType, false, null);
                }
            });
            return;
        }

        // Normal and switch logins, like any other type value, pass the callback on, and the
        // account becomes current only after the auth info arrives.
        updateAuthInfo(user, loginType, true, loginCallback);
    }

    /**
     * Listeners are notified while mLoginAccount still holds the outgoing account, so they can
     * read it; after that the account is cleared and the preference file wiped.
     */
    private void logout(@LOGOUT_TYPE int logoutType) {
        mIsLogin = false;
        for (TXAccountLifeCycleListener listener : mLifeCycleListeners) {
            listener.onLogout(logoutType);
        }
        mLoginAccount = null;
        clearLoginCache();
    }

    public void clearLoginCache() {
        // Clears every key in this preference file, not only the account entry; commit writes
        // synchronously.
        getSpAccountInfo().edit().clear().commit();
    }

    /**
     * Host replacement changes the live model in place, so the in-memory account gets the new URLs
     * too. If encryption gives empty text, nothing is written and the old cache stays.
     */
    private void saveUser(TXAccountModel user) {
        if (null == user) {
            return;
        }
        user.accountAvatar = TXUpgradeUtils.getInstance().replaceTmpHost(user.accountAvatar);
        user.orgLogo = TXUpgradeUtils.getInstance().replaceTmpHost(user.orgLogo);
        user.campusLogo = TXUpgradeUtils.getInstance().replaceTmpHost(user.campusLogo);

        String temp = TXJsonUtil.parse(user);
        temp = TXEncryptUtils.getInstance().encryptAndConfuse(temp);
        if (!TextUtils.isEmpty(temp)) {
            getSpAccountInfo().edit()
                    .putString("tx.cache.login.account.info", temp).commit();
        }
    }

    /**
     * The file comes from TXContextManager's application context, not from mContext.
     */
    private SharedPreferences getSpAccountInfo() {
        if (mSpAccountInfo == null) {
            mSpAccountInfo = TXContextManager.getInstance().getApplicationContext()
                    .getSharedPreferences("tx.cache.account.sp", Context.MODE_PRIVATE);
        }
        return mSpAccountInfo;
    }

    /**
     * Temporarily makes the given account current so the data service and auth-info request see
     * its campus and token, then restores the previous account in the callback unless the current
     * account was changed or cleared meanwhile. With
     * loginAfterSuccess, the account becomes current only after the auth info arrives. Otherwise
     * only the version name and permissions of the restored account are refreshed.
     */
    private void updateAuthInfo(final TXAccountModel account, @LOGIN_TYPE final int loginType, final boolean loginAfterSuccess, final TXBaseDataService.TXDataServiceListener callback) {
        // Saved so the account can be put back when the request fails or returns.
        final TXAccountModel preLoginAccount = mLoginAccount;
        // 临时changeuser,待check了需要更改权限信息了之后再用新用户的信息
        mLoginAccount = account;
        TXAccountDataService accountDataService = TXCoreDataServiceManager.get(getTxContext()).getAccountDataService();
        // The account is swapped in before this check, so on failure the previous account is
        // restored before the callback runs.
        if (account == null || accountDataService == null) {
            mLoginAccount = preLoginAccount;
            if (callback != null)
                callback.onDataBack(TXServiceResultModel.resultWithCode(1012020002L), null);
            return;
        }
        accountDataService.getAccountAuthInfo(this, account.authToken, new TXBaseDataService.TXDataServiceObjectListener<TXAuthInfoModel>() {
            @Override
            public void onDataBack(TXServiceResultModel result, TXAuthInfoModel data, Object extra) {
                // 重新换回没改过权限信息的用户
                if (mLoginAccount == account)
                    mLoginAccount = preLoginAccount;
                // The restore above happens only if mLoginAccount is still the same object as
                // account, so a login or logout made meanwhile is kept. On a non-zero code the
                // server result goes to the callback unchanged.
                if (result.code != 0L) {
                    TXLog.d(TAG, result.toString());
                    if (callback != null)
                        callback.onDataBack(result, null);
                    return;
                }
                if (loginAfterSuccess) {
                    if (data == null) {
                        if (callback != null) {
                            callback.onDataBack(TXServiceResultModel.resultWithCode(1012020002L), null);
                        }
                        return;
                    }
                    // Example, switching from A to B: A is restored after the request,
                    // logout(TYPE_SWITCH_ACCOUNT_LOGOUT) notifies listeners and wipes the
                    // preference file, and then B becomes current, gets onLogin and is saved
                    // below.
                    if (loginType == TYPE_SWITCH_LOGIN && mIsLogin) {
                        logout(TYPE_SWITCH_ACCOUNT_LOGOUT);
                    }

                    mIsLogin = true;
                    mLoginAccount = account;
                    mLoginAccount.versionName = data.versionName;
                    mLoginAccount.usablePermissionList = data.usablePermissionList;
                    // 初始化缓存
                    TXCacheManager.getInstance().initUserCache(mLoginAccount.staffId, mLoginAccount.getCacheId(), mLoginAccount.campusId);

                    for (TXAccountLifeCycleListener listener : mLifeCycleListeners) {
                        listener.onLogin();
                    }
                } else {
                    // Here mLoginAccount is the restored account, or whatever replaced it. The
                    // version name and permissions therefore go to that account, not necessarily
                    // to the account argument.
                    if (mLoginAccount == null || data == null) {
                        if (callback != null)
                            callback.onDataBack(TXServiceResultModel.resultWithCode(1012020002L), null);
                        return;
                    }
                    mLoginAccount.versionName = data.versionName;
                    // List.equals compares element by element and in order, so [1, 2] against [2,
                    // 1] counts as a change and fires onPermissionChanged.
                    if (mLoginAccount.usablePermissionList == null || !mLoginAccount.usablePermissionList.equals(data.usablePermissionList)) {
                        mLoginAccount.usablePermissionList = data.usablePermissionList;
                        for (TXAccountLifeCycleListener listener : mLifeCycleListeners) {
                            listener.onPermissionChanged();
                        }
                    } else {
                        TXLog.d(TAG, "updateAuthInfo no change");
                    }
                }

                // The callback runs before the save, so it sees the account before it is written
                // to the cache.
                if (callback != null)
                    callback.onDataBack(result, null);

                // save loginInfo
                saveUser(mLoginAccount);
            }
        });
    }

    /**
     * onLogin fires for cache logins and auth-info logins but not for logic logins;
     * onPermissionChanged fires only from the refresh path of updateAuthInfo.
     */
    public interface TXAccountLifeCycleListener {
        void onLogin();

        void onLogout(@LOGOUT_TYPE int logoutType);

        void onPermissionChanged();
    }

    public interface TXAccountLogoutListener {
        void onSuccess();

        void onError(TXErrorModel error);
    }

    /**
     * Notified by getOrgInfo and by the update methods, never by a login or logout.
     */
    public interface TXAccountInfoChangedListener {
        void onCampusNameChanged();

        void onOrgCardChanged();

        void onAccountAvatarChanged();
    }
}
