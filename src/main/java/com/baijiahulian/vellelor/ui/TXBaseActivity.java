/*
 * Base activity that builds a shared title bar and ties each screen into app-wide services.
 * onCreate lets the subclass bind its layout, reads the campus id and name from the launching
 * intent, may restart the app when the static opened flag is unset, styles the title bar according
 * to getTitleMode, and registers with EventUtils until onDestroy. Right-side title buttons are
 * rebuilt from a CustomMenuItem array. Always-shown items become buttons, the rest go into a popup
 * opened from a trailing more button, and clicks from both reach one IOnMenuClick listener. The
 * activity serves as its own TXContext and reports page lifecycles to the MobclickAgent analytics
 * library.
 */
package com.baijiahulian.vellelor.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.events.TXBeLogoutEvent;
import com.baijiahulian.tianxiao.model.TXPopupMenuModel;
import com.baijiahulian.tianxiao.utils.TXAppUtils;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.tianxiao.utils.TXStatusBarUtils;
import com.baijiahulian.vellelor.views.dropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.popup.TXPopupMenu;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must implement bindContentView and may override the boolean and mode hooks below to
 * change how onCreate sets up the title bar.
 */
public abstract class TXBaseActivity extends AppCompatActivity implements TXContext {
    private static final String TAG = TXBaseActivity.class.getSimpleName();

    /**
     * Title styles returned by getTitleMode, which both initTitle and refreshTitleButtonsV2 switch
     * on; TITLE_MODE_SEARCH falls to the default case in initTitle and so gets the white styling
     * there.
     */
    public static final int TITLE_MODE_WHITE = 0;
    public static final int TITLE_MODE_BLUE = 1;
    public static final int TITLE_MODE_GRADIENT = 2;
    public static final int TITLE_MODE_BLUE_V3 = 3;
    public static final int TITLE_MODE_CUSTOM_DARK = 4;
    public static final int TITLE_MODE_TRANSPARENT_DARK = 5;
    public static final int TITLE_MODE_SEARCH = 6;

