/*
 * Maps the views of an inflated layout into a binding object. A static table assigns 23 view ids
 * to slots 1 to 23, and mapBindings fills a 24-slot array from the root. The private constructor
 * casts each slot and passes it to the superclass, keeping slot 0 as the root ScrollView. Nothing
 * is written to the views, so the dirty flag only records whether a rebind is pending.
 */
package com.baijiahulian.tianxiao.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import com.baijiahulian.tianxiao.base.R;

import android.databinding.DataBindingComponent;

public class TxFragmentSharePoster1BindingImpl extends TxFragmentSharePoster1Binding {

    /**
     * No included layouts exist here, so null is passed to mapBindings in place of an include
     * table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root view,
        // so the ids take slots 1 to 23, and every slot must stay below the 24 given to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_root, 1);
        sViewsWithIds.put(R.id.iv_top, 2);
        sViewsWithIds.put(R.id.ll_content, 3);
        sViewsWithIds.put(R.id.ll_to, 4);
        sViewsWithIds.put(R.id.iv_to_avatar, 5);
        sViewsWithIds.put(R.id.tv_to_name, 6);
        sViewsWithIds.put(R.id.rv_score, 7);
        sViewsWithIds.put(R.id.tv_content, 8);
        sViewsWithIds.put(R.id.ll_voice, 9);
        sViewsWithIds.put(R.id.tv_voice, 10);
        sViewsWithIds.put(R.id.ll_single_image, 11);
        sViewsWithIds.put(R.id.iv_single_image, 12);
        sViewsWithIds.put(R.id.ll_images, 13);
        sViewsWithIds.put(R.id.ll_single_video, 14);
        sViewsWithIds.put(R.id.iv_single_video, 15);
        sViewsWithIds.put(R.id.iv_play, 16);
        sViewsWithIds.put(R.id.ll_videos, 17);
        sViewsWithIds.put(R.id.ll_from, 18);
        sViewsWithIds.put(R.id.iv_from_avatar, 19);
        sViewsWithIds.put(R.id.tv_from_name, 20);
        sViewsWithIds.put(R.id.iv_qrcode, 21);
        sViewsWithIds.put(R.id.iv_campus_avatar, 22);
        sViewsWithIds.put(R.id.tv_campus_name, 23);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;

    public TxFragmentSharePoster1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 24 is the array size: slot 0 plus the 23 slots in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private TxFragmentSharePoster1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read by index, not id: R.id.iv_qrcode sits at slot 21, so bindings[21] is cast
        // to ImageView, and a wrong view type throws ClassCastException. The 0 is the count of
        // observed fields.
        super(bindingComponent, root, 0
            , (com.baijiahulian.vellelor.uikit.avatar.TXAvatarView) bindings[22]
            , (com.baijiahulian.vellelor.uikit.avatar.TXAvatarView) bindings[19]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[21]
            , (com.baijiahulian.common.image.CommonImageView) bindings[12]
            , (com.baijiahulian.common.image.CommonImageView) bindings[15]
            , (com.baijiahulian.vellelor.uikit.avatar.TXAvatarView) bindings[5]
            , (com.baijiahulian.common.image.CommonImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.baijiahulian.tianxiao.views.rating.TXRatingView) bindings[7]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // The field starts with all bits set; this call narrows it to 0x1 and asks for the first
        // pass of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now.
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
        synchronized(this) {
            // Reading and clearing in one locked step means a later invalidateAll sets the flag
            // again and stays pending. For example, flags of 0x1 become 0 here, and
            // hasPendingBindings then returns false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
