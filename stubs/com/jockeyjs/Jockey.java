/** Stand-in for the JockeyJS bridge library (not served): a JS-to-native event bridge on Android's WebView. */
package com.jockeyjs;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Events travel both ways by name.
 * <ul>
 * <li>Page to native: the page calls {@code Jockey.send(type, payload, complete)}; the payload
 * reaches the native object added with addJavascriptInterface, and the handler registered with
 * {@link #on} for that type runs on the main thread. When it has run, the page's {@code complete}
 * function is called.</li>
 * <li>Native to page: {@link #send} runs {@code Jockey.trigger(type, payload)} in the page through
 * evaluateJavascript, which calls every function the page registered with
 * {@code Jockey.on(type, fn)}.</li>
 * </ul>
 * The page's {@code Jockey} object is a small script that {@link #configure} makes the web view
 * inject when a page starts and when it has finished loading.
 */
public class Jockey {

    // name under which the page sees the native side
    private static final String NATIVE_NAME = "__jockeyNative";

    private static final String PAGE_SCRIPT = "(function(){"
            + "if(window.Jockey&&window.Jockey.__bridge)return;"
            + "var handlers={},callbacks={},seq=0;"
            + "window.Jockey={__bridge:true,"
            + "on:function(type,fn){(handlers[type]=handlers[type]||[]).push(fn);},"
            + "off:function(type){delete handlers[type];},"
            + "send:function(type,payload,complete){"
            + "var n=window." + NATIVE_NAME + ";if(!n)return;"
            + "var id=String(++seq);if(typeof complete==='function')callbacks[id]=complete;"
            + "n.receive(String(type),id,JSON.stringify(payload==null?{}:payload));},"
            + "trigger:function(type,payload){var list=(handlers[type]||[]).slice();"
            + "for(var i=0;i<list.length;i++){list[i](payload);}},"
            + "triggerCallback:function(id){var c=callbacks[id];delete callbacks[id];if(c)c();}"
            + "};})();";

    private static final Gson GSON = new Gson();

    private final Map<String, JockeyHandler> mHandlers = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile WebViewClient mClient = new WebViewClient();

    Jockey() {
    }

    /**
     * Turns JavaScript on, adds the native side of the bridge and installs the web view client
     * that injects the page script; the client given to {@link #setWebViewClient} gets every call
     * after that.
     */
    public void configure(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new NativeSide(webView), NATIVE_NAME);
        webView.setWebViewClient(new BridgeClient());
    }

    public void setWebViewClient(WebViewClient client) {
        mClient = client != null ? client : new WebViewClient();
    }

    /** A later handler for the same type replaces the earlier one. */
    public void on(String type, JockeyHandler handler) {
        mHandlers.put(type, handler);
    }

    public void off(String type) {
        mHandlers.remove(type);
    }

    /** Delivers the payload to the page's handlers of that type; callable from any thread. */
    public void send(String type, WebView webView, Map<String, Object> payload) {
        evaluate(webView, "window.Jockey&&window.Jockey.trigger(" + GSON.toJson(type) + "," + GSON.toJson(payload) + ");");
    }

    private void evaluate(final WebView webView, final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    private void inject(WebView webView) {
        webView.evaluateJavascript(PAGE_SCRIPT, null);
    }

    // page JSON -> maps, lists, numbers, strings, booleans, null
    private static Map<Object, Object> toMap(JSONObject object) {
        Map<Object, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, unwrap(object.opt(key)));
        }
        return map;
    }

    private static Object unwrap(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(unwrap(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /** The object the page calls; its methods run on the web view's JavaScript thread. */
    private final class NativeSide {
        private final WebView mWebView;

        NativeSide(WebView webView) {
            mWebView = webView;
        }

        @JavascriptInterface
        public void receive(final String type, final String id, String json) {
            Map<Object, Object> parsed;
            try {
                parsed = toMap(new JSONObject(json));
            } catch (JSONException | NullPointerException e) {
                parsed = new HashMap<>();
            }
            final Map<Object, Object> payload = parsed;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    JockeyHandler handler = type == null ? null : mHandlers.get(type);
                    if (handler == null) {
                        return;
                    }
                    handler.doPerform(payload);
                    mWebView.evaluateJavascript("window.Jockey&&window.Jockey.triggerCallback(" + GSON.toJson(id) + ");", null);
                }
            });
        }
    }

    /** Injects the page script and passes the calls on to the client set by the caller. */
    private final class BridgeClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return mClient.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            inject(view);
            mClient.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            inject(view);
            mClient.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            mClient.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mClient.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