    /**
     * Source-only constraint so lint can flag a value outside the seven modes; at run time any int
     * is accepted, and unknown ones take the white default.
     */
    @IntDef({TITLE_MODE_BLUE, TITLE_MODE_GRADIENT, TITLE_MODE_WHITE, TITLE_MODE_BLUE_V3, TITLE_MODE_CUSTOM_DARK, TITLE_MODE_TRANSPARENT_DARK, TITLE_MODE_SEARCH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TITLE_MODE {
    }

    /**
     * Shared by every activity in the process; when it is false and needCheckAppOpened returns
     * true, onCreate asks TXAppUtils to restart the app. Nothing in this class sets it to true.
     */
    public static boolean mAppOpened = false;

    protected View mTitle;
    protected TXDropDownMenu mFilterDropDownMenu;
    private TextView mTvSearch;
    private CommonImageView mShowMoreIcon;
    private ViewGroup mVgRightIcons;
    private TXPopupMenu mPopupMenu;
    private boolean mIsShowMoreIcon;
    private ImageView mIvBack;
    private TextView mTvLeft;
    private TextView mCenterTvTitle;
    private View mViewBackBtn;
    private View mViewTransStatusBarBg;
    private View.OnClickListener mLeftClickListener;
    /**
     * Campus scope, -1 until onCreate reads it from the intent; updateTxContext may replace both
     * values later.
     */
    public long mCampusId = -1;
    public String mCampusName;
    /**
     * Set only in onDestroy; isActive reads it on devices older than API 17, which lack
     * isDestroyed.
     */
    private boolean mIsStopped = false;

    /**
     * Tri-state for the enabled flag of always-shown title buttons: while UNSET each button keeps
     * the layout's default, and after setRightState every rebuild applies the stored choice.
     */
    private static final int RIGHT_STATE_UNSET = -1;
    private static final int RIGHT_STATE_ENABLE = 0;
    private static final int RIGHT_STATE_DISABLE = 1;
    private int mRightState = RIGHT_STATE_UNSET;

    /**
     * Read in initTitle and again on every button rebuild and showBackBtn call, so an override
     * should return the same value for the life of the activity.
     */
    public int getTitleMode() {
        return TITLE_MODE_WHITE;
    }

    /**
     * When false, the gradient and transparent modes skip the transparent status bar and spacer,
     * and setTitleBackground passes false through to TXStatusBarUtils.
     */
    public boolean isSupportTranslucentStatus() {
        return true;
    }

    @Deprecated
    public boolean useUI2Title() {
        return true;
    }

    public boolean useFilterTitleMode() {
        return false;
    }

    /**
     * Returning false exempts the subclass from the restart in checkAppOpened.
     */
    protected boolean needCheckAppOpened() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view must be bound before initTitle, because every title view is found with
        // findViewById on that layout; a layout without the common title leaves mTitle null and
        // most title methods then do nothing.
        super.onCreate(savedInstanceState);
        bindContentView();

        mCampusId = TXContextUtil.getCampusId(getIntent());
        mCampusName = TXContextUtil.getCampusName(getIntent());

        checkAppOpened();
        initTitle();

        // Registers this activity with EventUtils; onDestroy removes the registration.
        EventUtils.registerEvent(this);
    }

    private void checkAppOpened() {
        if (needCheckAppOpened() && !mAppOpened) {
            // The check runs after the campus fields are read but before the title is built, and
            // onCreate goes on setting up the title even when a restart is requested.
            TXAppUtils.restartApp(this);
        }
    }

    /**
     * Called first in onCreate after super, so the subclass should set its content view here;
     * onCreate ignores the returned boolean.
     */
    protected abstract boolean bindContentView();

    /**
     * The status bar spacer is looked up even without a title bar, but the other title views are
     * only found when the title layout exists and stay null otherwise.
     */
    private void initTitle() {
        int titleMode = getTitleMode();
        mTitle = findViewById(R.id.tx_layout_common_title);
        mViewTransStatusBarBg = findViewById(R.id.view_trans_status_bar_bg);

        if (mTitle != null) {
            mViewBackBtn = findViewById(R.id.tx_layout_title_fl_back);
            mCenterTvTitle = (TextView) findViewById(R.id.tx_layout_title_tv_centertitle);
            mTvSearch = (TextView) findViewById(R.id.tx_layout_title_tv_search);
            mFilterDropDownMenu = (TXDropDownMenu) findViewById(R.id.tx_title_drop_down_menu);
            mVgRightIcons = (ViewGroup) findViewById(R.id.tx_layout_title_ll_buttons);
            mTvLeft = (TextView) findViewById(R.id.tv_left);
            mIvBack = (ImageView) findViewById(R.id.tx_layout_title_iv_back);
        }

        switch (titleMode) {
            case TITLE_MODE_BLUE:
                setTitleBackground(R.color.TX_CO_BLUESEC, R.color.TX_CO_BLUESEC, false);
                setDarkTitleButtons();
                break;
            // Unlike the other coloured modes, BLUE_V3 does not recolour the back icon, left text
            // or title, so they keep the layout's own colours.
            case TITLE_MODE_BLUE_V3:
                setTitleBackground(R.color.TX_CO_BLUEMAJ_V3, R.color.TX_CO_BLUEMAJ_V3, false);
                break;
            case TITLE_MODE_CUSTOM_DARK:
                // The custom colour id is used for the status bar and, through
                // setBackgroundResource, as the title background as well.
                setTitleBackground(getTitleModeCustomColor(), getTitleModeCustomColor(), false);
                setDarkTitleButtons();
                break;
            case TITLE_MODE_GRADIENT:
                setGradientTitleMode();
                setDarkTitleButtons();
                break;
            case TITLE_MODE_TRANSPARENT_DARK:
                setTransparentTitleMode();
                setDarkTitleButtons();
                break;
            // Also reached by TITLE_MODE_SEARCH and unknown values: a white status bar with light
            // set to true, the title bar shape drawable, and the light button colours.
            case TITLE_MODE_WHITE:
            default:
                setTitleBackground(R.color.TX_CO_WHITE, R.drawable.tx_shape_title_bar, true);
                setLightTitleButtons();
                break;
        }

        // Filter mode shows the drop-down menu in place of the center title text.
        if (this.useFilterTitleMode() && mTitle != null) {
            mFilterDropDownMenu.setVisibility(View.VISIBLE);
            mCenterTvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * True unless the window has FLAG_FULLSCREEN; for example, a window whose flags include
     * FLAG_FULLSCREEN returns false, so no status bar colour or transparency is applied.
     */
    public boolean isSetStatusColor() {
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) !=
                WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    @ColorRes
    public int getTitleModeCustomColor() {
        return R.color.TX_CO_BLUESEC;
    }

    //渐变色title + 透明状态栏
    private void setGradientTitleMode() {
        // All four conditions must hold and the && short-circuits, so the status bar is made
        // transparent only when not fullscreen, a spacer exists and the subclass allows it. The
        // spacer is then sized to the status bar height so content below starts under the bar, and
        // the subclass is told that height.
        if (isSetStatusColor() && mViewTransStatusBarBg != null && this.isSupportTranslucentStatus() && TXStatusBarUtils.setStatusBarTransParent(this)) {
            ViewGroup.LayoutParams lpt = mViewTransStatusBarBg.getLayoutParams();
            int h = TXStatusBarUtils.getStatusBarHeight(this);
            lpt.height = h;
            mViewTransStatusBarBg.setLayoutParams(lpt);
            mViewTransStatusBarBg.setVisibility(View.VISIBLE);
            onStatusBarTransparent(h);
        }

        if (mTitle != null)
            mTitle.setBackgroundResource(R.drawable.tx_shape_gradient_blue_bg);
    }

    //透明title + 透明状态栏
    private void setTransparentTitleMode() {
        // Same status bar handling as the gradient mode; only the title background differs.
        if (isSetStatusColor() && mViewTransStatusBarBg != null && this.isSupportTranslucentStatus() && TXStatusBarUtils.setStatusBarTransParent(this)) {
            ViewGroup.LayoutParams lpt = mViewTransStatusBarBg.getLayoutParams();
            int h = TXStatusBarUtils.getStatusBarHeight(this);
            lpt.height = h;
            mViewTransStatusBarBg.setLayoutParams(lpt);
            mViewTransStatusBarBg.setVisibility(View.VISIBLE);
            onStatusBarTransparent(h);
        }

        if (mTitle != null)
            mTitle.setBackgroundResource(R.color.TX_CO_TRANSPARENT);
    }

    /**
     * Called with the status bar height after the spacer is resized in gradient or transparent
     * mode, so a subclass can offset its own views; it is not called when the status bar stays
     * opaque.
     */
    protected void onStatusBarTransparent(int height) {

    }

    /**
     * statusColorId goes to the status bar, skipped in fullscreen, and titleResId becomes the
     * title background; light is passed to TXStatusBarUtils together with
     * isSupportTranslucentStatus.
     */
    private void setTitleBackground(@ColorRes int statusColorId, @DrawableRes int titleResId, boolean light) {
        if (isSetStatusColor()) {
            TXStatusBarUtils.setStatusBarColorRes(this, statusColorId, light, isSupportTranslucentStatus());
        }

        if (mTitle != null) {
            mTitle.setBackgroundResource(titleResId);
        }
    }

    /**
     * Button colours for light title backgrounds; each view is null-checked because the layout may
     * not contain it.
     */
    private void setLightTitleButtons() {
        if (mCenterTvTitle != null)
            mCenterTvTitle.setTextColor(getResources().getColor(R.color.TX_CO_GRAY_666666));
        if (mIvBack != null)
            mIvBack.setImageResource(R.drawable.tx_selector_arrow_back_blue);
        if (mTvLeft != null)
            mTvLeft.setTextColor(getResources().getColor(R.color.tx_selector_text_blue_u2));
    }

    private void setDarkTitleButtons() {
        if (mCenterTvTitle != null)
            mCenterTvTitle.setTextColor(getResources().getColor(R.color.TX_CO_WHITE));
        if (mIvBack != null) {
            mIvBack.setImageResource(R.drawable.tx_ic_title_back_v2);
        }
        if (mTvLeft != null) {
            mTvLeft.setTextColor(getResources().getColor(R.color.tx_selector_text_white_u2));
        }
    }

    public void setCenterTitle(String title) {
        if (mCenterTvTitle != null)
            mCenterTvTitle.setText(title);
    }

    /**
     * drawableRes is placed to the right of the text; 0 or a negative value leaves whatever
     * compound drawables the view already has.
     */
    public void setCenterTitle(String title, int drawableRes) {
        if (mCenterTvTitle != null) {
            mCenterTvTitle.setText(title);
            if (drawableRes > 0) {
                mCenterTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
            }
        }
    }

    /**
     * A null listener is ignored rather than clearing an existing one; setSearchClickV2 behaves
     * the same way.
     */
    public void setCenterTitleClick(View.OnClickListener l) {
        if (mCenterTvTitle != null && l != null)
            mCenterTvTitle.setOnClickListener(l);
    }

    /**
     * The search view is shown only for a non-empty hint; an empty or null hint leaves its text
     * and visibility unchanged.
     */
    public void setSearchHintsV2(String hints) {
        if (mTvSearch != null && !TextUtils.isEmpty(hints)) {
            mTvSearch.setText(hints);
            mTvSearch.setVisibility(View.VISIBLE);
        }
    }

    public void setSearchClickV2(View.OnClickListener l) {
        if (mTvSearch != null && l != null)
            mTvSearch.setOnClickListener(l);
    }

    /**
     * Takes effect only after a rebuild created the more button, that is when at least one menu
     * item is not TYPE_ALWAYS; otherwise the call is ignored.
     */
    public void setShowMoreIconV2(int icon) {
        if (mIsShowMoreIcon && icon > 0 && mShowMoreIcon != null) {
            ImageLoader.displayImage(icon, mShowMoreIcon, null);
        }
    }

    /**
     * From API 17 it uses isDestroyed; older devices fall back to the flag set in onDestroy. Both
     * paths report false once the activity is finishing.
     */
    public boolean isActive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return !isDestroyed() && !isFinishing();
        else
            return !mIsStopped && !isFinishing();
    }

    @Override
    public void onStart() {
        super.onStart();
        // TAG comes from TXBaseActivity itself, so every subclass reports the same page name.
        // onPageStart runs in onResume, paired with onPageEnd in onPause.
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session and page calls are paired with those in onPause, which ends the page before
        // pausing the session and before calling super.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Marks the activity inactive for isActive on pre-API-17 devices and stops event delivery
        // before the activity is torn down.
        mIsStopped = true;
        EventUtils.unRegisterEvent(this);
        super.onDestroy();
    }

    /**
     * Values for CustomMenuItem.showType; refreshTitleButtonsV2 compares only against TYPE_ALWAYS,
     * so 0 or any other value sends the item into the popup menu.
     */
    public static class CustomMenuShowType {
        public static final int TYPE_NEVER = 0;
        public static final int TYPE_ALWAYS = 2;
    }

    /**
     * One title-bar menu entry. For a shown button, icon (a resource id above 0) wins over
     * iconUri, which wins over text, and only one of them is displayed; param, when not null, is
     * what the click callback receives.
     */
    public static class CustomMenuItem {
        public int id;
        public String text;
        public String iconUri;
        public int icon;
        public int showType; //默认0, 2总是显示到标题栏
        public Object param;
    }

    /**
     * 替换指定位置的菜单项并刷新标题栏按钮
     *
     * @param position 数组位置
     * @param newItem  新的item值
     */
    public void updateRightButtonsText(int position, CustomMenuItem newItem) {
        // Ignored when no menu is set or position is outside the array; for example, with three
        // items, position 3 or -1 changes nothing.
        if (mCustomMenuItems != null && position > -1 && position < mCustomMenuItems.length) {
            mCustomMenuItems[position] = newItem;
            refreshTitleButtonsV2();
        }
    }

    /**
     * Rebuilds the whole right area from mCustomMenuItems. Old views are removed first so repeated
     * calls do not duplicate buttons; each TYPE_ALWAYS item becomes a button and all others are
     * collected for the popup.
     */
    private void refreshTitleButtonsV2() {
        if (mTitle == null)
            return;

        mVgRightIcons.removeAllViews();
        final List<TXPopupMenuModel> mMenuItems = new ArrayList<>();
        if (mCustomMenuItems != null && mCustomMenuItems.length > 0) {
            // Reset before the loop, and any non-ALWAYS item sets it again, which decides whether
            // the more button is added; with a null or empty array this block is skipped and the
            // previous value remains.
            mIsShowMoreIcon = false;

            for (int i = 0; i < mCustomMenuItems.length; i++) {
                final CustomMenuItem item = mCustomMenuItems[i];
                if (item.showType == CustomMenuShowType.TYPE_ALWAYS) {
                    final View itemView = LayoutInflater.from(this).inflate(R.layout.tx_item_title_bar_icon_u2, mVgRightIcons, false);
                    CommonImageView icon = (CommonImageView) itemView.findViewById(R.id.item_title_bar_icon_iv);
                    TextView text = (TextView) itemView.findViewById(R.id.item_title_bar_icon_tv);
                    // Dark and search modes recolour the button text; the white mode keeps the
                    // layout's colour.
                    switch (getTitleMode()) {
                        case TITLE_MODE_BLUE:
                        case TITLE_MODE_GRADIENT:
                        case TITLE_MODE_CUSTOM_DARK:
                        case TITLE_MODE_BLUE_V3:
                        case TITLE_MODE_TRANSPARENT_DARK:
                            text.setTextColor(ContextCompat.getColorStateList(this, R.color.tx_selector_text_white_u2));
                            break;
                        case TITLE_MODE_SEARCH:
                            text.setTextColor(ContextCompat.getColorStateList(this, R.color.tx_selector_text_gray_33));
                            break;
                        default:
                            break;
                    }

                    // Example: an item with icon 0, an empty iconUri and text "Save" shows only
                    // the text; if icon were set, the text would not be shown at all.
                    if (item.icon > 0) {
                        icon.setImageDrawable(getResources().getDrawable(item.icon));
                    } else if (!TextUtils.isEmpty(item.iconUri)) {
                        ImageLoader.displayImage(item.iconUri, icon, null);
                    } else if (!TextUtils.isEmpty(item.text)) {
                        text.setText(item.text);
                    }
                    mVgRightIcons.addView(itemView);

                    // Applied after each rebuild so the state stored by setRightState carries over
                    // to the new button views.
                    if (mRightState != RIGHT_STATE_UNSET) {
                        itemView.setEnabled(mRightState == RIGHT_STATE_ENABLE);
                    }

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnMenuClick != null) {
                                // The callback receives the item's param, or the tapped view when
                                // param is null, and any open popup is then closed.
                                mOnMenuClick.onMenuClick(item.id, item.param != null ? item.param : v);
                            }
                            if (mPopupMenu != null) {
                                mPopupMenu.dismiss();
                            }
                        }
                    });
                } else {
                    // Collected items reach the popup in array order.
                    mIsShowMoreIcon = true;
                    TXPopupMenuModel popupMenuItem = new TXPopupMenuModel(item.id, item.icon, item.text);
                    popupMenuItem.iconUrl = item.iconUri;
                    popupMenuItem.param = item.param;
                    mMenuItems.add(popupMenuItem);
                }
            }

