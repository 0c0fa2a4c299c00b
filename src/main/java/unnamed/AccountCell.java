/*
 * Renders one account row in a list. The list framework inflates the layout named by
 * getCellLayoutId, hands that view to initCellViews, then calls setData for each item, which
 * forwards to bind. bind fills in the avatar, the name and an "org - campus" line. It marks the
 * check image as selected only when the supplied AccountSelector approves the account.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.vellelor.uikit.avatar.TXAvatarView;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;
import com.vellelor.student.R;
import com.vellelor.student.model.TXAccountModel;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 账号选择列表cell
 */
public final class AccountCell implements TXBaseListCellV2<TXAccountModel> {
    /**
     * Assigned by initCellViews and read by bind, so a row cannot be bound before this is set.
     */
    public View contentView;
    private final AccountSelector selector;

    public AccountCell(AccountSelector selector) {
        this.selector = selector;
    }

    // mask第1位为1时使用默认值null作为selector
    public AccountCell(AccountSelector selector, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : selector);
    }

    public AccountCell() {
        // Passes mask 1, so the cell has no selector and bind shows every row unselected.
        this(null, 1, null);
    }

    public interface AccountSelector {
        boolean isSelected(TXAccountModel account);
    }

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_cell_account;
    }

    @Override
    public void initCellViews(View cellView) {
        contentView = cellView;
    }

    @Override
    public void setData(TXAccountModel obj, boolean isSelected) {
        bind(obj, isSelected);
    }

    public void bind(TXAccountModel model, boolean isItemSelected) {
        if (model == null) {
            return;
        }

        ImageLoader.displayImage(model.avatar, (TXAvatarView) contentView.findViewById(R.id.iv_avatar), TXImageLoaderUtils.createDefaultStudentAvatarOptions());
        TextView textView = (TextView) contentView.findViewById(R.id.tv_name);
        textView.setText(model.name);
        TextView textView1 = (TextView) contentView.findViewById(R.id.tv_org_campus);
        textView1.setText(model.orgName + " - " + model.campusName);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_selected);
        AccountSelector accountSelector = selector;
        // The isItemSelected flag from the list is ignored here; the selected state comes only
        // from the selector, and with a null selector it is false.
        imageView.setSelected(accountSelector != null ? accountSelector.isSelected(model) : false);
    }
}
