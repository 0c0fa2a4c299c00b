/*
 * Registers the handlers that let pages inside the app's web view call native code by action name.
 * They cover opening, reloading and closing windows, the title bar and its menus, date and option
 * pickers, alerts, confirms and tips, sharing, user info and saving images. Each handler goes to
 * the TXJockeyManager singleton and receives a weak reference to the hosting fragment, the
 * WebView, the Jockey bridge, the action, a callbackId and the message's data map. Request-reply
 * handlers answer later by passing that same webview, jockey, action and callbackId to
 * TXJockeyManager.callback once the user acts. Many handlers cast the fragment to
 * TXWebViewFragment or its activity to TXBaseActivity, so they depend on that hosting setup.
 */
package com.baijiahulian.tianxiao.ui.webview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.error.TXErrorModel;
import com.baijiahulian.tianxiao.base.gallery.utils.TXImageUtils;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.manager.TXJockeyManager;
import com.baijiahulian.tianxiao.manager.TXWebViewManger;
import com.baijiahulian.tianxiao.model.TXTypeActivityModel;
import com.baijiahulian.tianxiao.model.TXTypeCourseModel;
import com.baijiahulian.tianxiao.model.TXTypeTeacherModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.tianxiao.ui.dialog.CancelableDatePickerDialog;
import com.baijiahulian.tianxiao.ui.netschool.TXTypeLinkWindow;
import com.baijiahulian.tianxiao.ui.share.TXShareDialogFragment;
import com.baijiahulian.tianxiao.ui.share.TXShareListener;
import com.baijiahulian.tianxiao.ui.share.TXShareMessage;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;
import com.baijiahulian.tianxiao.ui.share.TXShareTXSharePreProcessor;
import com.baijiahulian.tianxiao.utils.TXCommonUtils;
import com.baijiahulian.vellelor.views.TXAlert;
import com.baijiahulian.tianxiao.views.TXLoading;
import com.baijiahulian.tianxiao.views.TXTips;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnItemClickListener;
import com.jockeyjs.Jockey;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every member is static: the class only groups the action names, data keys and the one-time
 * registration method below.
 */
public class TXWebViewJockeyRegister {
    private static final String TAG = "TXWebViewJockeyRegister";

    /**
     * Keys read from the data map by both setShareInfo and share; a missing key becomes an empty
     * string in the built TXShareMessage, and url is stored as titleUrl.
     */
    private static final String SHARE_CONTENT = "content";
    private static final String SHARE_URL = "url";
    private static final String SHARE_TITLE = "title";
    private static final String SHARE_IMG = "img";

    /**
     * These values are the keys the handlers are registered under, so the name the page sends must
     * match one of them exactly, including case.
     */
    public static final String JOCKEY_SET_BAR = "setTitleBar";             // 设置隐藏titleBar
    private static final String JOCKEY_BAR_ICON = "setBarIcon";            // 设置标题栏右上角按钮
    private static final String JOCKEY_NEW_WINDOW = "openWindow";          // 新开webView调用

    private static final String JOCKEY_REFRESH = "refresh";                // 刷新webView
    private static final String JOCKEY_SET_TITLE = "setTitle";             // titleBar设置显示文字
    private static final String JOCKEY_CLOSE_WINDOW = "closeWindow";       // 关闭当前webView
    private static final String JOCKEY_PHONE_CALL = "makePhoneCall";       // 拨打电话
    private static final String JOCKEY_SELECT_TIME = "timePicker";         // 选择时间
    private static final String JOCKEY_OPTION_SELECT = "select";           // 选择
    private static final String JOCKEY_SET_SHARE_INFO = "setShareInfo";    // 设置分享信息
    private static final String JOCKEY_DO_SHARE = "share";                 // 调起分享
    private static final String JOCKEY_ADV_LINK = "adLink";                // 设置广告链接
    private static final String JOCKEY_SELECT_COURSE = "selectCourse";     // 选择课程
    private static final String JOCKEY_SELECT_ACTIVITY = "selectActivity"; // 选择活动
    private static final String JOCKEY_SELECT_TEACHER = "selectTeacher";   // 选择老师
    private static final String JOCKEY_SELECT_CUSTOMLINK = "selectCustomLink";  // 自定义连接
    public static final String JOCKEY_ONE_KEY_SHARE = "channelShare";           // 一键分享
    public static final String JOCKEY_GO_BACK = "goBack";                       // 控制返回，如果设置强制返回，则强制
    private static final String JOCKEY_GET_USER_INFO = "getUserInfo";           // 获取用户信息

    private static final String JOCKEY_ALERT = "alert";                         // 常规警告
    private static final String JOCKEY_CONFIRM = "confirm";                     // 确认对话框

    private static final String JOCKEY_POP_MENU = "setPopupMenu";               // 下拉菜单

    private static final String JOCKEY_TOAST = "toast";                         // 弹出提示

    public static final String JOCKEY_DOWNLOAD_IMAGE = "downloadImage";         // 下载图片

