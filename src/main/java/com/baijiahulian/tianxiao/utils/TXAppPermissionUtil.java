package com.baijiahulian.tianxiao.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import rx.Observable;
import rx.Subscriber;

/**
 * Asks Android for runtime permissions. Each request answers through an Observable that emits
 * one Boolean, true when every permission of the group is granted, then completes. Granted
 * groups answer at once; otherwise the system dialog is shown through a headless fragment added
 * to the caller's FragmentActivity. A context without a FragmentActivity behind it cannot show
 * the dialog and answers false.
 */
public class TXAppPermissionUtil {

    private static final String FRAGMENT_TAG = "TXAppPermissionUtil.PermissionFragment";

    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private TXAppPermissionUtil() {
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static Observable<Boolean> requestStorage(Context context) {
        return request(context, STORAGE);
    }

    public static Observable<Boolean> requestPhoneStatus(Context context) {
        return request(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static Observable<Boolean> requestCamera(Context context) {
        return request(context, Manifest.permission.CAMERA);
    }

    public static Observable<Boolean> requestCameraAndStorage(Context context) {
        return request(context, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static Observable<Boolean> requestContacts(Context context) {
        return request(context, Manifest.permission.READ_CONTACTS);
    }

    public static Observable<Boolean> requestLocation(Context context) {
        return request(context, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static Observable<Boolean> requestRecordAudio(Context context) {
        return request(context, Manifest.permission.RECORD_AUDIO);
    }

    private static boolean isAllGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static Observable<Boolean> request(final Context context, final String... permissions) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (isAllGranted(context, permissions)) {
                    emit(subscriber, true);
                    return;
                }
                final FragmentActivity activity = findFragmentActivity(context);
                if (activity == null || activity.isFinishing()) {
                    emit(subscriber, false);
                    return;
                }
                // Fragment transactions and the request itself must run on the main thread.
                TXAppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        PermissionFragment fragment = getFragment(activity);
                        if (fragment == null) {
                            emit(subscriber, false);
                        } else {
                            fragment.request(permissions, subscriber);
                        }
                    }
                });
            }
        });
    }

    private static void emit(Subscriber<? super Boolean> subscriber, boolean granted) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(granted);
            subscriber.onCompleted();
        }
    }

    private static FragmentActivity findFragmentActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof FragmentActivity) {
                return (FragmentActivity) current;
            }
            if (current instanceof Activity || !(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    /**
     * The activity's headless fragment, added now when missing; null when the activity's
     * fragment manager can no longer take it.
     */
    private static PermissionFragment getFragment(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment found = manager.findFragmentByTag(FRAGMENT_TAG);
        if (found instanceof PermissionFragment) {
            return (PermissionFragment) found;
        }
        if (manager.isDestroyed()) {
            return null;
        }
        PermissionFragment fragment = new PermissionFragment();
        try {
            // Added synchronously so the fragment is attached before it asks.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            return null;
        }
        return fragment;
    }

    /**
     * Asks for permissions on behalf of TXAppPermissionUtil and hands each answer to the
     * subscriber of that request.
     */
    public static class PermissionFragment extends Fragment {

        private final SparseArray<Subscriber<? super Boolean>> mSubscribers = new SparseArray<>();
        private int mNextRequestCode = 1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept over configuration changes, so an answer that arrives after a rotation still
            // reaches its subscriber.
            setRetainInstance(true);
        }

        void request(String[] permissions, Subscriber<? super Boolean> subscriber) {
            if (!isAdded()) {
                emit(subscriber, false);
                return;
            }
            // Request codes of a support fragment must fit in the lower 16 bits.
            int requestCode = mNextRequestCode;
            mNextRequestCode = mNextRequestCode >= 0xffff ? 1 : mNextRequestCode + 1;
            mSubscribers.put(requestCode, subscriber);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            Subscriber<? super Boolean> subscriber = mSubscribers.get(requestCode);
            if (subscriber == null) {
                return;
            }
            mSubscribers.remove(requestCode);
            // An interrupted request comes back with no results and counts as refused.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            emit(subscriber, granted);
        }
    }
}
