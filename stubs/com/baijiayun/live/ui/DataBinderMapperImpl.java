/**
 * Stand-in for the maker's live-room UI SDK (not served): the data-binding mapper of its layouts,
 * which the app's mapper names among its dependencies.
 */
package com.baijiayun.live.ui;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.baijiayun.live.ui.databinding.FragmentPadPptBindingImpl;
import com.baijiayun.live.ui.databinding.ItemHandsupBindingImpl;
import com.baijiayun.live.ui.databinding.LayoutItemOnlineUserBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps layout resource ids and view tags to binding instances for this module's layouts. A layout
 * takes four matching entries: a LAYOUT_ constant, a put into INTERNAL_LAYOUT_ID_LOOKUP, a switch
 * case in getDataBinder, and a tag entry in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /** Local ids 1 to 3; 0 stays free because SparseIntArray.get returns 0 for a missing key. */
    private static final int LAYOUT_FRAGMENTPADPPT = 1;

    private static final int LAYOUT_ITEMHANDSUP = 2;

    private static final int LAYOUT_LAYOUTITEMONLINEUSER = 3;

    /** Translates R.layout ids into the small local ids the switch uses. */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pad_ppt, LAYOUT_FRAGMENTPADPPT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_handsup, LAYOUT_ITEMHANDSUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_item_online_user, LAYOUT_LAYOUTITEMONLINEUSER);
    }

    /**
     * Builds the binding for a single root view. Returns null when layoutId is not one of this
     * module's layouts; a known layout with a missing or wrong root tag throws.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_FRAGMENTPADPPT: {
                    if ("layout/fragment_pad_ppt_0".equals(tag)) {
                        return new FragmentPadPptBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pad_ppt is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMHANDSUP: {
                    if ("layout/item_handsup_0".equals(tag)) {
                        return new ItemHandsupBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_handsup is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTITEMONLINEUSER: {
                    if ("layout/layout_item_online_user_0".equals(tag)) {
                        return new LayoutItemOnlineUserBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_online_user is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * Overload for a layout whose root consists of several views. None of this module's layouts
     * has such a root, so it only checks views[0] for a tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /** Maps a view tag back to its R.layout id; 0 means "not one of this module's layouts". */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /** The name of a binding variable id, or null when the id is unknown. */
    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /** The names of the ids in BR. */
    static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(13);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "handsupViewModel");
            sKeys.put(2, "showTechSupport");
            sKeys.put(3, "viewmodel");
            sKeys.put(4, "errorModel");
            sKeys.put(5, "chatFragment");
            sKeys.put(6, "checkUnique");
            sKeys.put(7, "loadingFragment");
            sKeys.put(8, "errorFragment");
            sKeys.put(9, "message");
            sKeys.put(10, "user");
            sKeys.put(11, "pptviewmodel");
        }

        private InnerBrLookup() {}
    }

    /** Root tags ("layout/" + layout name + "_0") to R.layout ids. */
    static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/fragment_pad_ppt_0", R.layout.fragment_pad_ppt);
            sKeys.put("layout/item_handsup_0", R.layout.item_handsup);
            sKeys.put("layout/layout_item_online_user_0", R.layout.layout_item_online_user);
        }

        private InnerLayoutIdLookup() {}
    }
}