    /**
     * Static guard for registerCommonHandler; once true it stays true for as long as this class's
     * static state lives, so the handlers are added at most once through this method.
     */
    private static boolean isCommonRegistered = false;

    /**
     * Builds one anonymous ITXJockeyHandler per action and registers it in sequence; the handlers
     * share no state with each other apart from what the fragment, activity and TXWebViewManger
     * hold.
     */
    public static void registerCommonHandler() {

        // A repeat call returns before touching TXJockeyManager, so existing registrations are
        // neither duplicated nor replaced.
        if (isCommonRegistered) {
            return; //防止多次注册
        }
        // The flag is set before any register call, so even if a later registration throws, the
        // next call to this method still returns early.
        isCommonRegistered = true;

        // Local copy of the action name, passed to register just like the constants used directly
        // by the handlers below.
        final String action = JOCKEY_NEW_WINDOW;//打开一个新页面

        TXJockeyManager.getInstance()
                .register(action, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, WebView webview
                            , Jockey jockey, String action, final String callbackId
                            , Map<String, Object> data) {
                        // The fragment is held weakly; if it has already been collected there is
                        // nothing to act on, so the message is dropped without a reply.
                        if (ref.get() == null) {
                            return;
                        }

                        // The cast assumes the fragment that hosts the page is a
                        // TXWebViewFragment; it happens before the try, so a different fragment
                        // type would throw out of this handler.
                        TXWebViewFragment webViewFragment = (TXWebViewFragment) ref.get();
                        FragmentActivity activity = webViewFragment.getActivity();
                        try {
                            // A missing url key makes toString throw; the catch below only logs
                            // it, so the page gets no response. An empty string instead shows a
                            // tip to the user.
                            String url = data.get("url").toString();
                            if (TextUtils.isEmpty(url)) {
                                TXTips.show(activity, activity.getString(R.string.tx_error_wv_open_window_url_is_empty));
                                return;
                            }

                            // Opens the url in a new TXWebViewFragment through the static launch
                            // helper, using the TXContext given to the handler rather than the
                            // activity.
                            TXWebViewFragment.launch(context, url);
                        } catch (Exception e) {
                            TXLog.e(TAG, "open new window e:" + e.getLocalizedMessage());
                        }
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_REFRESH, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, WebView webview
                            , Jockey jockey, String action, final String callbackId
                            , Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        TXWebViewFragment webViewFragment = (TXWebViewFragment) ref.get();
                        FragmentActivity activity = webViewFragment.getActivity();
                        try {
                            // Loads the given url into the current fragment's own web view, so
                            // refresh here means navigating the same page to the url the page
                            // supplies, not reloading the one already shown.
                            String url = data.get("url").toString();
                            if (TextUtils.isEmpty(url)) {
                                // Reuses the open-window empty-url tip, so the user sees the same
                                // message for both actions.
                                TXTips.show(activity, activity.getString(R.string.tx_error_wv_open_window_url_is_empty));
                                return;
                            }

                            webViewFragment.loadUrl(url);
                        } catch (Exception e) {
                            TXLog.e(TAG, "reload e:" + e.getLocalizedMessage());
                        }
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_CLOSE_WINDOW, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, WebView webview
                            , Jockey jockey, String action, final String callbackId
                            , Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        // Finishes the whole hosting activity rather than just removing the
                        // fragment; any other fragments in that activity go with it.
                        ref.get().getActivity().finish();
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_SET_TITLE, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, WebView webview
                            , Jockey jockey, String action, final String callbackId
                            , Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }
                        try {

                            // A missing title key throws and is only logged; an empty title is
                            // logged and ignored. The activity is then cast to TXBaseActivity to
                            // set the centred title text.
                            String title = data.get("title").toString();
                            if (TextUtils.isEmpty(title)) {
                                TXLog.e(TAG, "set title is empty");
                                return;
                            }

                            ((TXBaseActivity) ref.get().getActivity()).setCenterTitle(title);

                        } catch (Exception e) {
                            TXLog.e(TAG, "set title e:" + e.getLocalizedMessage());
                        }
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_PHONE_CALL, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, WebView webview
                            , Jockey jockey, String action, final String callbackId
                            , Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }
                        try {
                            // Reads phoneNumber; the dial itself is delegated to
                            // TXCommonUtils.callPhone with the host activity, and a missing key
                            // ends in the catch below.
                            String phoneNumber = data.get("phoneNumber").toString();
                            if (TextUtils.isEmpty(phoneNumber)) {
                                TXLog.e(TAG, "phone is empty");
                                return;
                            }

                            TXCommonUtils.callPhone(ref.get().getActivity(), phoneNumber);
                        } catch (Exception e) {
                            TXLog.e(TAG, "call phone e:" + e.getLocalizedMessage());
                        }
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_SELECT_TIME, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview
                            , final Jockey jockey, final String action, final String callbackId
                            , final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        // Held final because the dialog subclass below reads the activity's
                        // resources in its onCreate, after this method has returned.
                        final FragmentActivity activity = ref.get().getActivity();

