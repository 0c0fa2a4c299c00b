package com.baijiahulian.tianxiao.manager;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baijiahulian.common.tools.url.BJUrl;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.model.TXSchemeUrlModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.vellelor.views.TXAlert;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TXSchemeManager {
    private static final String TAG = TXSchemeManager.class.getSimpleName();
    /**
     * isValidSchemeUrl requires exactly this scheme and host, and generateUrl writes them, so the
     * two stay in step.
     */
    private static final String SCHEME = "bjhltx";
    private static final String HOST = "o.c";

    // 原始scheme url在参数中的key
    public static final String URL_PARAM_ORIGIN_URL = "origin_scheme_url";
    /**
     * 拼接scheme的公共参数名
     */
    private static final String URL_PARAM_NAME_ACTION = "a";
    private static final String URL_PARAM_NAME_FROM = "f";
    private static final String URL_PARAM_NAME_FULL_ACCOUNT_ID = "u";
    private static final String URL_PARAM_NAME_CAMPUS_ID = "campusId";
    private static final String URL_PARAM_NAME_CAMPUS_NAME = "campusName";
    /**
     * 拼接scheme的扩展参数名
     */
    private static final String URL_PARAM_NAME_PUSH_MSG_ID = "pushMsgId";


    /**
     * 支持的推送跳转URL来源
     */
    private static final String URL_FROM_TYPE_PUSH = "push";


    /**
     * Keyed by action name, one listener per action. The concurrent map lets register and openUrl
     * run on different threads.
     */
    private ConcurrentHashMap<String, TXSchemeListener> mSchemeListeners = new ConcurrentHashMap<>();

    // 静态内部类实现单例
    static class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, and JVM class
         * initialization creates exactly one instance.
         */
        public static final TXSchemeManager instance = new TXSchemeManager();
    }

    public static TXSchemeManager getInstance() {
        return InstanceHolder.instance;
    }

    private TXSchemeManager() {
    }

    /********************************************************************************************
     * 注册处理Scheme跳转的Listener
     *******************************************************************************************/
    public void register(@NonNull String action, @NonNull TXSchemeListener listener) {
        // Repeated registration of an action is only logged; the first listener stays in place.
        if (mSchemeListeners.containsKey(action)) {
            TXLog.d(TAG, "register containsKey scheme " + action);
            return;
        }
        mSchemeListeners.put(action, listener);
    }

    /********************************************************************************************
     * 处理APP内部所有需要Scheme跳转的URL
     *
     * @param txContext
     * @param url
     * @return
     *******************************************************************************************/
    public boolean openUrl(TXContext txContext, String url) {
        // Defaults to allowing outer web URLs, which are then opened only after the user confirms.
        return openUrl(txContext, url, true);
    }

    /********************************************************************************************
     * 处理APP内部所有需要Scheme跳转的URL
     *
     * @param txContext
     * @param url
     * @param openOuterHttpUrl 是否允许打开外部URL
     * @return
     *******************************************************************************************/
    public boolean openUrl(TXContext txContext, String url, boolean openOuterHttpUrl) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (txContext == null || txContext.getAndroidContext() == null) {
            return false;
        }

        final TXSchemeUrlModel model = parseUrl(url);

        // 不合法的scheme
        if (model == null) {
            // 特殊处理一下webview的地址
            if (isValidHttpUrl(url) == true) {
                // 校优课内部的web url直接打开
                if (isValidInnerUrl(url)) {
                    TXWebViewFragment.launch(txContext, url);
                    return true;
                } else {
                    // 校优课外部的URL询问用户是否打开
                    if (openOuterHttpUrl) {
                        // Returns true once the dialog is shown, before the user has chosen.
                        return openOuterHttpUrl(txContext, url);
                    }
                }
            }
            // Reached for strings that are neither the scheme nor http, and for outer URLs when
            // openOuterHttpUrl is false.
            return false;
        }

        // 无法识别的动作
        if (TextUtils.isEmpty(model.action)) {
            TXLog.e(TAG, "action is empty");
            return false;
        }

        // 来自推送的URL需要校验登录状态和账户
        if (URL_FROM_TYPE_PUSH.equals(model.from)) {
            // 未登陆的状态下无法举行推送跳转
            if (TXAccountManager.getInstance().isLogin() == false) {
                return false;
            }
            // 体验账号暂不支持推送跳转
            if (TXAccountManager.getInstance().isExperienceAccount()) {
                return false;
            }
            // 推送消息跳转时，确保当前登陆账户和推送目标账户一致
            if (!TextUtils.isEmpty(model.fullAccountId)) {
                if (model.fullAccountId.equals(TXAccountManager.getInstance().getFullAccountId()) == false) {
                    return false;
                }
            }
        }

        // scheme约定的action没有注册对应的处理逻辑
        if (mSchemeListeners.containsKey(model.action) == false) {
            TXLog.d(TAG, "openUrl not containsKey action " + model.action);
            return false;
        }

        // The listener is looked up again after the containsKey check. Its call receives a wrapped
        // context, the action and the full params map.
        mSchemeListeners.get(model.action).onJump(new TXContext() {
            // 这里重新包装一个Context，使用URL中的校区参数
            @Override
            public Context getAndroidContext() {
                return txContext.getAndroidContext();
            }

            @Override
            public long getCampusId() {
                try {
                    // A missing or non-numeric campusId makes parseLong throw. For example, no
                    // campusId parameter, or "12a", falls back to the caller's campus id.
                    return Long.parseLong(model.campusId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return txContext.getCampusId();
                }
            }

            @Override
            public String getCampusName() {
                // Unlike the campus id, the name has no fallback and may be null when the URL has
                // no campusName.
                return model.campusName;
            }
        }, model.action, model.params);

        // True only means a listener was invoked, not that its jump succeeded.
        return true;
    }

    /********************************************************************************************
     * 解析URL数据
     *
     * @param url
     * @return
     *******************************************************************************************/
    @Nullable
    public TXSchemeUrlModel parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }


        if (isValidSchemeUrl(url) == false) {
            return null;
        }

        Uri uri = Uri.parse(url);
        TXSchemeUrlModel model = new TXSchemeUrlModel();

        // These named fields are also copied into params by the loop below, so listeners see them
        // in both places.
        model.action = uri.getQueryParameter(URL_PARAM_NAME_ACTION);
        model.from = uri.getQueryParameter(URL_PARAM_NAME_FROM);
        model.fullAccountId = uri.getQueryParameter(URL_PARAM_NAME_FULL_ACCOUNT_ID);
        model.campusId = uri.getQueryParameter(URL_PARAM_NAME_CAMPUS_ID);
        model.campusName = uri.getQueryParameter(URL_PARAM_NAME_CAMPUS_NAME);
        model.pushMsgId = uri.getQueryParameter(URL_PARAM_NAME_PUSH_MSG_ID);

        Set<String> queryParams = uri.getQueryParameterNames();

        if (queryParams != null) {
            for (String param : queryParams) {
                // getQueryParameter returns the first value for a repeated key. For example,
                // "?x=1&x=2" stores x=1.
                model.params.put(param, uri.getQueryParameter(param));
            }
        }

        // Adds the full URL so listeners can see where they came from. A URL that already carries
        // origin_scheme_url keeps its own value.
        if (model.params.containsKey(URL_PARAM_ORIGIN_URL) == false) {
            model.params.put(URL_PARAM_ORIGIN_URL, url);
        }

        TXLog.d(TAG, "action=" + model.action
                + " from=" + model.from
                + "orgId_useId = " + model.fullAccountId
                + " params=" + model.params);

        return model;
    }

    /********************************************************************************************
     * 判断一个URL是否是校优课内部合法的Web URL
     *
     * @param url
     * @return
     *******************************************************************************************/
    public boolean isValidInnerUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        String host = Uri.parse(url).getHost();
        if (StringUtils.isEmpty(host)) {
            return false;
        }

        // 只比较主域名那一段，不做子串匹配
        String[] labels = host.toLowerCase().split("\\.");
        // Takes the second-to-last host label. For example, m.baijiahulian.com splits into [m,
        // baijiahulian, com], which gives "baijiahulian" and is accepted. a.gsx.other.org gives
        // "other" and is rejected. A single-label host uses that label.
        String domain = labels.length >= 2 ? labels[labels.length - 2] : labels[0];
        if (domain.equals("baijiahulian")
                || domain.equals("genshuixue")
                || domain.equals("gsx")
                || domain.equals("vellelor100")
                || domain.equals("txiao100")) {
            return true;
        }
        return false;
    }

    public boolean isValidHttpUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        // 支持HTTP和HTTPS
        if (url.startsWith("http")) {
            return true;
        }

        return false;
    }

    /**
     * 合法的SCHEME定义为 bjhltx://o.c/?&args...
     *
     * @param url
     * @return
     */
    private boolean isValidSchemeUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        BJUrl bjUrl = null;
        try {
            bjUrl = BJUrl.parse(url);
        } catch (IllegalArgumentException e) {
            // Parse errors are only logged, leaving bjUrl null so the URL counts as invalid.
            TXLog.d(TAG, "isValidSchemeUrl IllegalArgumentException " + e.getMessage());
        }

        if (bjUrl == null) {
            return false;
        }

        return SCHEME.equals(bjUrl.getProtocol()) && HOST.equals(bjUrl.getHost());
    }

    /**
     * 询问用户是否打开第三方的url
     * @param txContext
     * @param url
     * @return
     */
    private boolean openOuterHttpUrl(final TXContext txContext, final String url) {
        if (txContext == null || txContext.getAndroidContext() == null) {
            return false;
        }

        // The message includes the URL. The first button only dismisses the alert; the second
        // dismisses it and opens the URL in the web view.
        TXAlert.showMessage(txContext.getAndroidContext(), null, txContext.getAndroidContext().getString(R.string.tx_other_url, url),
                txContext.getAndroidContext().getString(R.string.tx_go_back), new TXAlert.TXAlertOnButtonClickListener() {
                    @Override
                    public void onButtonClick(TXAlert txAlert) {

                        txAlert.dismiss();
                    }
                }, txContext.getAndroidContext().getString(R.string.tx_open_url), new TXAlert.TXAlertOnButtonClickListener() {
                    @Override
                    public void onButtonClick(TXAlert txAlert) {
                        txAlert.dismiss();
                        TXWebViewFragment.launch(txContext, url);
                    }
                });
        // True means the prompt was shown, whatever the user picks later.
        return true;
    }


    /********************************************************************************************
     * 工具方法：生成合法的Scheme URL
     *
     * @param action
     * @param params
     * @return
     *******************************************************************************************/
    public static String generateUrl(String action, Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME);
        builder.authority(HOST);

        // 动作是必填参数
        builder.appendQueryParameter(URL_PARAM_NAME_ACTION, action);

        // 非动作的属性
        if (params != null && !params.isEmpty()) {
            for (String param : params.keySet()) {
                // Param order follows the map's iteration order. If params also contains "a", a
                // second value is appended, and parseUrl keeps the first one, which is the action
                // argument.
                builder.appendQueryParameter(param, params.get(param));
            }
        }

        return builder.build().toString();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Interface & classes
    ///////////////////////////////////////////////////////////////////////////

    public interface TXSchemeListener {
        /**
         * Called on the caller's thread from openUrl. The params include every query parameter
         * plus origin_scheme_url.
         */
        public void onJump(TXContext txContext, String action, Map<String, String> params);
    }

}
