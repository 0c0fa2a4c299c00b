/*
 * Declares the binding type for the layout_item_online_user row, holding its avatar, name and role
 * views and the IUserModel a subclass stores through setUser. The static inflate and bind
 * factories create or wrap a view from that layout, with the shorter forms filling in
 * DataBindingUtil's default component.
 */
package com.baijiayun.live.ui.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.live.ui.R;
import com.baijiayun.livecore.models.imodels.IUserModel;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;

public abstract class LayoutItemOnlineUserBinding extends ViewDataBinding {
    @NonNull
    public final ImageView itemOnlineUserAvatar;
    @NonNull
    public final TextView itemOnlineUserName;
    @NonNull
    public final TextView itemOnlineUserRole;
    /**
     * Protected so the subclass setter can store it; getUser returns whatever was last set, or
     * null.
     */
    protected IUserModel mUser;

    protected LayoutItemOnlineUserBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView itemOnlineUserAvatar
        , TextView itemOnlineUserName
        , TextView itemOnlineUserRole
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemOnlineUserAvatar = itemOnlineUserAvatar;
        this.itemOnlineUserName = itemOnlineUserName;
        this.itemOnlineUserRole = itemOnlineUserRole;
    }
    /**
     * The subclass decides how a new user reaches the avatar, name and role views.
     */
    public abstract void setUser(@Nullable IUserModel user);
    @Nullable
    public IUserModel getUser() {
        return mUser;
    }

    /**
     * The shorter overloads fill in DataBindingUtil.getDefaultComponent() and forward to the full
     * version.
     */
    @NonNull
    public static LayoutItemOnlineUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the new view to root; false only uses root for layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} (LayoutInflater)}
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    @NonNull
    public static LayoutItemOnlineUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes DataBindingUtil returns this layout's binding class for
        // layout_item_online_user.
        return (LayoutItemOnlineUserBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_item_online_user, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutItemOnlineUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater)} (LayoutInflater)}
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    @NonNull
    public static LayoutItemOnlineUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the row is created detached and without parent layout params.
        return (LayoutItemOnlineUserBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_item_online_user, null, false, bindingComponent);
    }

    public static LayoutItemOnlineUserBinding bind(@NonNull View view) {
        // Use for a row view that already exists, such as one inflated by a list adapter.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This version is deprecated. Use {@link #bind(View)} (View)}
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    public static LayoutItemOnlineUserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Looks the binding up by R.layout.layout_item_online_user and casts as the inflate
        // versions do.
        return (LayoutItemOnlineUserBinding)bind(bindingComponent, view, R.layout.layout_item_online_user);
    }
}
