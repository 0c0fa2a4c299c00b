/*
 * Sets up the TX framework managers and SDKs in stages when the application starts. onCreate
 * initialises the cache and crash reporting, picking the crash setup by whether the deploy channel
 * is "test". Only in the main process does it go on to prepare context, common cache and image
 * loading, and hand a listener to the start-protection manager. When protection completes, that
 * listener chooses the deploy environment, then starts the session, analytics, services and player
 * SDK. On the test channel, setVersionType stores an environment and local host in TXCommonCache,
 * and getEnvironmentType reads them back after the forced restart.
 */
package com.vellelor.student;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.api.TXApiConfigInterface;
import com.baijiahulian.tianxiao.base.cache.TXCommonCache;
import com.baijiahulian.tianxiao.base.error.TXErrorConst;
import com.baijiahulian.tianxiao.base.gallery.TXImagePickerManager;
import com.baijiahulian.tianxiao.base.gallery.listener.TXImageCropperListener;
import com.baijiahulian.tianxiao.base.gallery.listener.TXImageLoaderListener;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.network.TXAgePeriodManager;
import com.baijiahulian.tianxiao.base.network.TXNetworkConfigInterface;
import com.baijiahulian.tianxiao.config.TXApiConfig;
import com.baijiahulian.tianxiao.config.TXWebViewConfig;
import com.baijiahulian.tianxiao.listener.IApplication;
import com.baijiahulian.tianxiao.listener.TXApplicationStateListener;
import com.baijiahulian.tianxiao.listener.TXWebViewConfigInterface;
import com.baijiahulian.tianxiao.manager.TXAccountManager;
import com.baijiahulian.tianxiao.manager.TXApiManager;
import com.baijiahulian.tianxiao.manager.TXCacheManager;
import com.baijiahulian.tianxiao.manager.TXContextManager;
import com.baijiahulian.tianxiao.manager.TXCrashManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.tianxiao.manager.TXHotFixManager;
import com.baijiahulian.tianxiao.manager.TXManager;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;
import com.baijiahulian.tianxiao.manager.TXNetworkManager;
import com.baijiahulian.tianxiao.manager.TXNotificationChannelManager;
import com.baijiahulian.tianxiao.manager.TXStartProtectionManager;
import com.baijiahulian.tianxiao.manager.TXUpdateManagerV2;
import com.baijiahulian.tianxiao.manager.TXWebViewManger;
import com.baijiahulian.tianxiao.receiver.TXApplicationStateReceiver;
import com.baijiahulian.tianxiao.service.TXAnalyticsService;
import com.baijiahulian.tianxiao.service.TXImagePickerCropperLoader;
import com.baijiahulian.tianxiao.service.TXImagePickerFrescoLoader;
import com.baijiahulian.tianxiao.service.TXStatisticsService;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewJockeyRegister;
import com.baijiahulian.tianxiao.utils.TXAppUtils;
import com.baijiahulian.tianxiao.views.TXTips;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.livecore.LiveSDK;

import java.io.File;

