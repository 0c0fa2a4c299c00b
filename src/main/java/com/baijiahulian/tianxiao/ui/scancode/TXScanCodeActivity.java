/*
 * A full-screen camera scanner built on zxing classes. The camera opens only once onResume has run
 * and the preview surface exists; at that point a TXScanCodeActivityHandler is created and decoded
 * results come back through handleDecode. Network state from TXNetworkChangeManager gates
 * scanning: while offline it turns off the viewfinder's scannable flag and tells the handler to
 * stop handling decodes. A decode either returns its text to the caller, when launched with
 * INTENT_IN_BOOL_FOR_RESULT, or is routed by type to the scheme handler, an open-link prompt or an
 * unrecognized-content prompt.
 */
package com.baijiahulian.tianxiao.ui.scancode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;
import com.baijiahulian.tianxiao.manager.TXSchemeManager;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.utils.TXAppPermissionUtil;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.google.zxing.InactivityTimer;
import com.google.zxing.Result;
import com.google.zxing.ViewfinderView;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

import java.io.IOException;

import rx.functions.Action1;

/**
 * 扫码页面
 */
public class TXScanCodeActivity extends TXBaseActivity implements SurfaceHolder.Callback, TXNetworkChangeManager.INetChangedListener {

    private static final String TAG = "TXScanCodeActivity";
    /**
     * 进入扫码页面如果为了状态回传则置为true
     */
    public static final String INTENT_IN_BOOL_FOR_RESULT = "intent.in.bool.for.result";
    /**
     * 如果扫码是为了状态，则把结果放入这个key对应的intent.extra里
     */
    public static final String INTENT_OUT_STR_RESULT = "intent.out.str.result";

    private CameraManager cameraManager;
    /**
     * Created in initCamera once the camera driver is open, then quit and cleared in onPause.
     * Every method that messages it checks for null first.
     */
    private TXScanCodeActivityHandler handler;
    private ViewfinderView viewfinderView;
    private SurfaceView surfaceView;
    /**
     * True between surfaceCreated and surfaceDestroyed. It tells onResume whether the camera can
     * open now or must wait for the surface callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    /**
     * 是否为了状态回传，不为true则不回传
     */
    private boolean mIsForResult;
    /**
     * 网络状态
     */
    private TXNetworkChangeManager.NetworkStatus mNetworkStatus;
    /**
     * 无网络view
     */
    private View noNetwork;

