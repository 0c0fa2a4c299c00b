/*
 * Binds the address selection screen layout to typed references. These are a street input field, a
 * map container, a city row with its label, and a search row. Whichever inflate or bind overload
 * is used, the call reaches DataBindingUtil with this layout's resource id. The returned object is
 * the concrete binding chosen by the registry, cast to this abstract type. Overloads without a
 * component use DataBindingUtil.getDefaultComponent(), so each overload chain ends in the
 * four-argument inflate or the two-argument bind.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.vellelor.base.R;

import android.databinding.DataBindingUtil;

public abstract class TxActivitySelectAddressBinding extends ViewDataBinding {
    @NonNull
    public final EditText etStreet;
    @NonNull
    public final FrameLayout flMap;
    @NonNull
    public final LinearLayout llCity;
    @NonNull
    public final LinearLayout llSearch;
    @NonNull
    public final TextView tvCity;
    /**
     * The parameters are in field name order, not layout order. A subclass must pass each view in
     * the matching position, or a view would be stored under the wrong field even when the cast
     * still succeeds, as with llCity and llSearch, which are both LinearLayout.
     */
    protected TxActivitySelectAddressBinding(DataBindingComponent bindingComponent, View fixed, int localFieldCount, EditText etStreet, FrameLayout flMap, LinearLayout llCity, LinearLayout llSearch, TextView tvCity) {
        super(bindingComponent, fixed, localFieldCount);
        this.etStreet = etStreet;
        this.flMap = flMap;
        this.llCity = llCity;
        this.llSearch = llSearch;
        this.tvCity = tvCity;
    }
    @NonNull
    public static TxActivitySelectAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivitySelectAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Returns a detached tree, so the root's layout params only take effect once the caller
        // attaches it to a parent.
        return (TxActivitySelectAddressBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_select_address, null, false, bindingComponent);
    }
    @NonNull
    public static TxActivitySelectAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivitySelectAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The root and attachToRoot arguments behave as they do in LayoutInflater.inflate. When
        // attaching, the view joins root at once.
        return (TxActivitySelectAddressBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_select_address, root, attachToRoot, bindingComponent);
    }
    public static TxActivitySelectAddressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TxActivitySelectAddressBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must come from tx_activity_select_address. That layout id is what the registry
        // uses to build the matching binding.
        return (TxActivitySelectAddressBinding)bind((DataBindingComponent) bindingComponent, view, R.layout.tx_activity_select_address);
    }
}
