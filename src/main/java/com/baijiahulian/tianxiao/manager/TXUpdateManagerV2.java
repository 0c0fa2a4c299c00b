/*
 * Checks the server for a newer app version, tells listeners whether an update is needed or
 * forced, and drives the update dialog, the package download with a progress notification, and the
 * install screen. init starts a check and caches its result in mUpdateInfo and mUpdateReturn, then
 * replays it to every queued listener. registerUpdateListener either answers at once from that
 * cache or queues the listener until a result arrives. checkUpdate runs a fresh check for one
 * callback and refreshes the same cache. AppUpdateListener closes the loop by calling
 * showUpdateDialog when an update is needed.
 */
package com.baijiahulian.tianxiao.manager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.baijiahulian.common.networkv2.BJDownloadCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.tianxiao.ui.dialog.TXUpdateDialogV2;
import com.baijiahulian.tianxiao.utils.TXTextUtils;
import com.baijiahulian.tianxiao.views.TXTips;
import com.bjhl.hubble.sdk.HubbleStatisticsSDK;
import com.ellevex.skyeye.model.VersionInfo;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.SessionState;
import unnamed.UpdateCallback;

/**
 * One shared instance, so the cached check result, the listener queue and the progress counter are
 * process-wide.
 */
public class TXUpdateManagerV2 {

    private static final String TAG = "TXUpdateManagerV2";

    private static final int REQUEST_CODE_INSTALL_APK = 1001;

    /**
     * The last percentage pushed to the notification, used to throttle progress updates; it is
     * reset to 0 each time the dialog is shown so a new download starts from zero.
     */
    private int sLastProgress = 0;

    /**
     * Application context captured once, when the singleton is built; getDialogText reads its
     * strings from it, and invokeUpdateListener does nothing while it is null.
     */
    private Context mContext = TXContextManager.getInstance().getApplicationContext();

    /**
     * The last successful check result; it is kept while init runs a new check and is replaced
     * only when that check succeeds.
     */
    private VersionInfo mUpdateInfo;
    /**
     * True only after a successful check; the cache is used only when this is true and mUpdateInfo
     * is non-null.
     */
    private boolean mUpdateReturn;

    /**
     * Lets listeners be added or removed while invokeUpdateListener iterates, without a
     * ConcurrentModificationException.
     */
    private ConcurrentLinkedQueue<IAppUpdateListener> mUpdateListeners = new ConcurrentLinkedQueue<>();

    private TXUpdateManagerV2() { }

    public static TXUpdateManagerV2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    static final class InstanceHolder {
        public static final TXUpdateManagerV2 INSTANCE = new TXUpdateManagerV2();

        private InstanceHolder() {
        }
    }

    public void init() {
        // Clearing the flag makes listeners registered during this check wait in the queue instead
        // of being answered from the previous result.
        mUpdateReturn = false;

        SessionState.Companion.checkVersion(new UpdateCallback() {

            @Override
            public void onSuccess(VersionInfo versionInfo) {

                TXLog.d(TAG, "Check update information return succ!");

                mUpdateReturn = true;
                mUpdateInfo = versionInfo;

                // Queued listeners are not removed after being notified, so each later successful
                // init notifies them again unless they unregister.
                invokeUpdateListener();
            }

            @Override
            public void onFail(String err) {
                // On failure nothing is cached, and queued listeners keep waiting for a later
                // successful check.
                TXLog.d(TAG, "Check update information fail! " + err);
            }
        });
    }

    /**
     * Runs its own check for one callback; a null callback is ignored, and on failure the callback
     * is never called.
     */
    public void checkUpdate(final IAppUpdateListener callback) {
        if (callback == null) {
            return;
        }

        SessionState.Companion.checkVersion(new UpdateCallback() {
            @Override
            public void onSuccess(VersionInfo versionInfo) {

                TXLog.d(TAG, "Check update information return succ!");

                // Also fills the shared cache, so listeners registered later are answered at once
                // with this result.
                mUpdateReturn = true;
                mUpdateInfo = versionInfo;

                doUpdateListener(callback, versionInfo);
            }

            @Override
            public void onFail(String err) {
                TXLog.d(TAG, "Check update information fail! " + err);
            }
        });
    }