    /**
     * Asks for camera permission first and starts the activity only when it is granted; a refusal
     * starts nothing.
     */
    public static void launch(final TXContext txContext, final String title) {
        TXAppPermissionUtil.requestCamera(txContext.getAndroidContext()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent(txContext.getAndroidContext(), TXScanCodeActivity.class);
                    TXContextUtil.wrapIntent(intent, txContext);
                    if (!StringUtils.isEmpty(title)) {
                        intent.putExtra("intent.title", title);
                    }
                    txContext.getAndroidContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Like launch, but starts the scanner for a result under requestCode and sets the for-result
     * flag. The scanned text then comes back in INTENT_OUT_STR_RESULT instead of being opened.
     */
    public static void launchForResult(final Activity activity, final TXContext txContext, final String title,
                                       final String hint, final int requestCode) {
        TXAppPermissionUtil.requestCamera(activity).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent(activity, TXScanCodeActivity.class);
                    TXContextUtil.wrapIntent(intent, txContext);
                    if (!StringUtils.isEmpty(title)) {
                        intent.putExtra("intent.title", title);
                    }
                    if (!StringUtils.isEmpty(hint)) {
                        intent.putExtra("intent.hint", hint);
                    }
                    intent.putExtra(INTENT_IN_BOOL_FOR_RESULT, true);
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public boolean bindContentView() {
        setContentView(R.layout.tx_activity_scan_code);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra("intent.title");
        String hint = getIntent().getStringExtra("intent.hint");
        mIsForResult = getIntent().getBooleanExtra(INTENT_IN_BOOL_FOR_RESULT, false);
        if (!StringUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle(getString(R.string.tx_scan_it));
        }
        showBackBtn();

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        noNetwork = findViewById(R.id.tv_no_network);
        if (!StringUtils.isEmpty(hint)) {
            viewfinderView.setHint(hint);
        }

        // The current status is read once here; later changes arrive through onNetWorkChanged.
        TXNetworkChangeManager.getInstance().registerNetChangedListener(this);
        mNetworkStatus = TXNetworkChangeManager.getInstance(this).getNetStatus();
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    public void onResume() {
        super.onResume();
        // A new CameraManager is made on each resume, because onPause closes the driver of the old
        // one.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);

        // Cleared so that initCamera creates a fresh handler for this resume.
        handler = null;

        inactivityTimer.onResume();

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // With no surface yet, the camera opens later from surfaceCreated.
            surfaceHolder.addCallback(this);
        }

        // Also called from initCamera. When the handler does not exist yet, only the viewfinder
        // and the offline banner are updated here, and the handler gets the setting once
        // initCamera creates it.
        dealNetworkStatus();
    }

    private void dealNetworkStatus() {
        // Only DISCONNECTED pauses scanning; every other value, null included, lets scanning run.
        if (mNetworkStatus == TXNetworkChangeManager.NetworkStatus.DISCONNECTED) {
            stopScan();
            noNetwork.setVisibility(View.VISIBLE);
            if (handler != null) {
                handler.isHandleDecode(false);
            }
        } else {
            startScan();
            noNetwork.setVisibility(View.INVISIBLE);
            if (handler != null) {
                handler.isHandleDecode(true);
            }
        }
    }

    public void onPause() {
        // Order matters here: scanning stops and the handler is quit before closeDriver, and
        // onResume rebuilds both.
        stopScan();

        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        cameraManager.closeDriver();
        // If the surface never came up, the callback added in onResume is still pending. It is
        // removed so it cannot open the camera while the activity is paused.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    public void onDestroy() {
        inactivityTimer.shutdown();
        // Pairs with the registration in onCreate, so the manager stops calling this activity once
        // it is destroyed.
        TXNetworkChangeManager.getInstance(this).unRegisterNetChangedListener(this);
        super.onDestroy();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The hasSurface guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for a new surface instead of opening the
        // camera at once.
        hasSurface = false;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public void stopScan() {
        viewfinderView.setScannable(false);
    }

    public void startScan() {
        viewfinderView.setScannable(true);
    }

    /**
     * Scanning is frozen first so no second result is handled while this one is acted on. The raw
     * result is parsed by zxing and carriage returns are stripped, so "a\r\nb" becomes "a\nb".
     */
    public void handleDecode(Result rawResult) {
        viewfinderView.setScannable(false);
        inactivityTimer.onActivity();
        ParsedResult result = ResultParser.parseResult(rawResult);
        String resultStr = result.getDisplayResult().replace("\r", "");
        if (mIsForResult) {
            Intent intent = new Intent();
            intent.putExtra(INTENT_OUT_STR_RESULT, resultStr);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // URIs go first to TXSchemeManager. If it opens the link the scanner closes; otherwise the
        // user is asked whether to open it in the web view. Every other parsed type shows the
        // unrecognized-content prompt.
        switch (result.getType()) {
            case URI:
                if (TXSchemeManager.getInstance().openUrl(this, resultStr, false)) {
                    finish();
                    break;
                }
                showOtherUrl(resultStr);
                break;
            default:
                showUnrecognizedContent(resultStr);
                break;
        }
    }

    /**
     * Messages the decoding handler to restart the preview. Before the camera is ready, or after
     * onPause, the handler is null and nothing happens.
     */
    private void restartPreview() {
        if (handler != null) {
            handler.sendEmptyMessage(R.id.tx_scan_code_restart_preview);
        }
    }

    public void showErrorDialog(String content) {
        // Returns without showing a dialog when isActive is false; the other dialog methods do the
        // same.
        if (!isActive()) return;
        new AlertDialog.Builder(this)
                .setMessage(content)
                .setNegativeButton(R.string.tx_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        restartPreview();
                    }
                })
                .setPositiveButton(R.string.tx_restart_scan, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        restartPreview();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        restartPreview();
                    }
                })
                .setCancelable(true)
                .show();
    }

    private void showOtherUrl(final String url) {
        if (!isActive()) return;
        new AlertDialog.Builder(this)
                .setMessage(String.format(getString(R.string.tx_other_url), url))
                .setNegativeButton(R.string.tx_go_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Going back finishes the scanner, and the dismiss listener still sends a
                        // restart message if the handler exists.
                        finish();
                    }
                })
                .setPositiveButton(R.string.tx_open_url, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        restartPreview();
                        TXWebViewFragment.launch(TXScanCodeActivity.this, url);
                        finish();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        restartPreview();
                    }
                })
                .setCancelable(true)
                .show();
    }

    private void showUnrecognizedContent(String text) {
        if (!isActive()) return;
        new AlertDialog.Builder(this)
                .setMessage(String.format(getString(R.string.tx_unrecognized_content), text))
                .setNegativeButton(R.string.tx_go_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setPositiveButton(R.string.tx_continue_scan, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        restartPreview();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        restartPreview();
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * Opens the camera for the given surface and creates the handler only if none exists. A camera
     * that is already open means a late callback, which is ignored.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            TXLog.d(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new TXScanCodeActivityHandler(this, cameraManager);
                dealNetworkStatus();
            }
        } catch (IOException ioe) {
            TXLog.e(TAG, ioe);
            // An I/O failure and any runtime error from opening the camera both end in the same
            // exit dialog.
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            TXLog.e(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    private void displayFrameworkBugMessageAndExit() {
        // Confirming and cancelling the dialog both finish the activity, so the user is not left
        // on a screen with no working camera.
        if (!isActive()) return;
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.tx_scan_code_camera_framework_bug))
                .setPositiveButton(R.string.tx_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onNetWorkChanged(TXNetworkChangeManager.NetworkStatus status) {
        mNetworkStatus = status;
        dealNetworkStatus();
    }
}
