/*
 * Hosts an H5 page in a WebView inside a fragment, either opened in a container activity through
 * the static launchers or embedded through newInstance. onActivityCreated reads the url from the
 * arguments, clears every cookie, configures the WebView, its chrome client and a page client
 * registered through Jockey, registers the action and callback handlers and the javaFunc bridge,
 * sets token cookies for the url, appends screen and campus parameters, and loads it. Actions sent
 * by the page go through handleAction to TXJockeyManager on the UI thread, while sendAction pushes
 * actions the other way. Files picked for the page return through onActivityResult to whichever
 * chooser callback is pending. The uploaded-image map is shared with the page through the bridge
 * and kept across instance state saves.
 */
package com.baijiahulian.tianxiao.ui.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.baijiahulian.common.tools.url.BJUrl;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.FileUtils;
import com.baijiahulian.common.utils.NetWorkUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.manager.TXJockeyManager;
import com.baijiahulian.tianxiao.manager.TXWebViewManger;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.vellelor.ui.TXBaseFragment;
import com.baijiahulian.vellelor.ui.TXFragmentContainerActivity;
import com.baijiahulian.tianxiao.ui.share.TXShareMessage;
import com.baijiahulian.tianxiao.utils.TXAppUtils;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyHandler;
import com.jockeyjs.JockeyImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用webview元素页面
 */

public class TXWebViewFragment extends TXBaseFragment {

    private static final String TAG = TXWebViewFragment.class.getSimpleName();

    /**
     * Argument key for the page address, read once in onActivityCreated and also used as the
     * cookie url for the token cookies.
     */
    public static final String INTENT_IN_STR_URL = "url";
    /**
     * Read with a default of true, so the progress bar shows unless a caller puts false; none of
     * the launchers here put it.
     */
    public static final String INTENT_IN_BOOL_SHOW_PROGRESS = "show_progress";

    /**
     * Query parameter checked by loadUrl; only the exact value "true" hides the host's title bar.
     */
    private static final String URI_PARAM_HIDE_TITLE = "hideTitle";
    /**
     * Set only by launchFilledInScreen; when true the WebView starts at an initial scale of 1
     * percent.
     */
    private static final String INTENT_IN_BOOL_FILLED_IN_SCREEN = "filled_in_screen";

    private WebView mWebView;
    private ProgressBar mProgressbar;
    private Jockey mJockey;

    private CookieManager mCookieManager;
    private String mCookieUrl;//用来cookies同步
    /**
     * The address actually loaded first, after checkWebUrlScreenWidth has added its parameters.
     */
    private String mCurrentUrl;

    /**
     * When true, back presses skip the WebView history and go straight to the host; set through
     * setForceGoBack.
     */
    private boolean mForceGoBackAble;

    //file chooser
    private ValueCallback<Uri> mUploadMessage;
    /**
     * onActivityResult answers this array callback first when it is set, and falls back to
     * mUploadMessage otherwise; each is nulled once answered.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code that ties picker results in onActivityResult to the file chooser.
     */
    private static final int REQUEST_FILE_CHOOSER = 1;

    //已经上传了的图片 <sign , url>
    private HashMap<String, String> mUploadedImages = new HashMap<>();
    //当前分享的信息
    private TXShareMessage mShareInfo;

    /**
     * 启动H5页面
     * 必要参数：
     * url：H5页面链接
     * 可选参数：
     * show_progress:boolean
     */
    public static void launch(TXContext txContext, String url) {
        // An empty or null url opens nothing, so the container is never started without an
        // address.
        if (TextUtils.isEmpty(url))
            return;
        Bundle bundle = new Bundle();
        TXContextUtil.wrapBundle(bundle, txContext);
        bundle.putString(INTENT_IN_STR_URL, url);
        TXFragmentContainerActivity.launch(txContext, TXWebViewFragment.class, bundle);
    }

    /**
     * 以填充全屏幕的方式显示H5页面，此时页面应该是自适应屏幕大小的
     *
     * @param txContext txContext
     * @param url       url
     */
    public static void launchFilledInScreen(TXContext txContext, String url) {
        if (TextUtils.isEmpty(url))
            return;
        Bundle bundle = new Bundle();
        TXContextUtil.wrapBundle(bundle, txContext);
        bundle.putString(INTENT_IN_STR_URL, url);
        bundle.putBoolean(INTENT_IN_BOOL_FILLED_IN_SCREEN, true);
        TXFragmentContainerActivity.launch(txContext, TXWebViewFragment.class, bundle);
    }

