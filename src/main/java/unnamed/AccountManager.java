/*
 * Holds the signed-in account in one process-wide instance, created lazily on the first
 * Companion.getInstance() call. The account in memory is mirrored into the common cache under
 * "cache.account" as JSON passed through TXEncryptUtils, which lets restoreAccount reload it
 * later. setAccount and clearAccount also push the auth token, or null, to the analytics service.
 * The token, campus name and campus id getters return an empty string or 0 when no account is
 * held. NetworkConfig reads getAuthToken when it builds request headers.
 */
package unnamed;

import com.baijiahulian.tianxiao.base.cache.TXCommonCache;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.service.TXAnalyticsService;
import com.baijiahulian.tianxiao.utils.TXEncryptUtils;
import com.vellelor.student.model.TXAccountModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * TXAccountManager
 */

public final class AccountManager {
    public static final Companion Companion = new Companion(null);
    /**
     * SYNCHRONIZED mode ensures concurrent first calls build only one instance through
     * ManagerInitializer.
     */
    private static final Lazy<AccountManager> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            ManagerInitializer.INSTANCE);
    private TXAccountModel account;

    private AccountManager() {}

    public AccountManager(DefaultConstructorMarker marker) {
        this();
    }

    public final TXAccountModel getAccount() {
        return account;
    }

    /**
     * When loadAccountCache yields null, the method returns false and leaves the current account
     * as it was; only a successful load replaces it.
     */
    public final boolean restoreAccount() {
        TXAccountModel cachedAccount = loadAccountCache();
        if (cachedAccount == null) {
            return false;
        }
        account = cachedAccount;
        return true;
    }

    public final void setAccount(TXAccountModel account) {
        this.account = account;
        saveAccountCache(account);
        // Precondition: account is non-null, because its authToken is read here after the field
        // and cache have already been written.
        TXAnalyticsService.Companion.getInstance().setUserAuthToken(account.authToken);
    }

    public final void clearAccount() {
        this.account = null;
        removeAccountCache();
        TXAnalyticsService.Companion.getInstance().setUserAuthToken(null);
    }

    public final void updateAccount(TXAccountModel account) {
        // Applies only when the incoming model equals the current one by its equals method;
        // otherwise the call does nothing. authToken and campusId are not among the copied fields,
        // so an update leaves them as they were.
        if (Intrinsics.areEqual(account, this.account)) {
            TXAccountModel currentAccount = this.account;
            if (currentAccount != null) {
                currentAccount.avatar = account.avatar;
                currentAccount.name = account.name;
                currentAccount.mobile = account.mobile;
                currentAccount.sex = account.sex;
                currentAccount.province = account.province;
                currentAccount.city = account.city;
                currentAccount.campusName = account.campusName;
                currentAccount.campusLogo = account.campusLogo;
                currentAccount.orgLogo = account.orgLogo;
                currentAccount.orgName = account.orgName;
                saveAccountCache(currentAccount);
            }
        }
    }

    public final boolean isLoggedIn() {
        return account != null;
    }

    private final void saveAccountCache(TXAccountModel account) {
        TXCommonCache.getInstance().putStringSync("cache.account", TXEncryptUtils.getInstance().encryptAndConfuse(TXJsonUtil.parse(account)));
    }

    private final TXAccountModel loadAccountCache() {
        // Reverses saveAccountCache: it reads the stored string, decrypts it with
        // decryptAndReconfuse, and parses the JSON into a TXAccountModel.
        return (TXAccountModel) TXJsonUtil.getModel(TXEncryptUtils.getInstance().decryptAndReconfuse(TXCommonCache.getInstance().getString("cache.account", "")), TXAccountModel.class);
    }

    private final void removeAccountCache() {
        TXCommonCache.getInstance().removeSync("cache.account");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final AccountManager getInstance() {
            return AccountManager.instanceLazy.getValue();
        }
    }

    public final TXAccountModel getCurrentAccount() {
        return account;
    }

    public final String getAuthToken() {
        String tempAuthToken;
        TXAccountModel tempAccount = account;
        // Yields an empty string when there is no account or no token, so callers such as the
        // header builder never get null.
        return (tempAccount == null || (tempAuthToken = tempAccount.authToken) == null) ? "" : tempAuthToken;
    }

    public final String getCampusName() {
        String tempCampusName;
        TXAccountModel tempAccount = account;
        return (tempAccount == null || (tempCampusName = tempAccount.campusName) == null) ? "" : tempCampusName;
    }

    public final long getCampusId() {
        TXAccountModel tempAccount = account;
        // Returns 0 when no account is held.
        return tempAccount != null ? tempAccount.campusId : 0L;
    }
}