import unnamed.ApiConfigs;
import unnamed.NetworkConfig;
import unnamed.SessionState;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class App extends Application implements IApplication, TXApplicationStateListener {

    public static final Companion companion = new Companion(null);

    /**
     * Deploy channel, compared with "test" to separate test builds from online ones; isTestChannel
     * refills it if it is empty.
     */
    private String channel;

    @Override
    protected void attachBaseContext(Context base) {
        Intrinsics.checkParameterIsNotNull(base, "base");
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // If caching is disabled, onCreate stops here in every process, before crash reporting or
        // any protection callback is set up.
        TXCacheManager.getInstance().init(this);
        if (!TXCacheManager.getInstance().enableCache()) {
            return;
        }
        this.channel = TXDeployManager.getChannel(this);
        // Kept in a local so the listener below reuses the same answer for initPlayerSdk.
        boolean isTest = isTestChannel();
        if (isTest) {
            TXCrashManager.getInstance().init(this, true, "YOUR_CRASH_APP_ID_TEST");
        } else {
            TXCrashManager.getInstance().init(this, false, "YOUR_CRASH_APP_ID_ONLINE");
        }
        // Runs only after TXStartProtectionManager calls back. The order inside matters: the
        // deploy environment is set first so that the session, analytics and service setup that
        // follow see it, and state tracking is registered last.
        TXStartProtectionManager.TXProtectListener protectListener = (TXStartProtectionManager.TXProtectListener) new TXStartProtectionManager.TXProtectListener() {
            @Override
            public final void onProtectCompleted() {
                TXDeployManager.init(App.this, App.this.getEnvironmentType());
                // debug flag: 1 unless the build type is RELEASE
                SessionState.Companion.init(App.this, "vellelor_student", "YOUR_APP_KEY",
                        !Intrinsics.areEqual("DEBUG", "RELEASE") ? 1 : 0, 0);
                TXAnalyticsService.Companion.getInstance().init();
                App.this.initServices();
                App.this.initPlayerSdk(isTest);
                App.this.registerActivityLifecycleCallbacks(new TXApplicationStateReceiver(App.this));
            }
        };
        // Other processes return before the protection manager receives the listener, so none of
        // the deferred setup runs there; crash reporting is already set up by this point.
        if (!TXAppUtils.isMainProcess(this)) {
            TXLog.d("App", "in service process");
            return;
        }
        TXContextManager.getInstance().init(this);
        // Must come before the protection manager starts, because getEnvironmentType reads
        // TXCommonCache inside the callback.
        TXCommonCache.getInstance().init(this);
        TXManager.initImageLoader(this);
        TXStartProtectionManager.getInstance().init(this, protectListener);
    }

    /**
     * Called once from the protection callback; the API manager gets both the framework and app
     * configs, and network setup uses the app's NetworkConfig singleton.
     */
    private final void initServices() {
        TXApiManager.getInstance().init((TXApiConfigInterface) TXApiConfig.getInstance(), (TXApiConfigInterface) ApiConfigs.getDefault());
        TXNetworkManager networkManager = TXNetworkManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(networkManager, "TXNetworkManager.getInstance()");
        networkManager.getNetworkV2().init((TXNetworkConfigInterface) NetworkConfig.Companion.getInstance());
        TXAgePeriodManager.init(this, "tx_age_period");
        TXErrorConst.init(this);
        TXNotificationChannelManager.getInstance().init(this);
        TXUpdateManagerV2.getInstance().init();
        TXWebViewManger.getInstance().init(this, (TXWebViewConfigInterface) new TXWebViewConfig());
        TXWebViewJockeyRegister.registerCommonHandler();
        TXImagePickerManager.getInstance().init((TXImageLoaderListener) new TXImagePickerFrescoLoader(), (TXImageCropperListener) new TXImagePickerCropperLoader());
        // Same version mark and build number that getVersionMark and getBuildNum return, so change
        // them together.
        TXCrashManager.getInstance().setNormalInfo("DEFAULT", "6");
        File fileDir = TXFileManager.getFileDir(this, "Logs");
        if (fileDir != null) {
            // A failed mkdirs is only logged, and the logger is still pointed at the directory;
            // the logger's flag is true only on the "test" channel.
            if (!fileDir.exists() && !fileDir.mkdirs()) {
                TXLog.e("App", "create log dir error");
            }
            TXLog.initLogger(fileDir, Intrinsics.areEqual("test", TXDeployManager.getChannel()));
        }
        TXCacheManager.getInstance().clearExpiredCacheFiles();
    }

    /**
     * Test builds run the player SDK in develop mode; the live SDK prefix and the player's custom
     * domain use the same value.
     */
    private final void initPlayerSdk(boolean isTest) {
        LiveSDK.customEnvironmentPrefix = "YOUR_CUSTOM_DOMAIN";
        new BJYPlayerSDK.Builder(this).setDevelopMode(isTest).setCustomDomain("YOUR_CUSTOM_DOMAIN").setEncrypt(true).build();
    }

    /**
     * Re-reads the channel when it is null or empty, for example when onCreate returned early
     * because caching was disabled, so later callers still get an answer.
     */
    private final boolean isTestChannel() {
        if (TextUtils.isEmpty(this.channel)) {
            TXLog.i("Sophix", "mChannel isEmpty");
            this.channel = TXDeployManager.getChannel(this);
        }
        return Intrinsics.areEqual("test", this.channel);
    }

    /**
     * Test channel: a stored value of -1 (nothing stored) gives TYPE_TEST, and any other value
     * goes through EnvironmentType.valueOf. The cached or default local host is pushed to
     * TXDeployManager either way. Other channels always get TYPE_ONLINE and leave the local host
     * unchanged.
     */
    public final TXDeployManager.EnvironmentType getEnvironmentType() {
        TXDeployManager.EnvironmentType environmentType;
        if (isTestChannel()) {
            int i = TXCommonCache.getInstance().getInt("tx.cache.api.environment.type", -1);
            String localHost = TXCommonCache.getInstance().getString("tx.cache.api.local.host", getString(R.string.tx_local_host_default));
            TXDeployManager.setLocalHost(localHost);
            if (i != -1) {
                environmentType = TXDeployManager.EnvironmentType.valueOf(i);
                Intrinsics.checkExpressionValueIsNotNull(environmentType, "TXDeployManager.EnvironmentType.valueOf(version)");
            } else {
                environmentType = TXDeployManager.EnvironmentType.TYPE_TEST;
            }
            return environmentType;
        }
        return TXDeployManager.EnvironmentType.TYPE_ONLINE;
    }

    @Override
    public void setVersionType(TXDeployManager.EnvironmentType type, String localHost) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(localHost, "localHost");
        // Does nothing outside the test channel.
        if (isTestChannel()) {
            if (TXDeployManager.EnvironmentType.TYPE_LOCAL == type) {
                // TYPE_LOCAL with an empty host shows a tip and returns without storing anything
                // or restarting.
                if (TextUtils.isEmpty(localHost)) {
                    TXTips.show(R.string.tx_local_host_empty_tips);
                    return;
                } else {
                    TXCommonCache.getInstance().putStringSync("tx.cache.api.local.host", localHost);
                    TXDeployManager.setLocalHost(localHost);
                }
            }
            // Stored under the keys getEnvironmentType reads, then the user is logged out and the
            // app restarts so that the next onCreate applies the new environment.
            TXCommonCache.getInstance().putIntSync("tx.cache.api.environment.type", type.getValue());
            TXDeployManager.setEnvironmentType(type);
            TXAccountManager.getInstance().logout(new AccountLogoutListener());
            TXAppUtils.restartApp(this);
        }
    }

    @Override
    public String getVersionMark() {
        return "DEFAULT";
    }

    @Override
    public String getBuildNum() {
        return "6";
    }

    @Override
    public void applicationDidEnterForeground() {
        Context context = this;
        TXNetworkChangeManager.getInstance(context).refreshNetworkStatus();
        TXContextManager.getInstance().applicationDidEnterForeground();
        TXStatisticsService.getInstance().onEvent(context, "vellelor_app_foreground");
    }

    @Override
    public void applicationDidEnterBackground() {
        // The hot-fix manager is told before the context manager.
        TXHotFixManager.getInstance().applicationDidEnterBackground();
        TXContextManager.getInstance().applicationDidEnterBackground();
    }

    /**
     * Only backs the static companion field. The marker-argument constructor just delegates to the
     * private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
