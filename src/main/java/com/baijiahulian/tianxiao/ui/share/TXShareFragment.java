/*
 * Shows a grid of share platforms and shares a TXShareMessage to the one the user taps. The static
 * factories pack the context, the message, the platform list (as JSON) and the column count into
 * the fragment arguments. onCreate reads them back and builds an internal result listener, and
 * onCreateView builds the grid and its click handler. A tap passes the chosen platform, the
 * current message and that internal listener to TXShareTXSharePreProcessor.share. Each result is
 * then forwarded to the TXShareFragmentListener set through setShareListener.
 */
package com.baijiahulian.tianxiao.ui.share;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.error.TXErrorModel;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.vellelor.ui.TXBaseFragment;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.tianxiao.views.TXGridView;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;

/**
 * 分享fragment
 */
public class TXShareFragment extends TXBaseFragment {

    private static final String TAG = "TXShareFragment";
    private static final String INTENT_IN_MODEL_MESSAGE = "intent.in.model.message";
    private static final String INTENT_IN_STR_JSON_PLATFORMS = "intent.in.json.platforms";
    private static final String INTENT_IN_INT_NUM_COLUMNS = "intent.in.int.columns";
    /**
     * Fallback list, in this display order, used when the arguments give no platform list or an
     * empty one; SAVE_IMAGE and UNKNOWN are not in it.
     */
    private static final TXSharePlatform[] SHARE_PLATFORMS = {
            TXSharePlatform.WECHAT,
            TXSharePlatform.FRIEND_CIRCLE,
            TXSharePlatform.QZONE,
            TXSharePlatform.QQ,
            TXSharePlatform.WEIBO,
            TXSharePlatform.SMS,
            TXSharePlatform.COPY
    };
    /**
     * Used by the two shorter attachShare overloads, and whenever the stored column count is zero
     * or negative.
     */
    private static final int DEFAULT_COLUMNS_COUNT = 4;

    private Context mContext;
    private TXGridView mGvShare;
    private TXShareMessage mShareMessage;
    private TXShareAdapter mAdapter;
    /**
     * The same list is handed to the adapter, so a grid position indexes it directly in the click
     * handler.
     */
    private List<TXSharePlatform> mPlatforms;
    private int mColumns;
    private TXShareListener mShareListener;
    private TXShareFragmentListener mListener;

    /**
     * 获取分享对象
     *
     * @param message 分享信息
     */
    public static TXShareFragment newInstance(TXContext context, TXShareMessage message, List<TXSharePlatform> platforms, int columns) {
        TXShareFragment fragment = new TXShareFragment();
        Bundle args = new Bundle();
        TXContextUtil.wrapBundle(args, context);
        args.putSerializable(INTENT_IN_MODEL_MESSAGE, message);
        // The list travels as a JSON string and is parsed back in onCreate; a null list is passed
        // to TXJsonUtil as well, and a null or empty result there falls back to SHARE_PLATFORMS.
        args.putString(INTENT_IN_STR_JSON_PLATFORMS, TXJsonUtil.parse(platforms));
        args.putInt(INTENT_IN_INT_NUM_COLUMNS, columns);
        fragment.setArguments(args);
        return fragment;
    }

    public static TXShareFragment attachShare(
            TXContext context, FragmentManager fragmentManager, @IdRes int parentResId, TXShareMessage message) {
        return attachShare(context, fragmentManager, parentResId, message, null);
    }

    public static TXShareFragment attachShare(
            TXContext context, FragmentManager fragmentManager, @IdRes int parentResId, TXShareMessage message, List<TXSharePlatform> platforms) {
        TXShareFragment fragment = newInstance(context, message, platforms, DEFAULT_COLUMNS_COUNT);
        // replace removes whatever fragment sits in the container; commitAllowingStateLoss lets
        // this run even after the host has saved its state, so the change may not survive a state
        // restore.
        fragmentManager.beginTransaction().replace(parentResId, fragment).commitAllowingStateLoss();
        return fragment;
    }

    public static TXShareFragment attachShare(
            TXContext context, FragmentManager fragmentManager, @IdRes int parentResId, TXShareMessage message, List<TXSharePlatform> platforms, int columns) {
        TXShareFragment fragment = newInstance(context, message, platforms, columns);
        fragmentManager.beginTransaction().replace(parentResId, fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Created before any view exists because the grid's click handler passes it on; it reads
        // mListener only when a result arrives, so setShareListener may be called any time before
        // then.
        mShareListener = new TXShareListener() {
            @Override
            public void onShareResult(TXSharePlatform platform, TXErrorModel errorModel) {
                if (mListener != null)
                    mListener.onShare(platform, errorModel);
            }
        };
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShareMessage = (TXShareMessage) bundle.getSerializable(INTENT_IN_MODEL_MESSAGE);
            mPlatforms = TXJsonUtil.getModelList(bundle.getString(INTENT_IN_STR_JSON_PLATFORMS), new TypeToken<List<TXSharePlatform>>() {
            }.getType());
            // A missing key gives 4; a stored 0 or negative value is kept here and replaced by the
            // default in onCreateView.
            mColumns = bundle.getInt(INTENT_IN_INT_NUM_COLUMNS, DEFAULT_COLUMNS_COUNT);
        }
        // Arrays.asList gives a fixed-size view, so mPlatforms must not be added to or removed
        // from later.
        if (mPlatforms == null || mPlatforms.isEmpty())
            mPlatforms = Arrays.asList(SHARE_PLATFORMS);
    }

    public void setShareListener(TXShareFragmentListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces the message read from the arguments; taps read the field at click time, so a later
     * call changes what the next tap shares.
     */
    public void setShareMessage(TXShareMessage message) {
        this.mShareMessage = message;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rtView = inflater.inflate(R.layout.tx_fragment_share, null);
        mGvShare = (TXGridView) rtView.findViewById(R.id.gv_share);
        mAdapter = new TXShareAdapter(mContext);
        mGvShare.setAdapter(mAdapter);
        // Example: attachShare with columns 0 stores 0, so the grid gets 4 columns here; with
        // columns 3 it gets 3.
        if (mColumns <= 0)
            mGvShare.setNumColumns(DEFAULT_COLUMNS_COUNT);
        else
            mGvShare.setNumColumns(mColumns);
        mGvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no message a tap does nothing, and onClick is not fired either.
                if (mShareMessage == null)
                    return;
                TXShareTXSharePreProcessor.share(getActivity(), mPlatforms.get(position), mShareMessage, mShareListener);
                // onClick fires right after the share is started, before any result reaches
                // onShare.
                if (mListener != null)
                    mListener.onClick();
            }
        });
        mAdapter.setData(mPlatforms);
        return rtView;
    }

    /**
     * onClick is called on each tap that starts a share; onShare receives the platform and the
     * result model produced by the share flow.
     */
    public interface TXShareFragmentListener {
        void onClick();

        void onShare(TXSharePlatform platform, TXErrorModel errorModel);
    }
}
