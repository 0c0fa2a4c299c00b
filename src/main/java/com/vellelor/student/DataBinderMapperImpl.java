/*
 * Data-binding mapper for this app module, which has no binding layouts of its own: the layout-tag
 * table and the layout-id table are both empty. It resolves binding-variable ids to names from a
 * fixed table and delegates real lookups to three dependent mappers.
 */
package com.vellelor.student;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Never filled, so get returns SparseIntArray's default of 0.
     */
    private static final SparseIntArray viewTags = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // With no entries, the first test holds for any layoutId, so the method returns null and
        // leaves the lookup to the dependent mappers.
        if (viewTags.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        if (viewTags.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The map is empty, so any tag, like a null tag, yields 0.
        Integer layoutId = LayoutIdMap.layoutIds.get(tag);
        if (layoutId == null) {
            return 0;
        }
        return layoutId.intValue();
    }

    @Override
    public String convertBrIdToString(int id) {
        // Ids 0 through 11 map to names; any other id returns null, SparseArray's default.
        return BrIdMap.brIds.get(id);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The base-adapters mapper, the vellelor base module's mapper and the live UI module's
        // mapper, which between them handle the layouts this module does not.
        ArrayList<DataBinderMapper> result = new ArrayList<>(3);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.baijiahulian.vellelor.base.DataBinderMapperImpl());
        result.add(new com.baijiayun.live.ui.DataBinderMapperImpl());
        return result;
    }

    static class LayoutIdMap {
        static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }

    static class BrIdMap {
        /**
         * Capacity 13 holds the 12 entries below, id 0 "_all" and 1 to 11 the variable names.
         */
        static final SparseArray<String> brIds = new SparseArray<>(13);

        static {
            brIds.put(0, "_all");
            brIds.put(1, "handsupViewModel");
            brIds.put(2, "showTechSupport");
            brIds.put(3, "viewmodel");
            brIds.put(4, "errorModel");
            brIds.put(5, "chatFragment");
            brIds.put(6, "checkUnique");
            brIds.put(7, "loadingFragment");
            brIds.put(8, "errorFragment");
            brIds.put(9, "message");
            brIds.put(10, "user");
            brIds.put(11, "pptviewmodel");
        }
    }
}
