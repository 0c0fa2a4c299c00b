/*
 * Fills in the video player binding by mapping nine view ids to slots 1 to 9. The constructor
 * walks the root once through mapBindings, casts each slot and passes the views up in the parent's
 * parameter order, with the root RelativeLayout in slot 0. There are no variables or observed
 * fields, so the only state is one dirty-flag word under the object lock: invalidateAll sets it,
 * hasPendingBindings tests it, and executeBindings clears it without touching any view.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.vellelor.base.R;

import android.databinding.DataBindingComponent;

public class TxActivityVideoPlayerBindingImpl extends TxActivityVideoPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // For example iv_mobile_close maps to 6, so bindings[6] becomes the ImageView passed first
        // to the parent.
        sViewsWithIds.put(R.id.vp_player, 1);
        sViewsWithIds.put(R.id.rl_download, 2);
        sViewsWithIds.put(R.id.pb_download, 3);
        sViewsWithIds.put(R.id.tv_download, 4);
        sViewsWithIds.put(R.id.rl_mobile, 5);
        sViewsWithIds.put(R.id.iv_mobile_close, 6);
        sViewsWithIds.put(R.id.tv_tip, 7);
        sViewsWithIds.put(R.id.tv_video_size, 8);
        sViewsWithIds.put(R.id.tv_continue_play, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public TxActivityVideoPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus the nine ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private TxActivityVideoPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes look shuffled because the arguments follow the parent's field order; swapping
        // two of the four TextView slots would still compile but would hand the wrong views to
        // those fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (com.baijiahulian.vellelor.views.progress.TXBubbleProgressBar) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.baijiahulian.tianxiao.views.video.TXVideoPlayerView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so later lookups from that view find this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Only clears the pending flag; no view changes here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
