/*
 * Fills the 24 view fields of TxFragmentSharePoster2Binding from an inflated root. A static table
 * gives each of 24 ids a slot from 1 to 24, and mapBindings collects the views into a 25-slot
 * array. The private constructor casts the slots in the superclass's parameter order, keeping slot
 * 0 as the root ScrollView. executeBindings writes nothing to the views, so the single dirty bit
 * only tracks whether a rebind request is outstanding.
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

public class TxFragmentSharePoster2BindingImpl extends TxFragmentSharePoster2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow this table, not the superclass order; the constructor below reorders
        // them, and each must stay below 25.
        sViewsWithIds.put(R.id.rl_root, 1);
        sViewsWithIds.put(R.id.iv_top, 2);
        sViewsWithIds.put(R.id.ll_content, 3);
        sViewsWithIds.put(R.id.tv_student_name, 4);
        sViewsWithIds.put(R.id.tv_type, 5);
        sViewsWithIds.put(R.id.ll_score, 6);
        sViewsWithIds.put(R.id.rv_score, 7);
        sViewsWithIds.put(R.id.ll_to, 8);
        sViewsWithIds.put(R.id.tv_to_name, 9);
        sViewsWithIds.put(R.id.tv_content, 10);
        sViewsWithIds.put(R.id.ll_voice, 11);
        sViewsWithIds.put(R.id.tv_voice, 12);
        sViewsWithIds.put(R.id.iv_single_image, 13);
        sViewsWithIds.put(R.id.ll_images, 14);
        sViewsWithIds.put(R.id.rl_single_video, 15);
        sViewsWithIds.put(R.id.iv_single_video, 16);
        sViewsWithIds.put(R.id.iv_play, 17);
        sViewsWithIds.put(R.id.ll_videos, 18);
        sViewsWithIds.put(R.id.ll_from, 19);
        sViewsWithIds.put(R.id.tv_from_name, 20);
        sViewsWithIds.put(R.id.iv_student_avatar, 21);
        sViewsWithIds.put(R.id.iv_campus_avatar, 22);
        sViewsWithIds.put(R.id.tv_campus_name, 23);
        sViewsWithIds.put(R.id.iv_qrcode, 24);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;

    public TxFragmentSharePoster2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the array length: the root in slot 0 plus 24 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private TxFragmentSharePoster2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, R.id.iv_qrcode has slot 24, so bindings[24] is cast to ImageView and passed
        // third, as ivQrcode; rl_single_video at slot 15 becomes rlSingleVideo. A wrong type in a
        // slot throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.baijiahulian.vellelor.uikit.avatar.TXAvatarView) bindings[22]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[24]
            , (com.baijiahulian.common.image.CommonImageView) bindings[13]
            , (com.baijiahulian.common.image.CommonImageView) bindings[16]
            , (com.baijiahulian.vellelor.uikit.avatar.TXAvatarView) bindings[21]
            , (com.baijiahulian.common.image.CommonImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[15]
            , (com.baijiahulian.tianxiao.views.rating.TXRatingView) bindings[7]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so later lookups by view find it.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x1 and requests the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit suffices since nothing else is tracked; the lock is the same one
                // hasPendingBindings and executeBindings take.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any invalidateAll until the next executeBindings; for example, right after
            // construction it returns true.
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
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means an invalidateAll arriving after this point sets the
            // bit again and schedules another pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
