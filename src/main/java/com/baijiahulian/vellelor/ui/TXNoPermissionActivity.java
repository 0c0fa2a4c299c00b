/*
 * Shows a dialog that cannot be cancelled, telling the user they lack permission; confirming it
 * logs the account out and closes the activity with a fade. launch does nothing unless someone is
 * logged in, and its new-task flag lets it start from a non-activity context. The message falls
 * back to a relogin string when the extra is missing or empty.
 */
package com.baijiahulian.vellelor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.base.error.TXErrorModel;
import com.baijiahulian.tianxiao.manager.TXAccountManager;

public class TXNoPermissionActivity extends TXBaseActivity {

    private String mContent;
    private AlertDialog mNoPermissionDialog;

    public static void launch(Context context, String content) {
        if (!TXAccountManager.getInstance().isLogin()) return;
        Intent intent = new Intent(context, TXNoPermissionActivity.class);
        intent.putExtra("intent.content", content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_no_permission);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContent = getIntent().getStringExtra("intent.content");
        if (TextUtils.isEmpty(mContent))
            mContent = getString(R.string.tx_no_permission_relogin);
        showDialog();
    }

    private void showDialog() {
        View content = LayoutInflater.from(this).inflate(R.layout.tx_dialog_no_permission, null);
        content.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoPermissionDialog.dismiss();
                // The logout callbacks are empty, and finish runs right away without waiting for
                // the logout result.
                TXAccountManager.getInstance().logout(new TXAccountManager.TXAccountLogoutListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(TXErrorModel error) {

                    }
                });

                finish();
                overridePendingTransition(R.anim.tx_fade_in, R.anim.tx_fade_out);
            }
        });
        ((TextView) content.findViewById(R.id.tv_content)).setText(mContent);

        // Not cancelable, so back presses and outside taps leave it open; only the confirm button
        // closes it.
        mNoPermissionDialog = new AlertDialog.Builder(this)
                .setView(content)
                .setCancelable(false)
                .show();
    }

    @Override
    public void onDestroy() {
        // Dismisses a still-visible dialog so its window does not outlive the activity.
        if (mNoPermissionDialog != null && mNoPermissionDialog.isShowing()) {
            mNoPermissionDialog.dismiss();
        }
        super.onDestroy();
    }
}
