/**
 * Stand-in for the maker's live-room UI SDK (not served): the base binding of fragment_pad_ppt,
 * with its two containers and its slides view model.
 */
package com.baijiayun.live.ui.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.live.ui.pptpanel.PPTViewModel;

public abstract class FragmentPadPptBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout menuContainer;
    @NonNull
    public final FrameLayout pptContainer;
    protected PPTViewModel mPptviewmodel;

    /** The containers come in the order of the fields: menuContainer, then pptContainer. */
    protected FragmentPadPptBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , FrameLayout menuContainer
        , FrameLayout pptContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuContainer = menuContainer;
        this.pptContainer = pptContainer;
    }

    public abstract void setPptviewmodel(@Nullable PPTViewModel pptviewmodel);
}
