/*
 * Builds the binding for the comment view layout by collecting thirteen views once and keeping a
 * dirty-flag word that decides whether a rebind is pending. The public constructor calls
 * mapBindings with sViewsWithIds to gather the root and twelve id-tagged children into one array.
 * The private constructor passes those entries to the superclass fields, tags the root and calls
 * invalidateAll. No variables or observable fields are handled, so executeBindings only clears the
 * flags and a rebind changes no view.
 */
package com.baijiahulian.vellelor.base.databinding;

import com.baijiahulian.tianxiao.base.databinding.TxLayoutCommentViewBinding;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.views.TXGridView;
import com.baijiahulian.vellelor.views.TXRoundImageView;

import android.databinding.DataBindingComponent;

public class TxLayoutCommentViewBindingImpl extends TxLayoutCommentViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_text, 1);
        sViewsWithIds.put(R.id.tv_text, 2);
        sViewsWithIds.put(R.id.tv_full_text, 3);
        sViewsWithIds.put(R.id.ll_voices, 4);
        sViewsWithIds.put(R.id.rl_big_image, 5);
        sViewsWithIds.put(R.id.iv_image, 6);
        sViewsWithIds.put(R.id.iv_play, 7);
        sViewsWithIds.put(R.id.rl_video_info, 8);
        sViewsWithIds.put(R.id.tv_file_size, 9);
        sViewsWithIds.put(R.id.tv_duration, 10);
        sViewsWithIds.put(R.id.gv_images, 11);
        sViewsWithIds.put(R.id.gv_videos, 12);
    }
    /**
     * Starts as -1L with every bit set, so hasPendingBindings is true from the moment the object
     * exists. The constructor's invalidateAll then replaces it with 1L.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public TxLayoutCommentViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: the root plus the twelve ids put in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private TxLayoutCommentViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order rather than slot order, so each cast
        // picks its slot by id. For example, the first grid view comes from slot 11 (gv_images)
        // and the second from slot 12 (gv_videos). The leading 0 means no observable fields are
        // tracked, which matches onFieldChange returning false.
        super(bindingComponent, root, 0
            , (TXGridView) bindings[11]
            , (TXGridView) bindings[12]
            , (TXRoundImageView) bindings[6]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[4]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[8]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag on the root view before setRootTag records this binding against it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, whether the initial -1L or the 1L from invalidateAll. Only
            // executeBindings puts it back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            default:
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the same lock invalidateAll takes, so an
            // invalidation that waits on the lock leaves the flags nonzero afterwards. The copied
            // value is not used further.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
