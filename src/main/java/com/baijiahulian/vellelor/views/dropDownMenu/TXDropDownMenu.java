/*
 * Builds a horizontal tab bar that paints its own background, dividers and bottom underline, and
 * opens a popup under a clicked tab showing a view supplied by the caller. setTabs wraps each
 * title in a LinearLayout holding a TextView with an arrow drawable and registers a click handler.
 * A click finds the tab's index and asks IOnTabClickListener for a content view. It rebuilds the
 * popup layout only when that view changes, then shows the popup with placement chosen by API
 * level. mCurrentTab holds the selection, shown through the TextView's selected state. Dismissing
 * resets mCurrentTab and notifies the TXOnPopDismissListener, while IGetContentHeight splits the
 * popup height between content and mask.
 */
package com.baijiahulian.vellelor.views.dropDownMenu;

import com.baijiahulian.tianxiao.views.dropDownMenu.TXOnPopDismissListener;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.utils.TXStatusBarUtils;

public class TXDropDownMenu extends LinearLayout{
    private Context mContext;
    private LinearLayout mTabsContainer;//内部tab容器
    /**
     * Root of the inflated popup layout; holds the top placeholder, the content container and the
     * mask, and becomes the popup's content view.
     */
    private LinearLayout mView;//dropdown小容器
    private View mMask;//dropdown庇护容器
    private FrameLayout mContentContainer;//dropdown容器
    private PopupWindow mPopupWindow;
    private IOnTabClickListener mListener;
    private IGetContentHeight mGetContentHeight;
    private TXOnPopDismissListener mPopDisimissListener;
    /**
     * These initializers run after the superclass constructor and before the constructor body, so
     * they act as defaults that styled attributes may override.
     */
    private float mTabTextSize = getResources().getDimension(R.dimen.TX_FT_MAIN);//tab文字size
    private float mTextIconPadding = getResources().getDimension(R.dimen.tx_cell_space_10);//tab文字与图标间距
    private float mDividerWidth = getResources().getDimension(R.dimen.tx_height_divider_line);//tab分割线size
    private float mUnderLineHeight = getResources().getDimension(R.dimen.tx_height_divider_line);//tab底部装饰线高度
    private int mTabBackgroundColor = getResources().getColor(R.color.TX_CO_WHITE);
    private int mDividerColor = getResources().getColor(R.color.TX_CO_TRANSPARENT);//tab分割线颜色
    private int mUnderLineColor = getResources().getColor(R.color.TX_CO_BD);//tab底部装饰线颜色
    /**
     * Left at 0 unless the attribute supplies a value, as is mDividerPadding.
     */
    private float mUnderLinePadding;//tab底部装饰线padding
    private float mDividerPadding;//tab分割线padding
    private Drawable mArrowIcon;//tab箭头图标
    private ColorStateList mTabTextColor;//tab文字颜色
    /**
     * -1 means no tab is selected; set on each tab click and reset to -1 when the popup is
     * dismissed or unSelectTab is called.
     */
    private int mCurrentTab = -1;//当前选中的tab索引
    private Paint mDividerPaint;
    private Paint mUnderLinePaint;
    /**
     * Last view returned by the tab listener; compared by identity on the next click to decide
     * whether the popup must be rebuilt.
     */
    private View mContent;
    /**
     * Placeholder above the popup content; on API levels above 24 it is resized to reach the
     * clicked tab's bottom edge, and tapping it dismisses the popup.
     */
    private View mTopPlace;
    /**
     * Weight 1 with zero width gives every tab an equal share of the bar's width.
     */
    LinearLayout.LayoutParams mTabParams;
    LinearLayout.LayoutParams mContentDefaultParams;
    LinearLayout.LayoutParams mMaskDefaultParams;

    public TXDropDownMenu(Context context) {
        this(context, null);
    }