            if (mIsShowMoreIcon) {
                // The more button is appended after all always-shown buttons; mShowMoreIcon keeps
                // its image view so setShowMoreIconV2 can replace the default add icon.
                final View itemView = LayoutInflater.from(this).inflate(R.layout.tx_item_title_bar_icon_u2, mVgRightIcons, false);
                mShowMoreIcon = (CommonImageView) itemView.findViewById(R.id.item_title_bar_icon_iv);
                ImageLoader.displayImage(R.drawable.tx_ic_add_blue_u2, mShowMoreIcon, null);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is created on the first tap and kept across rebuilds; later
                        // taps dismiss it and hand it this rebuild's item list, then it is shown
                        // anchored to the tapped view.
                        if (mPopupMenu == null) {
                            mPopupMenu = new TXPopupMenu(v.getContext());
                            mPopupMenu.init(mMenuItems, new TXPopupMenu.TXPopupMenuAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(TXPopupMenuModel menuModel) {
                                    // The popup is closed before the callback, which receives the
                                    // model's event and param fields rather than the tapped view.
                                    if (mPopupMenu != null)
                                        mPopupMenu.dismiss();
                                    if (mOnMenuClick != null) {
                                        mOnMenuClick.onMenuClick(menuModel.event, menuModel.param);
                                    }
                                }
                            });
                        } else {
                            mPopupMenu.dismiss();
                            mPopupMenu.notifyDataChanged(mMenuItems);
                        }
                        mPopupMenu.showDropDown(v);
                    }
                });
                mVgRightIcons.addView(itemView);
            }
        }
    }

    public void hideTitleBar() {
        if (mTitle != null) {
            mTitle.setVisibility(View.GONE);
        }
    }

    public void showTitleBar() {
        if (mTitle != null) {
            mTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The default back action finishes the activity; it is stored so onLeftButtonClick can trigger
     * it too.
     */
    protected void showBackBtn() {
        mLeftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        showBackBtn(mLeftClickListener);
    }

    protected void showBackBtn(View.OnClickListener clickEvent) {
        if (mViewBackBtn != null)
            mViewBackBtn.setVisibility(View.VISIBLE);
        // The listener is saved even without a back view, so onLeftButtonClick still works in
        // layouts that lack one.
        mLeftClickListener = clickEvent;
        if (mViewBackBtn != null)
            mViewBackBtn.setOnClickListener(mLeftClickListener);

        // In BLUE_V3 mode the center title gets a left margin once the back button is shown; this
        // path needs the center title view with RelativeLayout params.
        if (getTitleMode() == TITLE_MODE_BLUE_V3) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mCenterTvTitle.getLayoutParams();
            param.leftMargin = getResources().getDimensionPixelSize(R.dimen.tx_cell_space_10);
            mCenterTvTitle.setLayoutParams(param);
        }
    }

    /**
     * The text is written to the center title, not to the back button; a null or empty text only
     * shows the back button.
     */
    @Deprecated
    public void showBackBtnWithText(String text) {
        showBackBtn();
        if (mViewBackBtn != null && !TextUtils.isEmpty(text)) {
            mViewBackBtn.setVisibility(View.VISIBLE);
            if (mCenterTvTitle != null)
                mCenterTvTitle.setText(text);
        }
    }

    @Deprecated
    protected void showBackBtnWithText(String text, View.OnClickListener clickEvent) {
        showBackBtn(clickEvent);
        if (mViewBackBtn != null && !TextUtils.isEmpty(text)) {
            mViewBackBtn.setVisibility(View.VISIBLE);
            if (mCenterTvTitle != null)
                mCenterTvTitle.setText(text);
        }
    }

    /**
     * Replaces the back arrow with a text button. The listener is not stored in
     * mLeftClickListener, so onLeftButtonClick keeps calling any earlier back action.
     */
    public void setLeftButton(@StringRes int buttonText, View.OnClickListener clickEvent) {
        if (mViewBackBtn != null) {
            mViewBackBtn.setVisibility(View.GONE);
        }

        if (mTvLeft == null)
            return;

        mTvLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(buttonText);
        mTvLeft.setOnClickListener(clickEvent);
    }

    public void setLeftButton(@StringRes int buttonText, @ColorRes int buttonColorRes, View.OnClickListener clickEvent) {
        if (mViewBackBtn != null) {
            mViewBackBtn.setVisibility(View.GONE);
        }

        if (mTvLeft == null)
            return;

        mTvLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(buttonText);
        // buttonColorRes is read as a colour state list, so a selector resource keeps its pressed
        // and disabled colours.
        mTvLeft.setTextColor(ContextCompat.getColorStateList(this, buttonColorRes));
        mTvLeft.setOnClickListener(clickEvent);
    }

    /**
     * String overload that sets only the center title view, not the activity's window title.
     */
    public void setTitle(String title) {
        if (mCenterTvTitle != null)
            mCenterTvTitle.setText(title);
    }

    public void setTitleAlpha(float alpha) {
        if (mCenterTvTitle != null)
            mCenterTvTitle.setAlpha(alpha);
    }

    /**
     * Does not call super; the string goes to the center title view only.
     */
    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    /**
     * Replaces any existing custom menu with one always-shown text button. The click listener
     * receives mTitle, not the tapped button, and a null listener leaves the button with no
     * action.
     */
    public void setRight(String rightButtonText, final View.OnClickListener clickEvent) {
        CustomMenuItem[] items = {new CustomMenuItem()};
        items[0].text = rightButtonText;
        items[0].showType = CustomMenuShowType.TYPE_ALWAYS;
        setCustomMenu(items, clickEvent != null ? new IOnMenuClick() {
            @Override
            public void onMenuClick(int id, Object mark) {
                clickEvent.onClick(mTitle);
            }
        } : null);
    }

    /**
     * Same as the text variant but with an icon resource; because the text is empty, resId 0 gives
     * a button with neither icon nor text.
     */
    public void setRight(int resId, final View.OnClickListener clickEvent) {
        CustomMenuItem[] items = {new CustomMenuItem()};
        items[0].text = "";
        items[0].icon = resId;
        items[0].showType = CustomMenuShowType.TYPE_ALWAYS;
        setCustomMenu(items, clickEvent != null ? new IOnMenuClick() {
            @Override
            public void onMenuClick(int id, Object mark) {
                clickEvent.onClick(mTitle);
            }
        } : null);
    }

    /**
     * The current menu and its single callback; setCustomMenu replaces both together, and every
     * rebuild reads them.
     */
    private CustomMenuItem[] mCustomMenuItems = null;
    private IOnMenuClick mOnMenuClick;

    public interface IOnMenuClick {
        void onMenuClick(int id, Object mark);
    }

    /**
     * The array is stored by reference and rebuilt at once; updateRightButtonsText later writes
     * into this same array.
     */
    public void setCustomMenu(CustomMenuItem[] items, IOnMenuClick onMenuClick) {
        Log.v(TAG, "setCustomMenu items");
        mCustomMenuItems = items;
        mOnMenuClick = onMenuClick;
        refreshTitleButtonsV2();
    }

    public void setCustomMenu(ArrayList<CustomMenuItem> items, IOnMenuClick onMenuClick) {
        // A null list becomes an empty array, which clears the right-side buttons.
        CustomMenuItem[] ms = new CustomMenuItem[items != null ? items.size() : 0];
        if (items != null && items.size() > 0)
            for (int idx = 0; idx < items.size(); ++idx)
                ms[idx] = items.get(idx);
        setCustomMenu(ms, onMenuClick);
    }

    /**
     * The choice persists: every later rebuild applies it to each always-shown button, but the
     * more button is not affected.
     */
    public void setRightState(boolean status) {
        Log.v(TAG, "setRightState, will set enable:" + status);
        mRightState = (status ? RIGHT_STATE_ENABLE : RIGHT_STATE_DISABLE);
        refreshTitleButtonsV2();
    }

    /**
     * Runs the stored back action with mTitle as the view; nothing happens if no back button was
     * set up.
     */
    public void onLeftButtonClick() {
        if (mLeftClickListener != null)
            mLeftClickListener.onClick(mTitle);
    }

    public static void hideInputMethod(Activity activity) {
        InputMethodUtils.hideSoftInput(activity);
    }

    public static void showInputMethod(View focusView) {
        if (focusView == null)
            return;
        InputMethodUtils.showSoftInput(focusView);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(TXBeLogoutEvent logoutEvent) {
        userBeLogout();
        finish();
    }

    protected void userBeLogout() {

    }

    @Override
    public Context getAndroidContext() {
        return this;
    }

    @Override
    public long getCampusId() {
        return mCampusId;
    }

    @Override
    public String getCampusName() {
        return mCampusName;
    }

    /**
     * Overrides the campus read from the intent; getCampusId and getCampusName return these values
     * afterwards.
     */
    public void updateTxContext(long campusId, String campusName) {
        this.mCampusId = campusId;
        this.mCampusName = campusName;
    }

    public TXContext getTxContext() {
        return this;
    }
}
