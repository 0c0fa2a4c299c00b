/*
 * Shows a dialog that can't be cancelled, lists accounts and reports the one the user confirms.
 * The companion packs the list and an optional preselected account into the arguments and keeps
 * the callback in a field. onActivityCreated reads the arguments back into the list view and the
 * selection. Cells are built with this dialog as their AccountSelector, which isSelected answers.
 * A tap moves selectedAccount and refreshes the old and new rows, and confirm passes the selection
 * to the callback before dismissing.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import com.baijiahulian.tianxiao.base.TXContext
import com.baijiahulian.vellelor.ui.TXBaseDialogFragment
import com.baijiahulian.tianxiao.utils.TXContextUtil
import com.baijiahulian.tianxiao.views.TXTips
import com.baijiahulian.tianxiao.views.listview.TXListView
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateCellListener
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnGetItemViewTypeListener
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnItemClickListener
import com.vellelor.student.R
import com.vellelor.student.model.TXAccountModel

class AccountPickDialog : TXBaseDialogFragment(),
    TXOnCreateCellListener<TXAccountModel>, TXOnGetItemViewTypeListener<TXAccountModel>,
    TXOnItemClickListener<TXAccountModel>, AccountCell.AccountSelector {

    interface AccountPickListener {
        fun onAccountPicked(model: TXAccountModel)
    }

    private var listener: AccountPickListener? = null
    /**
     * The current pick, compared with ==, so equality of TXAccountModel decides which row counts
     * as selected. It stays null until a preselection or a tap sets it.
     */
    private var selectedAccount: TXAccountModel? = null

    companion object {
        fun show(txContext: TXContext, fm: FragmentManager, list: List<TXAccountModel>, listener: AccountPickListener) {
            showWithSelection(txContext, fm, list, null, listener)
        }

        /**
         * The list is copied into an ArrayList so it can go into the Bundle as Serializable. When
         * selected is null, no row starts selected.
         */
        fun showWithSelection(txContext: TXContext, fm: FragmentManager, list: List<TXAccountModel>, selected: TXAccountModel?, listener: AccountPickListener) {
            val dialog = AccountPickDialog()
            dialog.listener = listener
            val bundle = Bundle()
            TXContextUtil.wrapBundle(bundle, txContext)
            bundle.putSerializable("intent.data.list", ArrayList(list))
            bundle.putSerializable("intent.data", selected)
            dialog.arguments = bundle
            fm.beginTransaction().add(dialog, "TXAccountPickDialog").commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.TXAppDialog)
        // Back presses and outside touches don't close the dialog. The user leaves through
        // ib_close, which reports nothing to the listener, or through confirm.
        setCancelable(false)
        // The listener is a plain field, so a dialog the system restores has none; it closes
        // instead of dropping the pick.
        if (listener == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE)
        getDialog().window?.setGravity(Gravity.CENTER)
        // Removes the window's default background and padding, then makes the window full width
        // with content height.
        getDialog().window?.setBackgroundDrawable(ColorDrawable())
        getDialog().window?.decorView?.setPadding(0, 0, 0, 0)
        val params = getDialog().window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        getDialog().window?.attributes = params

        return inflater.inflate(R.layout.tx_dialog_account_pick, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        getView()!!.findViewById<ImageButton>(R.id.ib_close).setOnClickListener { dismiss() }
        getView()!!.findViewById<TXListView<TXAccountModel>>(R.id.listView).setOnCreateCellListener(this)
        getView()!!.findViewById<TXListView<TXAccountModel>>(R.id.listView).setOnGetItemViewTypeListener(this)
        getView()!!.findViewById<TXListView<TXAccountModel>>(R.id.listView).setOnItemClickListener(this)
        getView()!!.findViewById<Button>(R.id.btn_confirm).setOnClickListener { confirmSelection() }

        // showWithSelection stores the arguments under these same two keys.
        val args = getArguments()
        if (args != null) {
            selectedAccount = args.getSerializable("intent.data") as TXAccountModel?
            val accounts = args.getSerializable("intent.data.list") as ArrayList<TXAccountModel>?
            getView()!!.findViewById<TXListView<TXAccountModel>>(R.id.listView).setAllData(accounts)
        }
    }

    override fun onCreateCell(viewType: Int): TXBaseListCellV2<TXAccountModel> {
        return AccountCell(this)
    }

    /**
     * Every row uses view type 0, so onCreateCell ignores viewType and always builds an
     * AccountCell.
     */
    override fun getItemViewType(model: TXAccountModel?): Int {
        return 0
    }

    /**
     * A tap on the row that is already selected changes nothing, so the pick can be switched but
     * never cleared. For example, with A selected, tapping B sets selectedAccount to B, then
     * refreshes A and then B, so both rows redraw against isSelected.
     */
    override fun onItemClick(model: TXAccountModel?, view: View?) {
        if (selectedAccount != model) {
            val last = selectedAccount
            selectedAccount = model
            getView()!!.findViewById<TXListView<TXAccountModel>>(R.id.listView).updateData(last)
            getView()!!.findViewById<TXListView<TXAccountModel>>(R.id.listView).updateData(model)
        }
    }

    override fun isSelected(model: TXAccountModel): Boolean {
        return model == selectedAccount
    }

    /**
     * With nothing selected, a tip is shown and the dialog stays open. Otherwise the listener gets
     * the account before the dialog is dismissed.
     */
    private fun confirmSelection() {
        if (selectedAccount == null) {
            TXTips.show("请先选择要登录的账号")
        } else {
            listener?.onAccountPicked(selectedAccount!!)
            dismiss()
        }
    }
}
