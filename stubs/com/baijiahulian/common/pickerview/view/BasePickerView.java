/** Stand-in for the maker's common library (not served): base of the bottom picker panels. */
package com.baijiahulian.common.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A picker panel: subclasses inflate their content into {@link #contentContainer} and look their
 * views up with {@link #findViewById(int)}.
 */
public class BasePickerView {

    protected final ViewGroup contentContainer;

    public BasePickerView(Context context) {
        contentContainer = new FrameLayout(context);
        contentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }
}
