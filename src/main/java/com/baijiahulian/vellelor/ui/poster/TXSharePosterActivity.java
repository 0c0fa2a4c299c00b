/*
 * Shows a share poster in one of two templates and shares the selected one. launch passes a
 * TXSharePosterModel in the intent; onCreate reads it back, sets the title from its type, and
 * selects template 1 by a simulated click. onClick keeps the two templates' selected states
 * exclusive and calls showPoster1 or showPoster2, which lazily create the matching fragment, add
 * it once under its tag and hide the other. The share button reads the same selection state.
 */
package com.baijiahulian.vellelor.ui.poster;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.vellelor.base.databinding.TxActivitySharePosterBinding;
import com.baijiahulian.vellelor.model.TXSharePosterModel;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.vellelor.ui.poster.fragment.TXPoster1Fragment;
import com.baijiahulian.vellelor.ui.poster.fragment.TXPoster2Fragment;
import com.baijiahulian.tianxiao.utils.TXContextUtil;

import android.databinding.DataBindingUtil;

public class TXSharePosterActivity extends TXBaseActivity implements View.OnClickListener {
    /**
     * Extra key under which launch stores the model and onCreate reads it back as a Serializable.
     */
    public static final String INTENT_IN_SHARE_POSTER_MODEL = "intent.in.share.poster.model";
    private static final String FRAGMENT_TAG_POSTER_1 = "poster.1";
    private static final String FRAGMENT_TAG_POSTER_2 = "poster.2";

    private TxActivitySharePosterBinding mBinding;
    private TXSharePosterModel mModel;
    private TXPoster1Fragment mFragmentPoster1;
    private TXPoster2Fragment mFragmentPoster2;

    public static void launch(TXContext parent, TXSharePosterModel posterModel) {
        Intent intent = new Intent(parent.getAndroidContext(), TXSharePosterActivity.class);
        TXContextUtil.wrapIntent(intent, parent);
        intent.putExtra(INTENT_IN_SHARE_POSTER_MODEL, posterModel);
        parent.getAndroidContext().startActivity(intent);
    }

    @Override
    public boolean bindContentView() {
        mBinding = (TxActivitySharePosterBinding) DataBindingUtil.setContentView(this, R.layout.tx_activity_share_poster);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackBtn();

        mBinding.ivTemplate1.setOnClickListener(this);
        mBinding.ivTemplate2.setOnClickListener(this);
        mModel = (TXSharePosterModel) getIntent().getSerializableExtra(INTENT_IN_SHARE_POSTER_MODEL);
        // A missing extra closes the screen before the title, share button or fragments are set
        // up.
        if (mModel == null) {
            finish();
            return;
        }
        // Type 0 gets the growth title; any other value, not just 1, gets the course rate title.
        if (mModel.type == 0) {
            setTitle(R.string.tx_poster_title_growth);
        } else {
            setTitle(R.string.tx_poster_title_course_rate);
        }
        setRight(getString(R.string.tx_poster_share), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a selected template whose fragment already exists is shared; if neither
                // holds, the tap does nothing.
                if (mBinding.ivTemplate1.isSelected() && mFragmentPoster1 != null) {
                    mFragmentPoster1.share();
                } else if (mBinding.ivTemplate2.isSelected() && mFragmentPoster2 != null) {
                    mFragmentPoster2.share();
                }
            }
        });
        // After recreation the fragment manager restores the earlier fragments under their tags,
        // so they are looked up again here; otherwise showPoster1 would create and add a second
        // copy into the same container.
        if (savedInstanceState != null) {
            mFragmentPoster1 = (TXPoster1Fragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_POSTER_1);
            mFragmentPoster2 = (TXPoster2Fragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_POSTER_2);
        }
        // This goes through onClick, whose isSelected guard means showPoster1 runs only while
        // template 1 is not yet selected.
        mBinding.ivTemplate1.performClick();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_template_1) {
            if (!mBinding.ivTemplate1.isSelected()) {
                mBinding.ivTemplate1.setSelected(true);
                mBinding.ivTemplate2.setSelected(false);
                showPoster1();
            }
        } else if (view.getId() == R.id.iv_template_2) {
            if (!mBinding.ivTemplate2.isSelected()) {
                mBinding.ivTemplate1.setSelected(false);
                mBinding.ivTemplate2.setSelected(true);
                showPoster2();
            }
        }
    }

    private void showPoster1() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding the other fragment, adding this one if needed and showing it all happen in one
        // transaction, so only one poster is visible after the commit; commitAllowingStateLoss
        // does not throw when the activity state has already been saved.
        if (mFragmentPoster2 != null && mFragmentPoster2.isAdded()) {
            transaction.hide(mFragmentPoster2);
        }

        if (mFragmentPoster1 == null) {
            mFragmentPoster1 = TXPoster1Fragment.newInstance(this, mModel);
        }
        if (!mFragmentPoster1.isAdded()) {
            transaction.add(R.id.fl_container, mFragmentPoster1, FRAGMENT_TAG_POSTER_1);
        }
        transaction.show(mFragmentPoster1).commitAllowingStateLoss();
    }

    private void showPoster2() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mFragmentPoster1 != null && mFragmentPoster1.isAdded()) {
            transaction.hide(mFragmentPoster1);
        }

        if (mFragmentPoster2 == null) {
            mFragmentPoster2 = TXPoster2Fragment.newInstance(this, mModel);
        }
        if (!mFragmentPoster2.isAdded()) {
            transaction.add(R.id.fl_container, mFragmentPoster2, FRAGMENT_TAG_POSTER_2);
        }
        transaction.show(mFragmentPoster2).commitAllowingStateLoss();
    }
}
