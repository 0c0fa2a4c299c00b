/*
 * Lets the user browse a cloud-drive repository as a stack of directory fragments and pick files
 * from it. Each opened directory adds a TXRepoFileFragment to mFragmentList, and only the last one
 * is visible; doBack pops the stack. The fragment tags, which are the directory titles, are saved
 * with the instance state so the stack can be rebuilt. Selections live in a TXRepoFileHelper
 * looked up by keyCode, which the fragments and TXRepoFileSelectedActivity share. Applying fetches
 * the selected media and then returns RESULT_OK with the "intent.type" flag.
 */
package com.baijiahulian.vellelor.ui.repo;

import com.baijiahulian.tianxiao.ui.repo.TXRepoFileFragment;
import com.baijiahulian.tianxiao.ui.repo.TXRepoFileHelper;
import com.baijiahulian.tianxiao.ui.repo.TXRepoFileSelectedActivity;
import com.baijiahulian.tianxiao.ui.repo.TXRepoFileSelectedInfoView;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.vellelor.base.databinding.TxActivityRepoFileBinding;
import com.baijiahulian.tianxiao.manager.TXCoreDataServiceManager;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.model.TXRepoFileModel;
import com.baijiahulian.tianxiao.model.TXRepoRouteModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXRepoDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.tianxiao.views.TXLoading;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import android.databinding.DataBindingUtil;

/**
 * Description
 * <p>云盘文件列表，支持进入文件夹，支持多选操作
 */
public class TXRepoFileActivity extends TXBaseActivity implements TXRepoFileFragment.IFragmentToActivityListener {
    /**
     * Intent extra keys for the repository and starting directory; launch writes them and initData
     * reads them with a default of 0.
     */
    private static final String INTENT_IN_LONG_REPO_ID = "intent.in.long.repo.id";
    private static final String INTENT_IN_LONG_DIR_ID = "intent.in.long.dir.id";
    /**
     * Request code for TXRepoFileSelectedActivity; its result is handled in onActivityResult.
     */
    private static final int REQUEST_CODE_REPO_FILE = 1001;

    private TxActivityRepoFileBinding mBinding;
    private long mDirId;
    private long mRepoId;
    private String mRepoName;
    /**
     * Helper type passed by the caller; it selects both the shared TXRepoFileHelper and the cached
     * last-opened file.
     */
    private int keyCode;
    /**
     * Directory stack in navigation order; the last element is the visible fragment and receives
     * filter and back actions.
     */
    private LinkedList<TXRepoFileFragment> mFragmentList;
    private TXRepoFileHelper mRepoFileHelper;
    private TXRepoDataService mDataService;