    public void registerUpdateListener(IAppUpdateListener listener) {
        if (listener == null) {
            return;
        }

        // A listener answered here is not queued, so it does not hear about results from later
        // init calls.
        if (mUpdateReturn && null != mUpdateInfo) {
            doUpdateListener(listener, mUpdateInfo);
        } else {
            mUpdateListeners.add(listener);
        }
    }

    public void unregisterUpdateListener(IAppUpdateListener listener) {

        // Removing an absent listener is a no-op either way; unregistering matters only for
        // listeners still waiting in the queue.
        if (mUpdateListeners.contains(listener)) {
            mUpdateListeners.remove(listener);
        }
    }

    private void invokeUpdateListener() {
        // getDialogText reads strings through mContext, so nothing is dispatched without it.
        if (null == mContext) {
            return;
        }

        if (mUpdateReturn && null != mUpdateInfo) {
            for (IAppUpdateListener listener : mUpdateListeners) {
                doUpdateListener(listener, mUpdateInfo);
            }
        }
    }

    private void doUpdateListener(IAppUpdateListener listener, VersionInfo versionInfo) {

        if (listener == null || null == versionInfo) {
            return;
        }

        try {
            // Only a result of exactly -1 sets a flag. The forced flag is the same test against
            // the minimum version, so a build can need an update without being forced to take it.
            boolean bIsNeedUpdate = TXTextUtils.compareVersion(TXDeployManager.getVersion(), versionInfo.getNewVersion()) == -1;
            boolean bIsForceUpdate = TXTextUtils.compareVersion(TXDeployManager.getVersion(), versionInfo.getMinVersion()) == -1;

            listener.onUpdateInfoReturn(getDialogText(versionInfo), versionInfo.getAppUrl(), bIsNeedUpdate, bIsForceUpdate);
        } catch (NumberFormatException e) {
            TXLog.e(TAG, e);
        }
    }