                        try {

                            // The format key is required: without it toString throws and the catch
                            // at the end logs the error without showing a picker. Only the value
                            // YYYY-MM changes the picker, further down.
                            final String format = data.get("format").toString();

                            Date minDate = null;
                            Date maxDate = null;
                            Date defaultDate = null;

                            // One Calendar is reused to turn each millisecond value into a Date;
                            // minDate, maxDate and defaultDate each capture getTime() before the
                            // next setTimeInMillis call moves it.
                            Calendar calendar = Calendar.getInstance();

                            // timeRange arrives as a JSON string holding startTime and endTime in
                            // epoch milliseconds; both must be present and parse as long, or the
                            // whole handler falls into the outer catch.
                            if (data.containsKey("timeRange")) {
                                String timeRangeString = data.get("timeRange").toString();
                                JSONObject timeRange = new JSONObject(timeRangeString);
                                calendar.setTimeInMillis(Long.parseLong(timeRange.get("startTime").toString()));
                                minDate = calendar.getTime();
                                calendar.setTimeInMillis(Long.parseLong(timeRange.get("endTime").toString()));
                                maxDate = calendar.getTime();
                            }

                            // defaultTime, also epoch milliseconds, only decides which day the
                            // picker opens on; without it the picker opens on the current date.
                            if (data.containsKey("defaultTime")) {
                                calendar.setTimeInMillis(Long.parseLong(data.get("defaultTime").toString()));
                                defaultDate = calendar.getTime();
                            }

                            // Supplies the initial year, month and day for the dialog;
                            // Calendar.MONTH is zero-based, which matches what DatePickerDialog
                            // expects.
                            Calendar now = Calendar.getInstance();
                            if (defaultDate != null) {
                                now.setTime(defaultDate);
                            }

                            // The reply always uses this full pattern, whatever format the page
                            // asked for.
                            final SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // CancelableDatePickerDialog is subclassed inline so the window
                            // background can be changed once the dialog is created.
                            DatePickerDialog dialog = new CancelableDatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // The picked day is returned at midnight with seconds and
                                    // milliseconds cleared. monthOfYear is zero-based, so a pick
                                    // with monthOfYear 0 and dayOfMonth 5 formats as month 01, day
                                    // 05, followed by 00:00:00.
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                                    calendar.set(Calendar.MILLISECOND, 0);

                                    Map<String, Object> result = new HashMap<>();
                                    result.put("value", format1.format(calendar.getTime()));
                                    // ref.get() is looked up again when the user picks, so the
                                    // fragment passed on is whatever the weak reference holds at
                                    // that moment.
                                    TXJockeyManager.getInstance().callback(ref.get(), webview, jockey, action, 0, callbackId, result);
                                }
                            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now
                                    .get(Calendar.DAY_OF_MONTH)) {
                                // Runs after the dialog window exists; setting the background
                                // before that point would have no window to apply to.
                                @Override
                                protected void onCreate(Bundle savedInstanceState) {
                                    super.onCreate(savedInstanceState);
                                    getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
                                }
                            };

                            // Back and taps outside dismiss the dialog; no listener is attached
                            // for that case here, so dismissal sends no callback.
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            // DatePickerDialog.getDatePicker exists only from API level 11, so
                            // older devices get a picker with no date limits at all.
                            if (Build.VERSION.SDK_INT > 10) {

                                // Default floor of two seconds before now, so today stays
                                // selectable but earlier days do not, unless timeRange replaces it
                                // below.
                                dialog
                                        .getDatePicker()
                                        .setMinDate(new Date().getTime() - 2000);

                                try {

                                    // When timeRange is given, its startTime replaces the default
                                    // floor, set five seconds earlier than startTime; this can
                                    // move the floor into the past.
                                    if (minDate != null) {
                                        dialog
                                                .getDatePicker()
                                                .setMinDate(minDate.getTime() - 5000);
                                    }

                                    // The upper limit is applied only when timeRange is given;
                                    // otherwise the picker has no maximum.
                                    if (maxDate != null) {
                                        dialog
                                                .getDatePicker()
                                                .setMaxDate(maxDate.getTime());
                                    }

                                } catch (Exception e) {
                                    // A failure setting the limits, for example a min above the
                                    // max, is only logged, and the dialog is still shown with
                                    // whatever limits were already set.
                                    Log.e(TAG, "set min max date error, e:" + e.getLocalizedMessage());
                                }

                            }

                            // For a month-only request the day spinner is hidden by looking up the
                            // platform's internal view id named day; the reply still carries a
                            // full date on the chosen day.
                            if ("YYYY-MM".equals(format)) {
                                try {
                                    DatePicker mDatePicker = dialog.getDatePicker();
                                    Resources system = Resources.getSystem();
                                    // getIdentifier returns 0 when no such id exists, findViewById
                                    // then returns null, and the resulting exception is caught, so
                                    // the day column simply stays visible.
                                    int dayId = system.getIdentifier("day", "id", "android");
                                    mDatePicker.findViewById(dayId).setVisibility(View.GONE);
                                } catch (Exception e) {
                                    TXLog.e(TAG, "try hide day e" + e.getLocalizedMessage());
                                }

                            }

                            // Show is the last step, so every limit and view change above is in
                            // place before the user sees the picker.
                            dialog.show();
                        } catch (Exception e) {
                            TXLog.e(TAG, "select time e:" + e.getLocalizedMessage());
                        }
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_OPTION_SELECT, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview
                            , final Jockey jockey, final String action, final String callbackId
                            , final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }
                        try {
                            // options must be a list of strings; its array form becomes the dialog
                            // rows, so row index which maps back to the same list position.
                            final List<String> options = (List<String>) data.get("options");
                            TXDialogTemplate.showItem(ref.get().getActivity(), "", true, options.toArray(new String[options.size()]), new TXDialog.TXDialogItemOnclickListener() {
                                @Override
                                public void onClick(TXDialog dialog, int which) {
                                    Map<String, Object> result = new HashMap<>();
                                    // Replies with the option text rather than its index, for
                                    // example value set to the second string when which is 1.
                                    result.put("value", options.get(which));
                                    TXJockeyManager.getInstance().callback(ref.get(), webview, jockey, action, 0, callbackId, result);
                                }
                            });
                        } catch (Exception e) {
                            TXLog.e(TAG, "option select e:" + e.getLocalizedMessage());
                        }

                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_SET_SHARE_INFO, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview
                            , final Jockey jockey, final String action, final String callbackId
                            , final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        // Stores the message on the fragment so a later share action with empty
                        // data can reuse it; nothing is sent back to the page.
                        TXWebViewFragment webViewFragment = (TXWebViewFragment) ref.get();

                        TXShareMessage shareMessage = new TXShareMessage();

                        Object title = data.get(SHARE_TITLE);
                        Object content = data.get(SHARE_CONTENT);
                        Object img = data.get(SHARE_IMG);
                        Object url = data.get(SHARE_URL);

                        // String.valueOf turns non-string values, such as numbers, into text;
                        // absent keys become empty strings instead of null.
                        String titleText = title == null ? "" : String.valueOf(title);
                        String contentText = content == null ? "" : String.valueOf(content);
                        String imgText = img == null ? "" : String.valueOf(img);
                        String urlText = url == null ? "" : String.valueOf(url);

                        // The page's url field becomes titleUrl, which the share handler checks
                        // when deciding whether to offer copying.
                        shareMessage.content = contentText;
                        shareMessage.imageUrl = imgText;
                        shareMessage.title = titleText;
                        shareMessage.titleUrl = urlText;

                        try {
                            webViewFragment.setShareInfo(shareMessage);
                        } catch (Exception e) {
                            TXLog.e(TAG, "set share e:" + e.getLocalizedMessage());
                        }
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_DO_SHARE, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview
                            , final Jockey jockey, final String action, final String callbackId
                            , final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        TXWebViewFragment webViewFragment = (TXWebViewFragment) ref.get();
                        FragmentActivity activity = webViewFragment.getActivity();
                        TXShareMessage shareMessage;

                        // Non-empty data builds a fresh message exactly as setShareInfo does; null
                        // or empty data falls back to what setShareInfo last stored on this
                        // fragment.
                        if (data != null && !data.isEmpty()) {
                            shareMessage = new TXShareMessage();

                            Object title = data.get(SHARE_TITLE);
                            Object content = data.get(SHARE_CONTENT);
                            Object img = data.get(SHARE_IMG);
                            Object url = data.get(SHARE_URL);

                            String titleText = title == null ? "" : String.valueOf(title);
                            String contentText = content == null ? "" : String.valueOf(content);
                            String imgText = img == null ? "" : String.valueOf(img);
                            String urlText = url == null ? "" : String.valueOf(url);

                            shareMessage.content = contentText;
                            shareMessage.imageUrl = imgText;
                            shareMessage.title = titleText;
                            shareMessage.titleUrl = urlText;
                        } else {
                            shareMessage = webViewFragment.getShareInfo();
                        }

                        try {
                            // Only the stored-info path can be null here, when setShareInfo has
                            // not been called for this fragment; the user then sees a tip and no
                            // dialog.
                            if (shareMessage == null) {
                                TXTips.show(activity, activity.getString(R.string.tx_error_wv_share_info_is_empty));

                                return;
                            }

                            // Six platforms are offered in this fixed order; the list order is
                            // handed to TXShareDialogFragment as given.
                            List<TXSharePlatform> platforms = new ArrayList<>();
                            platforms.add(TXSharePlatform.WECHAT);
                            platforms.add(TXSharePlatform.FRIEND_CIRCLE);
                            platforms.add(TXSharePlatform.QZONE);
                            platforms.add(TXSharePlatform.QQ);
                            platforms.add(TXSharePlatform.WEIBO);
                            platforms.add(TXSharePlatform.SMS);
                            // Copy is offered only when there is a link to copy, so an empty url
                            // leaves it out.
                            if (!TextUtils.isEmpty(shareMessage.titleUrl)) {
                                platforms.add(TXSharePlatform.COPY);
                            }


                            // The dialog is shown through the activity's support fragment manager;
                            // no reply is sent to the page for this action.
                            TXShareDialogFragment.show(context, activity.getSupportFragmentManager(), shareMessage, platforms, new TXShareListener() {
                                @Override
                                public void onShareResult(TXSharePlatform platform, TXErrorModel error) {
                                    // Every share result is shown as a tip using error.message,
                                    // with no branch on the platform or on success.
                                    TXTips.show(error.message);
                                }
                            });
                        } catch (Exception e) {
                            TXLog.e(TAG, "do share e:" + e.getLocalizedMessage());
                        }
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_ADV_LINK, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview
                            , final Jockey jockey, final String action, final String callbackId
                            , final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        TXWebViewFragment webViewFragment = (TXWebViewFragment) ref.get();
                        // typeChoose lets the user pick among course, activity, teacher or a typed
                        // link; whichever listener fires answers the same callbackId under the key
                        // item.
                        TXTypeLinkWindow typeLinkWindow = new TXTypeLinkWindow();
                        typeLinkWindow.typeChoose(
                                webViewFragment.getActivity(),
                                webViewFragment,
                                new TXOnItemClickListener<TXTypeCourseModel.Course>() {
                                    @Override
                                    public void onItemClick(TXTypeCourseModel.Course course, View view) {
                                        Map<String, Object> result = new HashMap<>();
                                        // Models are converted with TXJsonUtil.parse before going
                                        // into the reply, so the page gets structured data rather
                                        // than a Java object.
                                        result.put("item", TXJsonUtil.parse(course));
                                        TXJockeyManager.getInstance().callback(ref.get(), webview, jockey, action, 0, callbackId, result);
                                    }
                                },
                                new TXOnItemClickListener<TXTypeActivityModel.Activity>() {
                                    @Override
                                    public void onItemClick(TXTypeActivityModel.Activity activity, View view) {
                                        Map<String, Object> result = new HashMap<>();
                                        result.put("item", TXJsonUtil.parse(activity));
                                        TXJockeyManager.getInstance().callback(ref.get(), webview, jockey, action, 0, callbackId, result);
                                    }
                                },
                                new TXOnItemClickListener<TXTypeTeacherModel.Teacher>() {
                                    @Override
                                    public void onItemClick(TXTypeTeacherModel.Teacher teacher, View view) {
                                        Map<String, Object> result = new HashMap<>();
                                        result.put("item", TXJsonUtil.parse(teacher));
                                        TXJockeyManager.getInstance().callback(ref.get(), webview, jockey, action, 0, callbackId, result);
                                    }
                                },
                                new TXTypeLinkWindow.OnUrlCompleteListener() {
                                    @Override
                                    public void getUrl(String url) {
                                        Map<String, Object> result = new HashMap<>();
                                        // A custom link is returned as the raw url string under
                                        // the same item key as the parsed models.
                                        result.put("item", url);
                                        TXJockeyManager.getInstance().callback(ref.get(), webview, jockey, action, 0, callbackId, result);
                                    }
                                }
                        );
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_BAR_ICON, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview
                            , final Jockey jockey, final String action, final String callbackId
                            , final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        final TXWebViewFragment webViewFragment = (TXWebViewFragment) ref.get();
                        FragmentActivity activity = webViewFragment.getActivity();

                        // icons must be a list of maps; a null list or a different type throws,
                        // and this handler has no catch around it.
                        List<Object> dataList = (ArrayList<Object>) data.get("icons");
                        TXBaseActivity.CustomMenuItem[] customMenuItems = new TXBaseActivity.CustomMenuItem[dataList.size()];

                        int dataCount = dataList.size();
                        for (int i = 0; i < dataCount; i++) {

                            // Items are read from the end of the list, so icons A, B, C become
                            // menu entries C, B, A with ids 0, 1, 2; the page's own id travels
                            // separately in param.
                            Map<String, Object> itemMap = (Map<String, Object>) dataList.get(dataCount - 1 - i);
                            customMenuItems[i] = new TXBaseActivity.CustomMenuItem();
                            customMenuItems[i].id = i;
                            customMenuItems[i].param = itemMap.get("id");
                            // showType is passed to setCustomMenu unchanged; pop-up menu entries
                            // further down use 0 instead.
                            customMenuItems[i].showType = 2;

                            // An entry with a title key shows text; otherwise its url is used as
                            // the icon, and the entry never gets both.
                            if (itemMap.containsKey("title")) {
                                customMenuItems[i].text = (String) itemMap.get("title");
                            } else {
                                customMenuItems[i].iconUri = (String) itemMap.get("url");
                            }

                        }

                        ((TXBaseActivity) activity).setCustomMenu(customMenuItems, new TXBaseActivity.IOnMenuClick() {
                            @Override
                            public void onMenuClick(int index, Object param) {
                                Map<String, Object> result = new HashMap<>();
                                result.put("id", param);
                                // Clicks are pushed to the page as a separate barIconClick action
                                // carrying the entry's id, not as a reply to this message's
                                // callbackId, so one setup can report any number of clicks.
                                webViewFragment.sendAction("barIconClick", "", result);
                            }
                        });
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_SELECT_COURSE, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview
                            , final Jockey jockey, final String action, final String callbackId
                            , final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        final TXWebViewFragment webViewFragment = (TXWebViewFragment) ref.get();

                        TXTypeLinkWindow typeLinkWindow = new TXTypeLinkWindow();
                        // The picker is opened with the TXContext instead of the fragment, unlike
                        // typeChoose, and with a false flag whose meaning is defined by
                        // TXTypeLinkWindow.
                        typeLinkWindow.courseChoose(
                                webViewFragment.getActivity(),
                                context,
                                new TXOnItemClickListener<TXTypeCourseModel.Course>() {
                                    @Override
                                    public void onItemClick(TXTypeCourseModel.Course course, View view) {
                                        Map<String, Object> result = new HashMap<>();
                                        result.put("item", TXJsonUtil.parse(course));
                                        // The chosen course is parsed to JSON and sent back under
                                        // item, the same key the adLink handler uses.
                                        TXJockeyManager.getInstance().callback(ref.get(), webview, jockey, action, 0, callbackId, result);
                                    }
                                }, false
                        );
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_SELECT_ACTIVITY, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview
                            , final Jockey jockey, final String action, final String callbackId
                            , final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        final TXWebViewFragment webViewFragment = (TXWebViewFragment) ref.get();

                        TXTypeLinkWindow typeLinkWindow = new TXTypeLinkWindow();
                        // Same flow as selectCourse but for activities, answering the same
                        // callbackId once the user picks one.
                        typeLinkWindow.activityChoose(
                                webViewFragment.getActivity(),
                                context,
                                new TXOnItemClickListener<TXTypeActivityModel.Activity>() {
                                    @Override
                                    public void onItemClick(TXTypeActivityModel.Activity activity, View view) {
                                        Map<String, Object> result = new HashMap<>();
                                        result.put("item", TXJsonUtil.parse(activity));
                                        TXJockeyManager.getInstance().callback(ref.get(), webview, jockey, action, 0, callbackId, result);
                                    }
                                }
                                , false
                        );
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_SELECT_TEACHER, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview
                            , final Jockey jockey, final String action, final String callbackId
                            , final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        final TXWebViewFragment webViewFragment = (TXWebViewFragment) ref.get();

                        TXTypeLinkWindow typeLinkWindow = new TXTypeLinkWindow();
                        // Same flow again for teachers; only the picker method and the model type
                        // differ.
                        typeLinkWindow.teacherChoose(
                                webViewFragment.getActivity(),
                                context,
                                new TXOnItemClickListener<TXTypeTeacherModel.Teacher>() {
                                    @Override
                                    public void onItemClick(TXTypeTeacherModel.Teacher teacher, View view) {
                                        Map<String, Object> result = new HashMap<>();
                                        result.put("item", TXJsonUtil.parse(teacher));
                                        TXJockeyManager.getInstance().callback(ref.get(), webview, jockey, action, 0, callbackId, result);
                                    }
                                }
                                , false
                        );
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_SELECT_CUSTOMLINK, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview
                            , final Jockey jockey, final String action, final String callbackId
                            , final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        TXTypeLinkWindow typeLinkWindow = new TXTypeLinkWindow();
                        // Only the manual link entry is shown here, and the typed url comes back
                        // as a plain string under item.
                        typeLinkWindow.urlInput(
                                ref.get().getActivity(),
                                new TXTypeLinkWindow.OnUrlCompleteListener() {
                                    @Override
                                    public void getUrl(String url) {
                                        Map<String, Object> result = new HashMap<>();
                                        result.put("item", url);
                                        TXJockeyManager.getInstance().callback(ref.get(), webview, jockey, action, 0, callbackId, result);
                                    }
                                }
                        );
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_ONE_KEY_SHARE, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview
                            , final Jockey jockey, final String action, final String callbackId
                            , final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }
                        FragmentActivity activity = ref.get().getActivity();
                        try {
                            TXShareMessage shareMessage = new TXShareMessage();
                            // A fixed site address is set on every one-key share; the page cannot
                            // override it.
                            shareMessage.siteUrl = "http://site.example";
                            // Casts to String mean any non-string value throws ClassCastException,
                            // which the catch below only logs; missing keys just leave the fields
                            // null.
                            shareMessage.titleUrl = (String) data.get("url");
                            shareMessage.title = (String) data.get("title");
                            shareMessage.content = (String) data.get("content");
                            shareMessage.imageUrl = (String) data.get("img");

                            TXSharePlatform txSharePlatform = TXSharePlatform.UNKNOWN;
                            // A missing channel key makes the switch throw on the null string;
                            // that is caught and logged as well.
                            switch ((String) data.get("channel")) {

                                case "qq":

                                    txSharePlatform = TXSharePlatform.QQ;
                                    break;
                                case "weixin":

                                    txSharePlatform = TXSharePlatform.WECHAT;
                                    break;
                                case "pengyouquan":

                                    txSharePlatform = TXSharePlatform.FRIEND_CIRCLE;
                                    break;
                                case "weibo":

                                    txSharePlatform = TXSharePlatform.WEIBO;
                                    break;
                                case "sms":

                                    txSharePlatform = TXSharePlatform.SMS;
                                    break;
                                case "qzone":

                                    txSharePlatform = TXSharePlatform.QZONE;
                                    break;
                                case "copy":

                                    txSharePlatform = TXSharePlatform.COPY;
                                    break;
                                default:

                                    // Any channel name not listed returns without sharing or
                                    // replying, so platform UNKNOWN is never passed to the share
                                    // call.
                                    return;
                            }

                            // Shares straight to the one chosen platform through
                            // TXShareTXSharePreProcessor, with no platform dialog.
                            TXShareTXSharePreProcessor.share(activity, txSharePlatform, shareMessage, new TXShareListener() {
                                @Override
                                public void onShareResult(TXSharePlatform platform, TXErrorModel error) {
                                    TXTips.show(error.message);
                                }
                            });
                        } catch (Exception e) {
                            TXLog.e(TAG, e.getLocalizedMessage());
                        }
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_GO_BACK, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview
                            , final Jockey jockey, final String action, final String callbackId
                            , final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        // force must be a Boolean when present; missing means false. The fragment
                        // stores the flag and decides later how back navigation behaves.
                        Object force = data.get("force");
                        boolean isForce = force != null && ((Boolean) force).booleanValue();

                        TXWebViewFragment webViewFragment = (TXWebViewFragment) ref.get();
                        webViewFragment.setForceGoBack(isForce);
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_SET_BAR, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview
                            , final Jockey jockey, final String action, final String callbackId
                            , final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        // A true display value hides the title bar; false or a missing key shows
                        // it. The value must be a Boolean when present, and the activity must be a
                        // TXBaseActivity.
                        Object force = data.get("display");
                        boolean isHide = force != null && ((Boolean) force).booleanValue();
                        if (isHide) {

                            ((TXBaseActivity) ref.get().getActivity()).hideTitleBar();
                        } else {

                            ((TXBaseActivity) ref.get().getActivity()).showTitleBar();
                        }
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_GET_USER_INFO, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview
                            , final Jockey jockey, final String action, final String callbackId
                            , final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        TXWebViewFragment webViewFragment = (TXWebViewFragment) ref.get();

                        // Reply shape: auth_token at the top level, plus a nested user_info map
                        // holding user_id and user_name, all read from the TXWebViewManger
                        // singleton at the moment of the call.
                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put("auth_token", TXWebViewManger.getInstance().getAuthToken());

                        Map<String, Object> userData = new HashMap<>();
                        userData.put("user_id", TXWebViewManger.getInstance().getUserId());
                        userData.put("user_name", TXWebViewManger.getInstance().getUserName());
                        userInfo.put("user_info", userData);

                        // Replies right away with the strongly held fragment; no user interaction
                        // is involved.
                        TXJockeyManager.getInstance().callback(webViewFragment, webview, jockey, action, 0, callbackId, userInfo);
                    }

                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_ALERT, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview
                            , final Jockey jockey, final String action, final String callbackId
                            , final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        // Null or empty data shows nothing and sends nothing back.
                        if (data == null || data.size() <= 0) {
                            return;
                        }
                        final TXWebViewFragment webViewFragment = (TXWebViewFragment) ref.get();
                        // message and title are cast to String; either can be null if its key is
                        // absent, and that null is passed on to TXAlert.
                        final String message = (String) data.get("message");
                        String title = (String) data.get("title");

                        // One confirm button that only dismisses; alert does not call back to the
                        // page.
                        TXAlert.showMessage(
                                webViewFragment.getContext(),
                                title,
                                message,
                                webViewFragment.getString(R.string.tx_confirm),
                                new TXAlert.TXAlertOnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(TXAlert alert) {
                                        alert.dismiss();
                                    }
                                }
                        );
                    }

                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_CONFIRM, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview
                            , final Jockey jockey, final String action, final String callbackId
                            , final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        if (data == null || data.size() <= 0) {
                            return;
                        }

                        final TXWebViewFragment webViewFragment = (TXWebViewFragment) ref.get();
                        String message = (String) data.get("message");

                        // A null title is passed, so only the message and the two buttons show.
                        TXAlert.showMessage(
                                webViewFragment.getContext(),
                                null,
                                message,
                                webViewFragment.getString(R.string.tx_confirm),
                                new TXAlert.TXAlertOnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(TXAlert alert) {
                                        alert.dismiss();

                                        Map<String, Object> re = new HashMap<>();
                                        // Confirm answers with code 1 after dismissing the alert.
                                        re.put("code", 1);

                                        TXJockeyManager.getInstance().callback(webViewFragment, webview, jockey, action, 0, callbackId, re);
                                    }
                                },
                                webViewFragment.getString(R.string.tx_cancel),
                                new TXAlert.TXAlertOnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(TXAlert alert) {
                                        alert.dismiss();

                                        Map<String, Object> re = new HashMap<>();
                                        // Cancel answers with code 0, so the page can tell the two
                                        // buttons apart on the same callbackId.
                                        re.put("code", 0);

                                        TXJockeyManager.getInstance().callback(webViewFragment, webview, jockey, action, 0, callbackId, re);
                                    }
                                }
                        );
                    }

                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_POP_MENU, new TXJockeyManager.ITXJockeyHandler() {
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview
                            , final Jockey jockey, final String action, final String callbackId
                            , final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        final TXWebViewFragment webViewFragment = (TXWebViewFragment) ref.get();
                        FragmentActivity activity = webViewFragment.getActivity();

                        // menus must be a list of maps, each giving name for the text and id for
                        // the value returned on click.
                        List<Object> dataList = (ArrayList<Object>) data.get("menus");
                        TXBaseActivity.CustomMenuItem[] customMenuItems = new TXBaseActivity.CustomMenuItem[dataList.size()];

                        int dataCount = dataList.size();
                        for (int i = 0; i < dataCount; i++) {

                            // Unlike setBarIcon, entries keep the page's order, so menus A, B, C
                            // become ids 0, 1, 2 in that order.
                            Map<String, Object> itemMap = (Map<String, Object>) dataList.get(i);
                            customMenuItems[i] = new TXBaseActivity.CustomMenuItem();
                            customMenuItems[i].id = i;

                            customMenuItems[i].text = (String) itemMap.get("name");
                            customMenuItems[i].param = itemMap.get("id");
                            // showType 0 here against 2 for bar icons is the only difference in
                            // how setCustomMenu is asked to render these items.
                            customMenuItems[i].showType = 0;
                        }

                        ((TXBaseActivity) activity).setCustomMenu(customMenuItems, new TXBaseActivity.IOnMenuClick() {
                            @Override
                            public void onMenuClick(int index, Object param) {
                                Map<String, Object> result = new HashMap<>();
                                result.put("id", param);
                                // Each click replies on this message's callbackId with the clicked
                                // entry's id, so a single menu setup can answer more than once.
                                TXJockeyManager.getInstance().callback(webViewFragment, webview, jockey, action, 0, callbackId, result);
                            }
                        });
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_TOAST, new TXJockeyManager.ITXJockeyHandler() {
                    @Override
                    public void doJockey(WeakReference<Fragment> ref, TXContext context, final WebView webview,
                                         final Jockey jockey, final String action, final String callbackId, final Map<String, Object> data) {
                        if (ref.get() == null) {
                            return;
                        }

                        if (data == null || data.size() <= 0) {
                            return;
                        }

                        final TXWebViewFragment webViewFragment = (TXWebViewFragment) ref.get();
                        final String message = (String) data.get("message");

                        // showForResult lets the page wait: the reply comes only once the tip has
                        // gone.
                        TXTips.showForResult(webViewFragment.getContext(), message, new TXTips.ITXTipListener() {
                            @Override
                            public void onDismiss() {
                                // The reply echoes the original data map back unchanged rather
                                // than building a new result.
                                TXJockeyManager.getInstance().callback(webViewFragment, webview, jockey, action, 0, callbackId, data);
                            }
                        });
                    }
                });

        TXJockeyManager.getInstance()
                .register(JOCKEY_DOWNLOAD_IMAGE, new TXJockeyManager.ITXJockeyHandler() {
                    @Override
                    public void doJockey(WeakReference<Fragment> ref, TXContext txContext, final WebView webview,
                                         final Jockey jockey, final String action, final String callbackId, final Map<String, Object> data) {
                        // Needs a live Context for both the loading view and the save, so a
                        // detached fragment is also skipped.
                        if (ref.get() == null || ref.get().getContext() == null) {
                            return;
                        }

                        if (data == null || data.size() <= 0) {
                            return;
                        }

                        // A missing url key throws here; there is no catch around it in this
                        // handler.
                        final String url = data.get("url").toString();
                        final Context context = ref.get().getContext();

                        // The loading view is hidden as the first step when the save reports back,
                        // whatever the outcome.
                        TXLoading.show(context);
                        TXImageUtils.saveImageToGallery(context, url, new TXBaseDataService.TXDataServiceListener() {
                            @Override
                            public void onDataBack(TXServiceResultModel response, Object extra) {
                                TXLoading.hide();

                                // A response code of 0 replies to the page with the original data;
                                // any other code shows the service message as a tip and sends no
                                // reply.
                                if (0 == response.code) {
                                    TXJockeyManager.getInstance().callback(ref.get(), webview, jockey,
                                            action, 0, callbackId, data);
                                } else {
                                    TXTips.show(context, response.message);
                                }
                            }
                        });
                    }
                });
    }

}
