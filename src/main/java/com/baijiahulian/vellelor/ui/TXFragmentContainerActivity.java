/*
 * Hosts any TXBaseFragment whose class name comes in the launching intent. launch puts the
 * fragment's class name, optional arguments and the TXContext into the intent. On a fresh start,
 * onCreate reads these extras, creates the fragment by reflection, completes its arguments and
 * places it in the container view. After a recreation it reuses the fragment the fragment manager
 * restored. Both the hardware back key and the title back button go to the fragment first, and the
 * activity finishes only when the fragment does not consume the press.
 */
package com.baijiahulian.vellelor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.utils.TXContextUtil;

public class TXFragmentContainerActivity extends TXBaseActivity {

    /**
     * Intent extra keys, protected so subclasses that override getExtra can read the same values.
     */
    protected static final String FRAGMENT_NAME_KEY = "fragment_class_name";

    protected static final String FRAGMENT_ARGS_KEY = "fragment_class_args";

    private TXBaseFragment mFragment;
    private String mFragmentClassName;
    private Bundle mArgs;

    /**
     * The fragment class needs a no-argument constructor, because initFragment builds it with
     * newInstance.
     */
    public static void launch(@NonNull TXContext txContext, Class<? extends TXBaseFragment> fragmentClass, @Nullable Bundle args) {
        Intent intent = new Intent(txContext.getAndroidContext(), TXFragmentContainerActivity.class);
        TXContextUtil.wrapIntent(intent, txContext);
        intent.putExtra(FRAGMENT_NAME_KEY, fragmentClass.getName());
        if (args != null)
            intent.putExtra(FRAGMENT_ARGS_KEY, args);
        txContext.getAndroidContext().startActivity(intent);
    }

    /**
     * Overridable hook for reading extras; mArgs stays null when the launcher passed no bundle.
     */
    protected void getExtra(Intent intent) {
        mFragmentClassName = intent.getStringExtra(FRAGMENT_NAME_KEY);
        mArgs = intent.getBundleExtra(FRAGMENT_ARGS_KEY);
    }

    private void initFragment() {
        // Without a class name there is nothing to host, so the activity closes at once.
        if (TextUtils.isEmpty(mFragmentClassName)) {
            finish();
            return;
        }

        try {
            Class fs = getClassLoader().loadClass(mFragmentClassName);
            mFragment = (TXBaseFragment) fs.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            finish();
            return;
        } catch (InstantiationException e) {
            e.printStackTrace();
            finish();
            return;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            finish();
            return;
        }

        // A bundle always exists before wrapBundle, so the fragment gets arguments even when the
        // launcher passed none.
        if (mArgs == null)
            mArgs = new Bundle();

        TXContextUtil.wrapBundle(mArgs, this);
        mFragment.setArguments(mArgs);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, mFragment);
        // Allowing state loss keeps the commit from throwing if the activity state was already
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_container_layout);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        showBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        getExtra(getIntent());
        // On recreation the fragment manager restores the fragment itself; reusing it avoids
        // stacking a second copy in the container.
        mFragment = savedInstanceState == null ? null
                : (TXBaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (mFragment == null)
            initFragment();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    private void onBackClick() {
        // A true result from the fragment means it consumed the press, so the activity stays open.
        if (mFragment != null && mFragment.onBackPressed())
            return;
        finish();
    }

    /**
     * Empty hook, called in onCreate before the extras are read.
     */
    protected void initData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean useUI2Title() {
        return true;
    }
}