    /**
     * Builds the fragment for embedding in another screen; unlike the launchers it does not reject
     * an empty url, which checkWebUrlScreenWidth later turns into an empty string to load.
     */
    public static TXWebViewFragment newInstance(TXContext txContext, String url) {
        TXWebViewFragment fragment = new TXWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_IN_STR_URL, url);
        TXContextUtil.wrapBundle(bundle, txContext);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final boolean onBackPressed() {
        // Consumes the press to step back in page history when there is any; returns false so the
        // host handles it when history is empty or mForceGoBackAble is set. Relies on
        // onActivityCreated having created mWebView.
        if (!mForceGoBackAble && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tx_fragment_webview, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // 跳转到空页面，停止H5页面中仍在运行的内容
        mWebView.loadUrl("about:blank");
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The url is read only here; later navigations go through loadUrl or the page itself.
        final String url = getArguments().getString(INTENT_IN_STR_URL);
        final boolean showProgress = getArguments().getBoolean(INTENT_IN_BOOL_SHOW_PROGRESS, true);
        //WebView 远程调试
        if ((TXDeployManager.getEnvironmentType() == TXDeployManager.EnvironmentType.TYPE_TEST
                || TXDeployManager.getEnvironmentType() == TXDeployManager.EnvironmentType.TYPE_BETA)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is turned on for test and beta builds on 4.4 and
            // later.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // All cookies are removed before this page's token cookies are set further down, so the
        // page starts with only those.
        ClearCookies(getActivity());
        mWebView = (WebView) getView().findViewById(R.id.webview_wv);
        mProgressbar = (ProgressBar) getView().findViewById(R.id.webview_progressbar);
        // onPageStarted shows the bar again only when showProgress is true, so hiding it here
        // stays in effect across page loads.
        if (!showProgress)
            mProgressbar.setVisibility(View.GONE);
        // Also enables content debugging for any non-online environment; the outer check needs an
        // API above 18 and the inner one 19, so in effect it needs 19 or later.
        if (TXDeployManager.getEnvironmentType() != TXDeployManager.EnvironmentType.TYPE_ONLINE && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        //针对小米手机低端机型配置  硬件加速失效
        if (TXAppUtils.isMiLowVersionDevice()) {
            // Devices matched by TXAppUtils.isMiLowVersionDevice render the WebView in software
            // instead of through hardware acceleration.
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Applies to pages that declare no charset of their own.
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        //设置是否支持js
        mWebView.getSettings().setJavaScriptEnabled(true);
        //针对网页中的(viewport)进行缩放,H5没有viewport的，默认是总是缩放到屏幕的宽度的。有viewport,则按照viewport的宽度进行缩放
        mWebView.getSettings().setUseWideViewPort(true);
        // DOM storage lets pages use localStorage and sessionStorage.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        // Geolocation permission data is kept in the directory chosen by
        // FileUtils.tryGetGoodDiskFilesDir.
        mWebView.getSettings().setGeolocationDatabasePath(FileUtils.tryGetGoodDiskFilesDir(getContext()));

        // Lets page scripts call window.open without a user gesture.
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (getArguments().getBoolean(INTENT_IN_BOOL_FILLED_IN_SCREEN, false)) {
            // The scale is a percentage; 1 is the smallest nonzero value, since 0 would mean the
            // WebView's default scale.
            mWebView.setInitialScale(1);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // In compatibility mode an https page may load some http content, such as images,
            // instead of having all of it blocked.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The cast sits inside the try, so a host that is not a TXBaseActivity, or a
                // missing activity, only logs instead of crashing.
                try {
                    ((TXBaseActivity) getActivity()).setCenterTitle(title);
                } catch (Exception e) {
                    TXLog.e(TAG, "set title error, e:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Capped at 90 so the bar never shows complete, e.g. 95 shows as 90;
                // onPageFinished hides the bar instead.
                if (newProgress > 90)
                    newProgress = 90;
                mProgressbar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            // android version-specific upload options
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                // The openFileChooser overloads are not part of the public WebChromeClient API;
                // WebView versions before 5.0 find and call them by signature, so they carry no
                // @Override. Each one stores the single-Uri callback for onActivityResult.
                mUploadMessage = uploadFile;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");//过滤图片
                // The chooser result comes back to this fragment's onActivityResult under
                // REQUEST_FILE_CHOOSER.
                startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                mUploadMessage = uploadFile;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // This overload alone accepts any file type; like the others it does not use
                // acceptType.
                i.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        REQUEST_FILE_CHOOSER);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile,
                                        String acceptType, String capture) {
                mUploadMessage = uploadFile;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        REQUEST_FILE_CHOOSER);
            }


            // above Android 5.0 :  5.0 +
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                TXLog.d(TAG, "onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
                // Returning true below tells WebView the callback will be answered;
                // onActivityResultAboveL does so, with null on cancel, and then clears the field.
                mUploadCallbackAboveL = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
                return true;
            }
        });

        // The custom page client is set through Jockey once configure has bound Jockey to this
        // WebView.
        mJockey = JockeyImpl.getDefault();
        mJockey.configure(mWebView);

        mJockey.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                TXLog.v(TAG, "load resource:" + url);
            }

            // Handle telephone number links
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                TXLog.v(TAG, "origin url:" + url);
                // tel: links open the dialer with the number filled in instead of loading in the
                // page; returning true stops WebView from loading them.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // A link off the host the page was opened on (and its token cookies set for)
                // opens in the browser, away from the bridge's token and uploaded images.
                if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mCookieUrl).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Everything else, including links on the same host, gets the default handling,
                // which loads them in this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at each page start, but only when showProgress allowed it.
                if (showProgress)
                    mProgressbar.setVisibility(View.VISIBLE);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                TXLog.e(TAG, "received error code:" + errorCode + " des:" + description + " url:" + failingUrl);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the progress bar and pushes the page's final title to the host; the
                // instanceof check skips this when the fragment is detached or hosted by another
                // activity type.
                if (mWebView != null) {
                    mProgressbar.setVisibility(View.GONE);
                    // 此处动态获取Webview中的title
                    if (getActivity() != null && (getActivity() instanceof TXBaseActivity)) {
                        ((TXBaseActivity) getActivity()).setCenterTitle(mWebView.getTitle());
                    }
                }
            }
        });

        // Exposes JsInterface to page scripts as window.javaFunc; only its @JavascriptInterface
        // methods can be reached.
        mWebView.addJavascriptInterface(new JsInterface(), "javaFunc");

        // Handlers are registered before the first load, so events from the initial page have a
        // receiver.
        setJockeyEvents();

        /**
         * Cookies
         */
        mCookieManager = CookieManager.getInstance();
        // Cookies must be accepted for the token cookies set below to take effect; on 5.0 and
        // later third-party cookies are allowed for this WebView as well.
        mCookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        // The user agent and cookies are set before loadUrl, so the first request carries both.
        setUA();
        setTokenCookies(url);
        mCurrentUrl = checkWebUrlScreenWidth(url);
        loadUrl(mCurrentUrl);
    }

    /**
     * Removes every cookie in the app-wide CookieManager, not just this page's. Before 5.1 it
     * works through CookieSyncManager so the removal is synced to storage; from 5.1
     * removeAllCookies runs with no completion callback and flush writes the result out.
     */
    public static void ClearCookies(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        } else {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
    }

    /**
     * Pushes an action to the page as a Jockey "action" event whose payload holds name, token and,
     * only when non-null, data; it needs mJockey and mWebView from onActivityCreated.
     */
    public final void sendAction(String name, String token, Map<String, Object> data) {
        Map<String, Object> object = new HashMap();
        object.put("name", name);
        object.put("token", token);
        if (data != null) {
            object.put("data", data);
        }
        mJockey.send("action", mWebView, object);
    }

    @Override
    public final void onDestroy() {
        // Unregisters both handlers before the fragment goes away; the null check covers a destroy
        // before onActivityCreated ran.
        clearJockeyEvent();
        super.onDestroy();
    }


    private void setJockeyEvents() {
        // Page-sent "action" events are dispatched by handleAction, while "callback" events are
        // only logged by handleCallback.
        mJockey.on("action", new JockeyHandler() {
            @Override
            public void doPerform(Map<Object, Object> params) {
                handleAction(params);
            }
        });

        mJockey.on("callback", new JockeyHandler() {
            @Override
            public void doPerform(Map<Object, Object> params) {
                handleCallback(params);
            }
        });
    }

    private void handleAction(Map<Object, Object> params) {
        try {
            final String name = (String) params.get("name");
            // The token may arrive as a non-string, e.g. the number 42 becomes "42" and a missing
            // token becomes "null".
            String token = params.get("token") instanceof java.lang.String ? (java.lang.String) params.get("token") : String.valueOf(params.get("token"));
            final String token2 = token;
            // If data is not a map the cast throws, the catch below logs it, and the action is
            // dropped.
            final Map<String, Object> data = (Map<String, Object>) params.get("data");
            TXLog.v(TAG, "JockeyEvents action, name:" + name + " token:" + token2);
            long campusId = -1l;

            // A string campusId is used as is, a number through its long value (12.0 gives "12"),
            // and anything else falls back to "-1".
            String campusIdStr = params.get("campusId") instanceof java.lang.String ? ((String) params.get("campusId"))
                    : params.get("campusId") instanceof Number ? String.valueOf(((Number) params.get("campusId")).longValue()) : String.valueOf(campusId);

            final TXContext txContext = TXContextUtil.getTxContext(TXWebViewFragment.this, campusIdStr);
            // doAction is posted to the UI thread, where WebView and view work must run; the
            // TXContext is built before posting.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TXJockeyManager.getInstance().doAction(TXWebViewFragment.this, txContext, mWebView, mJockey, name, token2, data);
                }
            });
        } catch (Exception e) {
            TXLog.e(TAG, "exception when do jockey action, e:" + e.getLocalizedMessage());
        }
    }

    private void handleCallback(Map<Object, Object> params) {
        try {
            String name = (String) params.get("name");
            String token = (String) params.get("token");
            Map<String, Object> data = (Map<String, Object>) params.get("data");
            TXLog.v(TAG, "JockeyEvents callback, name:" + name + " token:" + token);
        } catch (Exception e) {
            TXLog.e(TAG, "exception when do jockey callback, e:" + e.getLocalizedMessage());
        }
    }

    private void clearJockeyEvent() {
        if (mJockey == null)
            return;
        mJockey.off("action");
        mJockey.off("callback");
    }

    /**
     * Appends the screen width in dp (sw), the width in pixels (pw), a network label and, for a
     * positive campus id, campusId. E.g. 1080 px at density 3.0 on network code 2000 with campus
     * 12 turns a url u with no query into u?sw=360&pw=1080&net=wifi&campusId=12.
     */
    private String checkWebUrlScreenWidth(String url) {
        if (TextUtils.isEmpty(url)) {
            TXLog.e(TAG, "url is null ?!");
            // Empty or null input returns an empty string, which loadUrl then loads unchanged.
            return "";
        }

        //添加宽度 只对HTTP链接有效
        if (!url.startsWith("http")) {
            // Non-http schemes, such as file: or about:, are returned untouched.
            return url;
        }

        // Integer truncation: 1080 px at density 2.75 gives 392.7, so sw=392.
        int sw = (int) (DisplayUtils.getScreenWidthPixels(getActivity()) / DisplayUtils.getScreenDensity(getActivity()));
        int pw = (int) (DisplayUtils.getScreenWidthPixels(getActivity()));
        String netName = null;
        // Only codes 2002 and 2000 get a label; any other network type leaves out the net
        // parameter.
        switch (NetWorkUtils.getNetType(getActivity())) {
            case 2002:
                netName = "3G";
                break;
            case 2000:
                netName = "wifi";
                break;
            default:
                break;
        }

        try {
            String str = "sw=" + sw + "&pw=" + pw;
            if (netName != null) {
                str += "&net=" + netName;
            }
            String campusStr = "campusId=" + String.valueOf(getCampusId());

            BJUrl bjUrl = BJUrl.parse(url);

            //no params in url
            if (bjUrl == null || bjUrl.getParameters() == null || bjUrl.getParameters().isEmpty()) {
                // With no parsed parameters, a new query is started with '?'.
                url = url + "?" + str;
                if (getCampusId() > 0) {
                    url = url + "&" + campusStr;
                }
            } else {
                if (!bjUrl.getParameters().containsKey("sw"))
                    url = url.replaceFirst("\\?", "?" + str + "&");
                if (getCampusId() > 0 && !bjUrl.getParameters().containsKey("campusId")) {
                    // campusId is inserted the same way, so it ends up ahead of sw, unless the url
                    // already has one.
                    url = url.replaceFirst("\\?", "?" + campusStr + "&");
                }
            }
        } catch (Exception e) {
            // On any failure the url built up to that point is returned.
            e.printStackTrace();
        }
        return url;
    }

    private void setUA() {
        // Appends a fixed marker and TXDeployManager.getVersion() to the WebView's default user
        // agent.
        mWebView.getSettings().setUserAgentString(
                mWebView.getSettings().getUserAgentString() + "-GenShuiXue-vellelor-" + TXDeployManager.getVersion());
    }

    private void setTokenCookies(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Remembers the url so onResume and shouldOverrideUrlLoading can reuse it;
            // TXWebViewManger writes the token cookies for it into mCookieManager.
            mCookieUrl = url;
            TXWebViewManger.getInstance().setCookies(mCookieManager, mCookieUrl);
        } else {
            TXLog.e(TAG, "url is null ?!");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Cookies are reapplied on each resume because ClearCookies, run when another instance of
        // this page opens, may have removed them while this one was in the background.
        setTokenCookies(mCookieUrl);
    }

    /**
     * Loads any url in this WebView, first hiding the host's title bar when the query has
     * hideTitle=true; hideTitle=True does not match because the comparison is case-sensitive. A
     * parse failure only logs, and the url still loads.
     */
    public final void loadUrl(String url) {
        boolean needHideTitleBar = false;
        try {
            Uri uri = Uri.parse(url);
            String hideTitle = uri.getQueryParameter(URI_PARAM_HIDE_TITLE);
            if (!TextUtils.isEmpty(hideTitle) && hideTitle.equals("true")) {
                needHideTitleBar = true;
            }
        } catch (Exception e) {
            TXLog.e(TAG, "parse uri error, e:" + e.getLocalizedMessage());
        }
        if (getActivity() instanceof TXBaseActivity && needHideTitleBar) {
            ((TXBaseActivity) getActivity()).hideTitleBar();
        }
        mWebView.loadUrl(url);
    }

    //---------------------------------------------------------interface---------------------------------------------------
    public class JsInterface {
        /**
         * Methods of the javaFunc bridge run on a WebView background thread, not the UI thread.
         * getAuthToken uses its argument only for logging and returns the token from
         * TXWebViewManger.
         */
        @android.webkit.JavascriptInterface
        public String getAuthToken(String param) {
            TXLog.v(TAG, "getAuthToken key:" + param);
            return TXWebViewManger.getInstance().getAuthToken();
        }

        @android.webkit.JavascriptInterface
        public String getUploadedImage(String key) {
            TXLog.v(TAG, "getUploadedImage key:" + key);
            // Returns null for a key never stored through addUploadedImage or already removed.
            return mUploadedImages.get(key);
        }

        @android.webkit.JavascriptInterface
        public void removeUploadedImage(String key) {
            TXLog.v(TAG, "removeUploadedImage key:" + key);
            mUploadedImages.remove(key);
        }
    }

    //-----------------------FileChooser-------------------------------------
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when no chooser callback is pending. On 5.0 and later the array callback
        // is answered through onActivityResultAboveL; otherwise the single callback gets the
        // picked Uri, or null on cancel or missing data, and is cleared so the next chooser
        // request can be served.
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                return;
            }
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Builds the Uri array: null on cancel or when there is no intent, the clip items when the
     * result carries a clip list, and a one-element array of the data string whenever one is set,
     * which replaces any clip items.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_FILE_CHOOSER || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is answered even with null and then cleared; WebView shows no further
        // chooser until the pending callback has been answered.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * Records an uploaded image so the page can fetch its url by key through
     * javaFunc.getUploadedImage.
     */
    public final void addUploadedImage(String key, String url) {
        mUploadedImages.put(key, url);
    }

    //--------------------TXShare----------------------------

    public final void setShareInfo(TXShareMessage txShareMessage) {
        this.mShareInfo = txShareMessage;
    }

    public final TXShareMessage getShareInfo() {
        return this.mShareInfo;
    }

    public final void setForceGoBack(boolean ableToBack) {
        this.mForceGoBackAble = ableToBack;
    }

    public static class UploadImageResult {
        public long storageId;
        public String url;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the uploaded-image map so keys the page holds still resolve after the fragment is
        // recreated.
        outState.putSerializable("uploadedImages", mUploadedImages);
    }

    /**
     * Restores the map saved by onSaveInstanceState; savedInstanceState must be non-null. An empty
     * current map is replaced; otherwise saved entries are merged in and win on equal keys, e.g.
     * current {a:x} with saved {a:y, b:z} gives {a:y, b:z}.
     */
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        TXLog.v(TAG, "onRestoreInstanceState");
        if (savedInstanceState.containsKey("uploadedImages")) {
            if (mUploadedImages == null || mUploadedImages.size() == 0) {
                mUploadedImages = (HashMap<String, String>) savedInstanceState.getSerializable("uploadedImages");
            } else {
                HashMap<String, String> temp = (HashMap<String, String>) savedInstanceState.getSerializable("uploadedImages");
                for (Map.Entry<String, String> entry : temp.entrySet()) {
                    mUploadedImages.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