    /**
     * The caller receives the result under requestCode; when name is empty, onCreate may rebuild
     * the path from the cached last file instead of opening dirId.
     */
    public static void launch(Activity activity, TXContext txContext, long repoId, long dirId, String name, int helperType, int requestCode) {
        Intent intent = new Intent(activity, TXRepoFileActivity.class);
        TXContextUtil.wrapIntent(intent, txContext);
        intent.putExtra(INTENT_IN_LONG_REPO_ID, repoId);
        intent.putExtra(INTENT_IN_LONG_DIR_ID, dirId);
        intent.putExtra("intent.name", name);
        intent.putExtra("intent.in.int.helper.code", helperType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean bindContentView() {
        mBinding = (TxActivityRepoFileBinding) DataBindingUtil.setContentView(this, R.layout.tx_activity_repo_file);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();

        // 如果是第一次打开Activity，需要检查上次点击文件夹，然后利用BreadCrumbs打开
        // 如果不是第一次打开，利用Fragment Tag恢复
        if (savedInstanceState == null) {
            // Restoring the last path is only tried when a cached file exists and no name was
            // given; otherwise dirId opens as a single directory.
            TXRepoFileModel lastFileModel = mDataService.getCacheLastRepoFile(keyCode);
            if (lastFileModel != null && TextUtils.isEmpty(mRepoName)) {
                getBreadCrumbs(mRepoId, lastFileModel.id);
            } else {
                openNewDirectory(mRepoId, mDirId, mRepoName, false);
            }
        } else {
            // Entries are rebuilt from fragments the fragment manager already restored, looked up
            // by their saved tags in stack order.
            mFragmentList.clear();
            ArrayList<String> fragmentTagList = savedInstanceState.getStringArrayList("fragmentTagList");
            if (fragmentTagList != null && !fragmentTagList.isEmpty()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < fragmentTagList.size(); i++) {
                    TXRepoFileFragment fragment = (TXRepoFileFragment) getSupportFragmentManager().findFragmentByTag(fragmentTagList.get(i));
                    if (fragment != null) {
                        // Only the top fragment is shown, and its tag doubles as the title because
                        // openNewDirectory uses the title as the tag.
                        if (i == fragmentTagList.size() - 1) {
                            setTitle(fragmentTagList.get(i));
                            fragmentTransaction.show(fragment);
                        } else {
                            fragmentTransaction.hide(fragment);
                        }

                        mFragmentList.add(fragment);
                        // Re-attaches this activity so restored fragments can report directory
                        // opens and selections.
                        fragment.setIFragmentToActivityListener(this);
                    }
                }

                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    // 获取路径
    private void getBreadCrumbs(long repoId, long dirId) {
        // Loads the route from the repository root down to dirId and opens one fragment per route
        // entry.
        mDataService.getBreadCrumbs(this, repoId, dirId, new TXBaseDataService.TXDataServiceArrayListener<TXRepoRouteModel>() {
            @Override
            public void onDataBack(TXServiceResultModel model, List<TXRepoRouteModel> list, Object param) {
                // The callback may arrive after the activity is gone; then nothing is opened.
                if (!isActive()) {
                    return;
                }

                if (model.code == 0) {
                    if (list == null || list.isEmpty()) {
                        // An empty route or an error code falls back to the repository root, using
                        // dirId -1.
                        openNewDirectory(mRepoId, -1, mRepoName, false);
                    } else {
                        // 移除最后一个
                        list.remove(list.size() - 1);

                        for (int i = 0; i < list.size(); i++) {
                            TXRepoRouteModel model1 = list.get(i);
                            // Example: route [root(pid -1), A, B] opens root with dirId -1, then
                            // A, then B; bread is true for root and A and false for B, the last
                            // one.
                            openNewDirectory(mRepoId, model1.pid == -1 ? -1 : model1.id, model1.name, i != list.size() - 1);
                        }
                    }
                } else {
                    openNewDirectory(mRepoId, -1, mRepoName, false);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With an empty stack nothing is saved, so a restore rebuilds no fragments.
        if (!mFragmentList.isEmpty()) {
            ArrayList<String> fragmentTags = new ArrayList<>();
            for (Fragment fragment : mFragmentList) {
                fragmentTags.add(fragment.getTag());
            }
            outState.putStringArrayList("fragmentTagList", fragmentTags);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selections can change in TXRepoFileSelectedActivity, so the bottom bar is refreshed on
        // every return.
        mBinding.txSelectedInfo.refreshSelectedInfo(mRepoFileHelper);
    }

    private void initData() {
        keyCode = getIntent().getIntExtra("intent.in.int.helper.code", 0);
        mRepoFileHelper = TXRepoFileHelper.get(keyCode);
        mRepoName = getIntent().getStringExtra("intent.name");
        mRepoId = getIntent().getLongExtra(INTENT_IN_LONG_REPO_ID, 0);
        mDirId = getIntent().getLongExtra(INTENT_IN_LONG_DIR_ID, 0);
        mFragmentList = new LinkedList<>();
        mDataService = TXCoreDataServiceManager.get(this).getRepoDataService();
    }

    private void initView() {
        // 左侧返回键
        showBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });

        // 右侧菜单
        ArrayList<CustomMenuItem> menuList = new ArrayList<>();
        CustomMenuItem menuItem1 = new CustomMenuItem();
        menuItem1.id = 1;
        menuItem1.icon = R.drawable.tx_ic_title_right_filter;
        menuItem1.showType = 2;
        menuList.add(menuItem1);
        CustomMenuItem menuItem = new CustomMenuItem();
        menuItem.id = 2;
        menuItem.icon = R.drawable.tx_ic_title_right_close;
        menuItem.showType = 2;
        menuList.add(menuItem);
        setCustomMenu(menuList, new IOnMenuClick() {
            @Override
            public void onMenuClick(int id, Object params) {
                // 筛选
                if (id == 1) {
                    // The filter popup needs the menu view as its anchor; a missing anchor or an
                    // empty stack ignores the tap.
                    View menuView = null;
                    if (params instanceof View) {
                        menuView = (View) params;
                    }

                    if (menuView == null) {
                        return;
                    }

                    if (mFragmentList.isEmpty()) {
                        return;
                    }

                    mFragmentList.getLast().showPop(menuView);
                }
                // 关闭
                else if (id == 2) {
                    // Close exits with intent.type false, so no selection is sent.
                    applyClose(false);
                }
            }
        });

        // 底部选中信息
        mBinding.txSelectedInfo.setListener(new TXRepoFileSelectedInfoView.IRepoFileSelectedInfoListener() {
            @Override
            public void onApplyClick() {
                // Apply does nothing while no file is selected.
                if (mRepoFileHelper.getSelectedCount() > 0) {
                    applyClose(true);
                }
            }

            @Override
            public void onSelectedClick() {
                // Opens the list of current selections; that screen reports whether to send or
                // close through onActivityResult.
                TXRepoFileSelectedActivity.launch(TXRepoFileActivity.this, TXRepoFileActivity.this, keyCode, REQUEST_CODE_REPO_FILE);
            }
        });
    }


    /**
     * type true means send: the helper first fetches the selected media, and the activity only
     * finishes with RESULT_OK if that call returns code 0; otherwise the error is shown and the
     * page stays open. The fetched list is not put in the result intent.
     */
    private void applyClose(boolean type) {
        final Intent intent = new Intent();
        intent.putExtra("intent.type", type);
        if (type) {
            // 检查所选的文件信息，选择文件的URL
            TXLoading.show(this);
            mRepoFileHelper.getSelectedMediaList(this, new TXBaseDataService.TXDataServiceArrayListener<TXMediaModel>() {
                @Override
                public void onDataBack(TXServiceResultModel model, List<TXMediaModel> list, Object param) {
                    TXLoading.hide();

                    if (model.code == 0) {
                        setResult(RESULT_OK, intent);
                        // Calls the base back handling directly, because the overridden
                        // onBackPressed would only pop a directory.
                        TXRepoFileActivity.super.onBackPressed();
                    } else {
                        model.show();
                    }
                }
            });
        } else {
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same stack rule as the title back button.
        doBack();
    }

    // 返回逻辑
    private void doBack() {
        // 多于一个Fragment时出栈，否则关闭页面
        if (mFragmentList.size() > 1) {
            // The top fragment is told first, then dropped from the stack, and the next one is
            // shown with its tag as the title.
            mFragmentList.getLast().onBackPressed();
            mFragmentList.removeLast();
            if (!mFragmentList.isEmpty()) {
                setTitle(mFragmentList.getLast().getTag());
                getSupportFragmentManager().beginTransaction().show(mFragmentList.getLast()).commitAllowingStateLoss();
            }
        } else {
            // With one directory or none left the page finishes without calling setResult, so the
            // caller gets RESULT_CANCELED.
            finish();
        }
    }

    /************************************** IFragmentToActivityListener **************************************/

    @Override
    public void openNewDirectory(long repoId, long dirId, String title, boolean bread) {
        // The title is also used as the fragment tag, which onSaveInstanceState relies on to
        // rebuild the stack.
        setTitle(title);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // bread is forwarded to the fragment; getBreadCrumbs sets it true for every route entry
        // except the last.
        TXRepoFileFragment fragment = TXRepoFileFragment.newInstance(this, repoId, dirId, keyCode, bread);

        if (!mFragmentList.isEmpty()) {
            transaction.hide(mFragmentList.getLast());
        }

        // The new fragment is added on top of the hidden previous one, and the previous one is
        // kept, not replaced, so it keeps its state for going back.
        transaction.add(R.id.fl_file_container, fragment, title).commitAllowingStateLoss();
        mFragmentList.add(fragment);
        fragment.setIFragmentToActivityListener(this);
    }

    @Override
    public void onFileSelected(TXRepoFileModel file) {
        // Any selection change in a fragment updates the count and apply state in the bottom bar.
        mBinding.txSelectedInfo.refreshSelectedInfo(mRepoFileHelper);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The selected-list screen returns intent.type; true sends the selection and false just
        // closes, both through applyClose.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_REPO_FILE) {
            if (data != null) {
                boolean send = data.getBooleanExtra("intent.type", false);
                applyClose(send);
            }
        }
    }
}
