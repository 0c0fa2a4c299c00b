/*
 * Keeps a thread-safe registry that maps action names from a web page to ITXJockeyHandler
 * instances, and sends results back over the same bridge. doAction finds the handler stored by
 * register for a name and hands it the page context, with the fragment held weakly. A handler
 * answers through callback, which posts a "callback" event carrying name, code, token and optional
 * data.
 */
package com.baijiahulian.tianxiao.manager;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.jockeyjs.Jockey;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TXJockeyManager {

    private static final String TAG = "TXJockeyManager";

    public interface ITXJockeyHandler {
        void doJockey(WeakReference<Fragment> fragment, TXContext context, WebView webView, Jockey jockey, String name, String token, Map<String, Object> params);
    }

    /**
     * Being volatile means the double-checked lock in getInstance never hands out a partly built
     * instance.
     */
    private static volatile TXJockeyManager mInstance;
    private ConcurrentHashMap<String, ITXJockeyHandler> mJockeyHandlers;

    public static TXJockeyManager getInstance() {
        if (mInstance == null) {
            synchronized (TXJockeyManager.class) {
                if (mInstance == null) {
                    mInstance = new TXJockeyManager();
                }
            }
        }
        return mInstance;

    }

    private TXJockeyManager() {
        mJockeyHandlers = new ConcurrentHashMap<>();
    }

    /**
     * Calls with no token, or with a name that has no registered handler, are dropped silently.
     */
    public void doAction(Fragment fragment, TXContext context, WebView webView, Jockey jockey, String name, String token, Map<String, Object> params) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        if (!mJockeyHandlers.containsKey(name)) {
            return;
        }
        ITXJockeyHandler iTXJockeyHandler = mJockeyHandlers.get(name);
        // The fragment is wrapped so that a handler which keeps it does not hold the fragment
        // alive.
        iTXJockeyHandler.doJockey(new WeakReference<>(fragment), context, webView, jockey, name, token, params);
    }

    /**
     * The first handler registered for a name wins, and later registrations under that name are
     * only logged.
     */
    public void register(String name, ITXJockeyHandler iTXJockeyHandler) {
        if (!mJockeyHandlers.containsKey(name)) {
            mJockeyHandlers.put(name, iTXJockeyHandler);
            return;
        }
        TXLog.d(TAG, "register containsKey action " + name);
    }

    public void callback(Fragment fragment, WebView webView, Jockey jockey, String name, long code, String token, Map<String, Object> params) {
        // Nothing is sent if the fragment, web view or bridge is null. The data entry is added
        // only when params is non-null.
        if (fragment == null || webView == null || jockey == null) {
            return;
        }
        Map<String, Object> sendData = new HashMap<>();
        sendData.put("name", name);
        sendData.put("code", code);
        sendData.put("token", token);
        if (params != null) {
            sendData.put("data", params);
        }
        jockey.send("callback", webView, sendData);
    }
}