    /**
     * Returns without showing anything when the context is a TXBaseActivity that is not active. In
     * forced mode the update click leaves the dialog open, and cancel or close ends the process.
     */
    public void showUpdateDialog(final Context context, String content, final String url, final boolean isForce) {
        if (context instanceof TXBaseActivity && !((TXBaseActivity) context).isActive())
            return;

        final TXUpdateDialogV2 dialog = TXUpdateDialogV2.getInstance(context);
        // Restart progress throttling for the download this dialog may start.
        sLastProgress = 0;
        dialog.setCancelable(false);
        dialog.show(content, isForce, new TXUpdateDialogV2.OnClickListener() {
            @Override
            public void onUpdateClick() {
                // In forced mode the dialog stays up, so the user cannot get back to the app while
                // the download runs.
                if (!isForce) dialog.dismiss();
                TXTips.show(context, context.getString(R.string.tx_update_download_start_tips));
                final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder;
                // From Android 8.0 (API 26) a notification must name a channel, here
                // "channel_app_download"; older versions use the channel-less builder.
                if (Build.VERSION.SDK_INT >= 26) {
                    builder = new NotificationCompat.Builder(context.getApplicationContext(), "channel_app_download");
                } else {
                    builder = new NotificationCompat.Builder(context);
                }
                Bitmap bitmap;
                // The "test" deploy channel gets the dev launcher icon as the large notification
                // icon.
                if ("test".equals(TXDeployManager.getChannel(context))) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tx_ic_launcher_dev);
                } else {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tx_ic_launcher);
                }
                builder.setContentTitle(context.getString(R.string.tx_update_downloading))
                        .setSmallIcon(R.drawable.tx_ic_notification_small)
                        .setLargeIcon(bitmap);

                // The package is kept in the app's own files, where no other app can replace it
                // before the install.
                String filesPath = context.getFilesDir().getAbsolutePath();
                // The directory is created if missing, and the file name is fixed, so every
                // download targets the same path.
                File dir = new File(filesPath + File.separator + "vellelor");
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File file = new File(dir, "vellelor.apk");
                // Effectively-final copy so the anonymous callback below can capture the builder.
                final NotificationCompat.Builder finalBuilder = builder;
                BJDownloadCallback onDownloadEnd = new BJDownloadCallback() {

                    @Override
                    public void onDownloadFinish(BJResponse bjResponse, File file) {
                        // A response that is not successful gets no notification change and no
                        // install step.
                        if (bjResponse.isSuccessful()) {
                            TXLog.d(TAG, "OnDownloadEnd success, file:" + file.getName());
                            Intent intent = getInstallApkIntent(context, file.getAbsolutePath());
                            PendingIntent pendingIntent;
                            // KitKat replaces any existing PendingIntent with request code 1001;
                            // other versions keep it and update its extras.
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), REQUEST_CODE_INSTALL_APK, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                            } else {
                                pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), REQUEST_CODE_INSTALL_APK, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            }
                            finalBuilder.setContentIntent(pendingIntent);
                            finalBuilder.setContentTitle(context.getString(R.string.tx_update_download_finish));
                            // Notification id 123 is shared by the progress, finish and failure
                            // states, so one notification is updated in place.
                            manager.notify(123, finalBuilder.build());
                            // The install screen opens right away; the notification's content
                            // intent lets the user open it again later.
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onProgress(long downloaded, long total) {
                        // Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
                        int progress = (int) (downloaded * 100 / total);
                        // The notification is rebuilt only when progress is at least one point
                        // above the last notified value, e.g. 25 then 26, not on every chunk.
                        if (progress - sLastProgress >= 1) {
                            // Max and current are the raw byte counts, so the bar shows downloaded
                            // out of total bytes.
                            finalBuilder.setProgress(
                                    Integer.parseInt(String.valueOf(total)),
                                    Integer.parseInt(String.valueOf(downloaded)), false);
                            manager.notify(123, finalBuilder.build());
                            sLastProgress = progress;
                        }
                        if (downloaded == total) {
                            // Posting to the main looper makes the tip show on the UI thread,
                            // whatever thread the callback runs on.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    TXTips.show(context, context.getString(R.string.tx_update_download_finish_tips));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        TXLog.d(TAG, "OnDownloadEnd failed");
                        // The failure title replaces the progress title on the same notification.
                        finalBuilder.setContentTitle(context.getString(R.string.tx_download_fail));
                        manager.notify(123, finalBuilder.build());
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                TXTips.show(context, context.getString(R.string.tx_download_fail));
                            }
                        });
                    }
                };

                // Starts the download into the fixed file; the tip below shows as soon as the
                // request is made, not when it finishes.
                HubbleStatisticsSDK.downloadApk(url, file, onDownloadEnd);

                TXTips.show(context, context.getString(R.string.tx_update_download_tip));
            }

            @Override
            public void onCancelClick() {
                // In forced mode, declining ends the whole process instead of only closing the
                // dialog.
                if (isForce) System.exit(0);
                else dialog.dismiss();
            }

            @Override
            public void onCloseClick() {
                if (isForce) System.exit(0);
                else dialog.dismiss();
            }
        });
    }

    /**
     * Builds the install intent for a package file, or returns null when TXFileManager gives no
     * share Uri. From API 26 it uses ACTION_INSTALL_PACKAGE, otherwise ACTION_VIEW.
     */
    private Intent getInstallApkIntent(Context context, String path) {
        Uri uri = TXFileManager.getFileShareUri(context, new File(path));
        if (uri == null) {
            return null;
        }
        Intent intent;
        // 兼容8.0
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
        }
        // NEW_TASK lets the intent start from a non-activity context, such as the notification's
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Read permission lets the installer open the shared content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * A null info gives the default tip; otherwise the template is filled with the new version and
     * its remark.
     */
    private String getDialogText(VersionInfo info) {
        if (info == null) {
            return mContext.getString(R.string.tx_update_download_default_tip);
        }

        return mContext.getString(R.string.tx_update_download_x_x, info.getNewVersion(), info.getRemark());
    }

    /**
     * Receives the dialog text, download URL and the two flags computed by doUpdateListener for
     * each delivery.
     */
    public interface IAppUpdateListener {
        void onUpdateInfoReturn(String strUpdateInfo, String strAppUrl, boolean bIsNeedUpdate, boolean bIsForceUpdate);
    }

    /**
     * Default listener: shows the update dialog on its stored context only when an update is
     * needed, passing the forced flag through.
     */
    public static class AppUpdateListener implements IAppUpdateListener {

        private Context mContext;

        public AppUpdateListener(Context context) {
            this.mContext = context;
        }

        @Override
        public void onUpdateInfoReturn(String strUpdateInfo, String strAppUrl, boolean bIsNeedUpdate, boolean bIsForceUpdate) {
            if (bIsNeedUpdate) {
                TXUpdateManagerV2.getInstance().showUpdateDialog(mContext, strUpdateInfo, strAppUrl, bIsForceUpdate);
            }

        }
    }
}
