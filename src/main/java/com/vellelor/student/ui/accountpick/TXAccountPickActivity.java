/*
 * Shows a list of accounts passed in through the launching Intent, lets the user mark exactly one,
 * and returns it to the caller as the activity result. AccountPickLauncher copies the list into
 * the "intent.data.list" extra and an optional preselected account into "intent.data", then starts
 * the activity for a result; onCreate reads both back. A row tap goes through onItemClick to
 * selectAccount, which replaces the single selectedAccount and redraws the affected rows. Cells
 * built in onCreateCell get this activity as their AccountCell.AccountSelector, so isSelected
 * decides which row shows as chosen. The confirm button sends the choice back under the same
 * "intent.data" key.
 */
package com.vellelor.student.ui.accountpick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.vellelor.ui.TXBaseListActivityV2;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.tianxiao.views.TXTips;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;
import com.vellelor.student.R;
import com.vellelor.student.model.TXAccountModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountCell;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TXAccountPickActivity extends TXBaseListActivityV2<TXAccountModel> implements AccountCell.AccountSelector {
    public static final AccountPickLauncher launcher = new AccountPickLauncher(null);

    @Override
    public boolean bindContentView() {
        setContentView(R.layout.tx_activity_account_pick);
        return true;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCenterTitle("选择要登录的账号");
        showBackBtn();

        ((Button) findCachedView(R.id.btn_confirm)).setOnClickListener(v -> this.confirmSelection());

        // This is null when the picker was opened through launch(), which passes no preselection,
        // so confirm refuses until a row is tapped.
        selectedAccount = (TXAccountModel) this.getIntent().getSerializableExtra("intent.data");
        ArrayList<TXAccountModel> list = (ArrayList<TXAccountModel>) this.getIntent().getSerializableExtra("intent.data.list");
        mListView.setAllData(list);
    }

    @Override
    public TXBaseListCellV2<TXAccountModel> onCreateCell(final int viewType) {
        return new AccountCell(this);
    }

    @Override
    public void onLoadMore(final TXAccountModel account) {

    }

    @Override
    public void onItemClick(final TXAccountModel account, final View view) {
        this.selectAccount(account, view);
    }

    public void selectAccount(final TXAccountModel account, final View view) {
        // areEqual is a null-safe equals check, so tapping the row that is already selected
        // changes nothing and triggers no redraw.
        if (!Intrinsics.areEqual(this.selectedAccount, account)) {
            TXAccountModel lastSelectedAccount = this.selectedAccount;
            this.selectedAccount = account;
            // Both rows are refreshed so the old one loses its mark and the new one gains it;
            // moving from account A to B redraws A, then B. On the first pick lastSelectedAccount
            // may be null.
            mListView.updateData(lastSelectedAccount);
            mListView.updateData(account);
        }
    }

    @Override
    public boolean isSelected(final TXAccountModel model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        // Matching uses equals through areEqual, not reference identity.
        return Intrinsics.areEqual(model, this.selectedAccount);
    }

    private final void confirmSelection() {
        // Without a choice the activity stays open and shows a tip instead of returning an empty
        // result.
        if (this.selectedAccount == null) {
            TXTips.show("请先选择要登录的账号");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("intent.data", (Serializable) this.selectedAccount);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private HashMap findViewCache;

    // Looks up a view by id, caching the result
    public View findCachedView(final int id) {
        // The map is created on first use. A null from findViewById is stored, but it reads back
        // as null, so a missing id is looked up again on every call.
        if (findViewCache == null) {
            findViewCache = new HashMap();
        }
        View view = (View) findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * The one current choice, shared by selectAccount, isSelected and confirmSelection; it is null
     * until set from the intent extra or by a tap.
     */
    private TXAccountModel selectedAccount;

    public static final class AccountPickLauncher {
        public final void launch(final Activity activity, final TXContext txContext, final List<? extends TXAccountModel> list, final int requestCode) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(txContext, "txContext");
            Intrinsics.checkParameterIsNotNull(list, "list");
            // Plain launch is launchWithSelection with no preselected account.
            this.launchWithSelection(activity, txContext, list, null, requestCode);
        }

        public final void launchWithSelection(final Activity activity, final TXContext txContext, final List<? extends TXAccountModel> list, final TXAccountModel txAccountModel, final int requestCode) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(txContext, "txContext");
            Intrinsics.checkParameterIsNotNull(list, "list");
            Intent intent = new Intent(activity, TXAccountPickActivity.class);
            TXContextUtil.wrapIntent(intent, txContext);
            // The list is copied into an ArrayList because that class is Serializable, while an
            // arbitrary List implementation may not be.
            intent.putExtra("intent.data.list", (Serializable) new ArrayList(list));
            // A null account is stored as a null extra, so onCreate reads back null and the picker
            // opens with nothing selected.
            intent.putExtra("intent.data", (Serializable)txAccountModel);
            // The requestCode comes back to the caller's onActivityResult along with the chosen
            // account.
            activity.startActivityForResult(intent, requestCode);
        }

        private AccountPickLauncher() {
        }

        /**
         * The marker argument is ignored and only forwards to the private constructor.
         */
        public AccountPickLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
