/*
 * Shows the share panel as a full-width dialog pinned to the bottom of the screen. A show overload
 * builds the fragment and keeps the listener on the instance. It also puts the message, an
 * optional JSON list of platforms and an optional column count into the arguments, then adds the
 * fragment by tag. onCreate reads those arguments back, and onCreateView styles the window and
 * inflates the binding. onActivityCreated then attaches a child TXShareFragment into the
 * container, which dismisses the dialog on its click and forwards its results to the listener.
 * Tapping cancel or the empty view also dismisses.
 */
package com.baijiahulian.tianxiao.ui.share;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.databinding.TxFragmentShareDialogBinding;
import com.baijiahulian.tianxiao.base.error.TXErrorModel;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.vellelor.ui.TXBaseDialogFragment;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import android.databinding.DataBindingUtil;

public class TXShareDialogFragment extends TXBaseDialogFragment implements View.OnClickListener {

    private static final String INTENT_IN_MODEL_MESSAGE = "intent.in.model.message";
    private static final String INTENT_IN_STR_JSON_PLATFORMS = "intent.in.json.platforms";
    private static final String INTENT_IN_INT_NUM_COLUMNS = "intent.in.int.columns";
    protected static final String TAG = "TXShareDialogFragment";

    private TxFragmentShareDialogBinding mBinding;
    private TXShareMessage mMessage;
    private TXShareListener mListener;
    private List<TXSharePlatform> mPlatforms;
    private int mNumColumns;

    /**
     * Platforms travel through TXJsonUtil as a JSON string rather than as a list. The column count
     * is left out, so onCreate reads 0 for it.
     */
    public static TXShareDialogFragment show(TXContext context, FragmentManager fragmentManager, TXShareMessage message, List<TXSharePlatform> platforms, TXShareListener listener) {
        TXShareDialogFragment dialogFragment = new TXShareDialogFragment();
        // The listener is kept only in this field, not in the arguments, which is why onShare
        // checks it for null.
        dialogFragment.setListener(listener);
        Bundle args = new Bundle();
        TXContextUtil.wrapBundle(args, context);
        args.putSerializable(INTENT_IN_MODEL_MESSAGE, message);
        args.putString(INTENT_IN_STR_JSON_PLATFORMS, TXJsonUtil.parse(platforms));
        dialogFragment.setArguments(args);
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, where a plain commit would throw. The fragment is returned before the transaction
        // runs.
        fragmentManager.beginTransaction().add(dialogFragment, TAG).commitAllowingStateLoss();
        return dialogFragment;
    }

    /**
     * With no platforms argument, onCreate parses a null string, and whatever TXJsonUtil returns
     * for it is what the child fragment receives.
     */
    public static TXShareDialogFragment show(TXContext context, FragmentManager fragmentManager, TXShareMessage message, TXShareListener listener) {
        TXShareDialogFragment dialogFragment = new TXShareDialogFragment();
        dialogFragment.setListener(listener);
        Bundle args = new Bundle();
        TXContextUtil.wrapBundle(args, context);
        args.putSerializable(INTENT_IN_MODEL_MESSAGE, message);
        dialogFragment.setArguments(args);
        fragmentManager.beginTransaction().add(dialogFragment, TAG).commitAllowingStateLoss();
        return dialogFragment;
    }

    public static TXShareDialogFragment show(TXContext context, FragmentManager fragmentManager, TXShareMessage message, List<TXSharePlatform> platforms, int numColumns, TXShareListener listener) {
        TXShareDialogFragment dialogFragment = new TXShareDialogFragment();
        dialogFragment.setListener(listener);
        Bundle args = new Bundle();
        TXContextUtil.wrapBundle(args, context);
        args.putSerializable(INTENT_IN_MODEL_MESSAGE, message);
        args.putString(INTENT_IN_STR_JSON_PLATFORMS, TXJsonUtil.parse(platforms));
        args.putInt(INTENT_IN_INT_NUM_COLUMNS, numColumns);
        dialogFragment.setArguments(args);
        fragmentManager.beginTransaction().add(dialogFragment, TAG).commitAllowingStateLoss();
        return dialogFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(TXBaseDialogFragment.STYLE_NO_TITLE, R.style.TXAppDialog);
        setCancelable(true);

        Bundle args = getArguments();
        // Without arguments, the fields stay null and the column count stays 0.
        if (args == null)
            return;
        mMessage = (TXShareMessage) args.getSerializable(INTENT_IN_MODEL_MESSAGE);
        mPlatforms = TXJsonUtil.getModelList(args.getString(INTENT_IN_STR_JSON_PLATFORMS), new TypeToken<List<TXSharePlatform>>() {
        }.getType());
        // Reads 0 when the chosen show overload did not set a column count.
        mNumColumns = args.getInt(INTENT_IN_INT_NUM_COLUMNS, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getDialog().getWindow();
        // Removing the decor padding, together with a MATCH_PARENT width, lets the panel reach
        // both screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.TX_DialogAnim;
        dialogWindow.setAttributes(lp);
        // A ColorDrawable with no color is transparent and replaces the default dialog background
        // behind the layout.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());

        mBinding = (TxFragmentShareDialogBinding) DataBindingUtil.inflate(inflater,
                R.layout.tx_fragment_share_dialog, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child is attached once the view exists, so rl_container is available, and after
        // onCreate has read the message, platforms and columns it needs.
        TXShareFragment shareFragment = TXShareFragment.attachShare(this, getChildFragmentManager(), R.id.rl_container,
                mMessage, mPlatforms, mNumColumns);
        shareFragment.setShareListener(new TXShareFragment.TXShareFragmentListener() {
            @Override
            public void onClick() {
                dismissAllowingStateLoss();
            }

            @Override
            public void onShare(TXSharePlatform platform, TXErrorModel error) {
                if (mListener != null) {
                    mListener.onShareResult(platform, error);
                }
            }
        });
        mBinding.btnCancel.setOnClickListener(this);
        // Both views route to onClick, which dismisses the dialog for either id.
        mBinding.empty.setOnClickListener(this);
    }

    public void setListener(TXShareListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.empty) {
            dismiss();
        } else if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }
}