    public TXDropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXDropDownMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setWillNotDraw(false);//必须添加，否则不会走onDraw方法
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TXDropDownMenu);
        mTabBackgroundColor = typedArray.getColor(R.styleable.TXDropDownMenu_tab_background_color, mTabBackgroundColor);
        mTabTextColor = typedArray.getColorStateList(R.styleable.TXDropDownMenu_tab_text_color);
        if (mTabTextColor == null)
            mTabTextColor = getResources().getColorStateList(R.color.tx_selector_text_filter_tab);
        mDividerColor = typedArray.getColor(R.styleable.TXDropDownMenu_tab_divider_color, mDividerColor);
        mUnderLineColor = typedArray.getColor(R.styleable.TXDropDownMenu_tab_underline_color, mUnderLineColor);
        // getDimensionPixelOffset truncates to whole pixels, and the defaults are cast to int
        // first, so fractional pixel values are dropped.
        mTabTextSize = typedArray.getDimensionPixelOffset(R.styleable.TXDropDownMenu_tab_text_size, (int) mTabTextSize);
        mDividerWidth = typedArray.getDimensionPixelOffset(R.styleable.TXDropDownMenu_tab_divider_width, (int) mDividerWidth);
        mUnderLineHeight = typedArray.getDimensionPixelOffset(R.styleable.TXDropDownMenu_tab_underline_height, (int) mUnderLineHeight);
        mUnderLinePadding = typedArray.getDimensionPixelOffset(R.styleable.TXDropDownMenu_tab_underline_padding, (int) mUnderLinePadding);
        mDividerPadding = typedArray.getDimensionPixelOffset(R.styleable.TXDropDownMenu_tab_divider_padding, (int) mDividerPadding);
        mArrowIcon = typedArray.getDrawable(R.styleable.TXDropDownMenu_tab_arrow_icon);
        //若观察者无设置文字选中颜色及tab箭头图片，则采用默认值，否则采用设置值
        if (mArrowIcon == null) {
            mArrowIcon = getResources().getDrawable(R.drawable.tx_selector_drop_down_filter_arrow);
        }

        // Recycled only after every attribute is read; the TypedArray must not be used afterwards.
        typedArray.recycle();

        mDividerPaint = new Paint();//tab分割线
        mDividerPaint.setAntiAlias(true);
        // Stroke width is fixed here and in setDividerWidth, while colors are applied to both
        // paints on each onDraw.
        mDividerPaint.setStrokeWidth(mDividerWidth);
        mUnderLinePaint = new Paint();//tab底部装饰线
        mUnderLinePaint.setAntiAlias(true);
        mUnderLinePaint.setStyle(Paint.Style.FILL);

        // tab的参数
        mTabParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        // Zero height with weights 7 and 3 splits the popup 70% content and 30% mask; used when
        // the height callback returns a value outside 0 to 100.
        mContentDefaultParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 7);
        mMaskDefaultParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 3);
        init(context);
    }


    private void init(Context context) {
        this.mContext = context;
        mTabsContainer = new LinearLayout(mContext);
        mTabsContainer.setOrientation(HORIZONTAL);
        mTabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mTabsContainer.setLayoutParams(params);
        addView(mTabsContainer);
        // Inflated without a parent; it is attached only when initPopupWindow sets it as the popup
        // content.
        mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.tx_layout_dropdownmenu_popup, null);
        mContentContainer = (FrameLayout) mView.findViewById(R.id.tx_popup_fl_content);
        mTopPlace = mView.findViewById(R.id.tx_popup_top_place);
        mMask = mView.findViewById(R.id.tx_popup_ll_mask);
        // These views live inside the popup content, so they can be tapped only while the popup is
        // showing and mPopupWindow exists.
        mTopPlace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs nothing is drawn at all, not even the background color.
        if (mTabsContainer.getChildCount() <= 0) {
            return;
        }

        // 绘制Tab背景色
        canvas.drawColor(mTabBackgroundColor);

        float height = getHeight();

        // 绘制分割线
        mDividerPaint.setColor(mDividerColor);
        // One divider at the right edge of every tab except the last, so 3 tabs give 2 lines;
        // positions come from the tab container's coordinates.
        for (int i = 0; i < mTabsContainer.getChildCount() - 1; i++) {
            View tabView = mTabsContainer.getChildAt(i);
            // Vertical line inset by mDividerPadding at top and bottom.
            canvas.drawLine(tabView.getRight(), mDividerPadding, tabView.getRight(), height - mDividerPadding, mDividerPaint);
        }

        // 绘制底部线
        mUnderLinePaint.setColor(mUnderLineColor);
        // Filled strip mUnderLineHeight tall along the bottom edge, inset by mUnderLinePadding on
        // both the left and right.
        canvas.drawRect(mUnderLinePadding, height - mUnderLineHeight, mTabsContainer.getWidth() - mUnderLinePadding, height, mUnderLinePaint);
    }

    /**
     * 代码手动dismiss frame
     */
    public void dismiss() {
        // The popup is created only on the first click whose listener returns a content view, so
        // this can run before it exists.
        if (mPopupWindow == null) {
            return;
        }
        mPopupWindow.dismiss();
    }

    /**
     * Tab填充方法
     *
     * @param tabs
     */
    public void setTabs(CharSequence[] tabs) {
        // Tabs are appended to the existing ones, so a second call adds more tabs after them; null
        // titles are skipped.
        if (tabs != null) {
            for (int i = 0; i < tabs.length; i++) {
                addMenuItem(tabs[i], mTabParams);
            }
        }

    }

    /**
     * This overload takes an already built tab view and attaches the click handling.
     */
    private void addMenuItem(final View title, LinearLayout.LayoutParams params) {
        if (title == null) {
            return;
        }
        mTabsContainer.addView(title, params);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is found by an identity scan on each click, so it tracks the tab's
                // current place; if the view is not found it stays 0.
                int position = 0;
                for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
                    if (title == mTabsContainer.getChildAt(i)) {
                        position = i;
                        break;
                    }
                }
                if (mListener != null) {
                    View result = mListener.onTabClickListener(position);
                    // A null view clears the held content and shows no popup, but the tab is still
                    // marked selected below.
                    if (result == null) {
                        mContent = null;
                        mContentContainer.removeAllViews();
                    } else {
                        // Same instance as last time: the popup is reshown as already configured,
                        // and the height callback is not asked again.
                        if (mContent == result) {
                            show(mPopupWindow, title);
                        } else {
                            mContent = result;
                            mContentContainer.removeAllViews();
                            mContentContainer.addView(mContent);
                            // Creates the popup on first use and applies the height split for this
                            // tab before showing it.
                            initPopupWindow(position);
                            show(mPopupWindow, title);
                        }
                    }
                }
                // Selection updates even when no listener is set.
                mCurrentTab = position;
                if (mCurrentTab >= 0) {
                    updateTab(mCurrentTab);
                }
            }
        });
    }

    /**
     * 根据版本，显示dropdown
     *
     * @param mPopupWindow
     * @param title
     */
    private void show(PopupWindow mPopupWindow, View title) {
        if (mPopupWindow == null||title == null) {
            return;
        }
        // API 23 and below anchor with showAsDropDown; exactly 24 uses showForNougat; 25 and above
        // use showForNougatPlus.
        if (Build.VERSION.SDK_INT <= 23) {
            mPopupWindow.showAsDropDown(title);
        } else if (Build.VERSION.SDK_INT <= 24) {
            showForNougat(mPopupWindow, title);
        }else {
            showForNougatPlus(mPopupWindow, title);
        }
    }

    /**
     * 兼容Android 7.0的显示方式
     *
     * @param mPopupWindow
     * @param title
     */
    private void showForNougat(PopupWindow mPopupWindow, View title) {
        if(mPopupWindow == null || title == null){
            return;
        }
        //confirm the anchor view位置
        int local[]=new int[2];
        title.getLocationOnScreen(local);
        // Positions the popup's top just below the tab, then resizes it to the screen width and
        // the remaining height; for example a tab at y 200 with height 48 on a 1920-pixel screen
        // gives y 248 and height 1672.
        mPopupWindow.showAtLocation(title, Gravity.TOP, 0, local[1]+title.getMeasuredHeight());
        //set the PopupWindow size
        mPopupWindow.update(DisplayUtils.getScreenWidthPixels(mContext),DisplayUtils.getScreenHeightPixels(mContext) - local[1] -title.getMeasuredHeight());
    }


    /**
     * 兼容Android 7.0以上版本的显示方式：用顶部占位view撑开到anchor view底部
     *
     * @param mPopupWindow
     * @param title
     */
    private void showForNougatPlus(PopupWindow mPopupWindow, View title) {
        if(mPopupWindow == null || title == null){
            return;
        }
        //confirm the anchor view位置
        int local[]=new int[2];
        title.getLocationOnScreen(local);
        ViewGroup.LayoutParams layoutParams = mTopPlace.getLayoutParams();
        // Placeholder height is the tab's bottom edge minus the status bar height; for example top
        // 200, height 48 and a 60-pixel status bar give 188.
        layoutParams.height = local[1] + title.getMeasuredHeight() - TXStatusBarUtils.getStatusBarHeight(mContext);
        mTopPlace.setLayoutParams(layoutParams);
        // Shown at y 0, where the placeholder pushes the content down below the tab.
        mPopupWindow.showAtLocation(title, Gravity.TOP, 0, 0);
    }

    /**
     * The tab is a centered LinearLayout whose child 0 is a TextView; updateTab, setTabText and
     * setTabEnabled cast to that shape.
     */
    private void addMenuItem(CharSequence title, LinearLayout.LayoutParams params) {
        if (title == null)
            return;
        LinearLayout item = new LinearLayout(mContext);
        item.setGravity(Gravity.CENTER);
        TextView tv = new TextView(mContext);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        // Pixel units, because mTabTextSize holds a pixel value from resources or attributes.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
        tv.setTextColor(mTabTextColor);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setSingleLine();
        // The arrow is a compound drawable, so its drawable state follows the TextView's selected
        // and enabled states.
        setCompoundDrawable(tv);

        item.addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        addMenuItem(item, params);
    }

    /**
     * The popup is built once and reused; only the content and mask layout params are recomputed
     * on later calls.
     */
    private void initPopupWindow(int tab) {
        if (mView!=null){
            if (mPopupWindow==null){
                mPopupWindow = new PopupWindow(mContext);
                mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
                mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                mPopupWindow.setAnimationStyle(R.style.tx_drop_down_menu_popup);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setFocusable(true);
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The old index is saved and mCurrentTab cleared first, so updateTab sees
                        // a mismatch and deselects that tab.
                        int currentTab = mCurrentTab;
                        mCurrentTab = -1;
                        updateTab(currentTab);
                        if (mPopDisimissListener != null){
                            mPopDisimissListener.doPopDismiss();
                        }
                    }
                });
                mPopupWindow.setTouchInterceptor(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Returning false lets the touch continue to be handled normally after the
                        // keyboard is hidden.
                        InputMethodUtils.hideSoftInput(mView);//触摸时隐藏键盘
                        return false;
                    }
                });
            }
            // 默认值
            LinearLayout.LayoutParams contentParams = mContentDefaultParams;
            LinearLayout.LayoutParams maskParams = mMaskDefaultParams;
            if (mGetContentHeight != null) {
                float contentHeightRatio;
                // Pan mode applies whenever a callback is set; only a ratio of exactly 100
                // switches back to resize.
                mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                contentHeightRatio = mGetContentHeight.getContentHeight(tab);
                // The int ratio becomes a weight: 0 wraps the content and the mask fills the rest;
                // 40 gives weights 40 and 60; 100 gives the content all the space.
                if (contentHeightRatio == 0) {
                    contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    maskParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                } else if (contentHeightRatio > 0 && contentHeightRatio < 100) {
                    contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, contentHeightRatio);
                    maskParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 100 - contentHeightRatio);
                }else if(contentHeightRatio == 100){
                    contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 100);
                    maskParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0);
                    mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                // Values below 0 or above 100 fall back to the 7:3 default params.
                if (contentHeightRatio >= 0 && contentHeightRatio <= 100) {
                    mContentContainer.setLayoutParams(contentParams);
                    mMask.setLayoutParams(maskParams);
                } else {
                    mContentContainer.setLayoutParams(mContentDefaultParams);
                    mMask.setLayoutParams(mMaskDefaultParams);
                }
            }
            // Set again on every call with the same inflated layout.
            mPopupWindow.setContentView(mView);
        }
    }

    /**
     * 更新tab选中效果
     *
     * @param position
     */
    private void updateTab(int position) {
        // Indices out of range, including -1, are ignored.
        if (position >= 0 && position <= mTabsContainer.getChildCount() - 1) {
            TextView tv = (TextView) ((LinearLayout) mTabsContainer.getChildAt(position)).getChildAt(0);
            // A tab is selected only if it matches mCurrentTab, so calling this after resetting
            // mCurrentTab to -1 deselects it.
            if (position == mCurrentTab) {
                tv.setSelected(true);
            } else {
                tv.setSelected(false);
            }
        }
    }

    private void setCompoundDrawable(TextView tv) {
        // A new drawable from the constant state gives each tab its own arrow instance and state
        // rather than sharing one.
        Drawable appendDrawable = mArrowIcon.getConstantState().newDrawable();
        // setCompoundDrawables uses the bounds as given, so they are set to the drawable's minimum
        // size first.
        appendDrawable.setBounds(0, 0, appendDrawable.getMinimumWidth(), appendDrawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, appendDrawable, null);
        tv.setCompoundDrawablePadding((int) mTextIconPadding);
    }

    /**
     * Text size and color are read only when tabs are built, so these two setters affect only tabs
     * added afterwards; invalidate repaints just this view.
     */
    public void setTabTextSize(float textSize) {
        this.mTabTextSize = textSize;
        invalidate();
    }

    public void setTabTextColor(ColorStateList textColor) {
        if (textColor == null)
            return;
        this.mTabTextColor = textColor;
        invalidate();
    }

    public void setDividerWidth(float dividerWidth) {
        this.mDividerWidth = dividerWidth;
        // The paint is updated immediately because onDraw does not reapply the stroke width.
        mDividerPaint.setStrokeWidth(mDividerWidth);
        invalidate();
    }

    public void setUnderLineHeight(float underLineHeight) {
        this.mUnderLineHeight = underLineHeight;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.mDividerColor = dividerColor;
        invalidate();
    }

    public void setUnderLineColor(int underLineColor) {
        this.mUnderLineColor = underLineColor;
        invalidate();
    }

    public void setDividerPadding(float dividerPadding) {
        this.mDividerPadding = dividerPadding;
        invalidate();
    }

    public void setUnderLinePadding(float underLinePadding) {
        this.mUnderLinePadding = underLinePadding;
        invalidate();
    }

    /**
     * Null or empty text and indices out of range are ignored.
     */
    public void setTabText(String text, int select) {
        if (select < mTabsContainer.getChildCount() && select >= 0) {
            if (!TextUtils.isEmpty(text)) {
                ((TextView) ((LinearLayout) mTabsContainer.getChildAt(select)).getChildAt(0)).setText(text);
                invalidate();
            }
        }
    }

    /**
     * Disabling greys the TextView and makes the wrapper non-clickable, which stops the click
     * handler for that tab.
     */
    public void setTabEnabled(boolean enabled, int select) {
        if (select < mTabsContainer.getChildCount() && select >= 0) {
            LinearLayout item = (LinearLayout) mTabsContainer.getChildAt(select);
            TextView tv = (TextView) item.getChildAt(0);
            tv.setEnabled(enabled);
            item.setClickable(enabled);
            invalidate();
        }
    }

    /**
     * tab点击监听器，返回值为popupWindow显示的view
     */
    public interface IOnTabClickListener {
        /**
         * Returning null means no popup is shown for that tab.
         */
        View onTabClickListener(int position);
    }

    public interface IGetContentHeight{
        /**
         *
         * @param position
         * @return 0:表示高度自适应大小；(0,100)：表示该容器占总高度的比例；
         * 100：表示为未对contentView布局文件做限制；其他：表示容器高度为mContentDefaultParams（默认高度）
         */
        int getContentHeight(int position);
    }

    /**
     * A null listener is ignored, so a set listener cannot be cleared.
     */
    public void setOnTabClickListener(IOnTabClickListener listener) {
        if (listener != null)
            this.mListener = listener;
    }

    /**
     * Null is ignored; once set, the ratio path in initPopupWindow is used for every rebuild.
     */
    public void setGetContentHeight(IGetContentHeight contentHeight) {
        if (contentHeight != null)
            this.mGetContentHeight = contentHeight;
    }

    /**
     * Unlike the other setters, null is accepted and clears the listener.
     */
    public void setDismissListener(TXOnPopDismissListener listener) {
        this.mPopDisimissListener = listener;
    }

    /**
     * 去除选中tab事件
     */
    public void unSelectTab(int position) {
        // Clears the selection and deselects the given tab without dismissing the popup.
        mCurrentTab = -1;
        updateTab(position);

    }

}
