/*
 * Coordinator behavior that keeps a scrolling child below an AppBarLayout and, each time the app
 * bar it depends on changes, first calls setLayoutHeight on every TXListView found in that child.
 * The list views are searched for once, on the first change, and that cached list is reused for
 * every later change. The search takes the child itself if it is a TXListView, otherwise it walks
 * the child's descendants depth first under a shared counter.
 */
package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.views.listview.TXListView;

import java.util.ArrayList;
import java.util.List;

public class TXCollapsingBehavior extends AppBarLayout.ScrollingViewBehavior {
    private List<TXListView> mListViews;
    private int mLevel;
    private static final int MAX_LEVEL = 5;

    public TXCollapsingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The search runs only on the first call, so list views added to the child later are never
        // picked up.
        if (mListViews == null) {
            mListViews = findListView(child);
        }

        int count = mListViews.size();
        for (int i = 0; i < count; i++) {
            mListViews.get(i).setLayoutHeight();
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }

    private List<TXListView> findListView(View child) {
        // Reset before each search because addListView increments the counter and never decrements
        // it.
        mLevel = 0;
        List<TXListView> listViews = new ArrayList<TXListView>();
        if (child instanceof TXListView) {
            listViews.add((TXListView) child);
        } else {
            // Precondition: a child that is not a TXListView must be a ViewGroup, or this cast
            // throws ClassCastException.
            addListView((ViewGroup) child, listViews);
        }

        return listViews;
    }

    private void addListView(ViewGroup viewGroup, List<TXListView> listViews) {
        // mLevel counts groups entered, not depth: with MAX_LEVEL 5, the sixth call returns at
        // once whether its group is nested or a sibling, so list views inside it are not
        // collected.
        if (mLevel >= MAX_LEVEL) {
            return;
        }
        mLevel++;
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TXListView) {
                listViews.add((TXListView) child);
            } else if (child instanceof ViewGroup) {
                addListView((ViewGroup) child, listViews);
            }
        }
    }
}
