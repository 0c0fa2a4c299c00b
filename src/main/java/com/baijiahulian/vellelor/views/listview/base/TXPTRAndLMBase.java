/*
 * An abstract FrameLayout base for a list view with pull-to-refresh and load-more, leaving the
 * actual list to subclasses. The three-argument constructor reads the XML attributes into private
 * fields, filling in defaults, and only then calls the subclass's initView. Subclasses read that
 * configuration through the getters. Callers register callbacks through setters, which store them
 * in mostly public fields that subclasses read directly. Whether the view is attached to a window
 * is tracked separately, in the attach and detach callbacks, and is exposed through isActive.
 */
package com.baijiahulian.vellelor.views.listview.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateCellListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateEmptyViewListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateErrorViewListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateHeaderViewListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateLoadMoreCompleteListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnGetItemViewTypeListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnHeaderTipListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnItemClickListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnItemLongClickListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnLoadMoreListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnRefreshListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnScrollListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnSectionHeaderListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXPullToRefreshLoadMoreListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * T is the item type shared by the data-processing interface, the generic listeners and the
 * scroll-to-data methods. Pull-to-refresh and load-more can be switched on and off at run time
 * through the TXPullToRefreshLoadMoreListener methods below.
 */
public abstract class TXPTRAndLMBase<T> extends FrameLayout
        implements TXBaseListViewDataProcessInterface<T>, TXPullToRefreshLoadMoreListener {

    /**
     * The annotation is source-retained, so it only guides lint and leaves nothing at run time.
     * mLayoutType is read with getInt and never range-checked, so any integer given in XML passes
     * through unchanged.
     */
    @IntDef({LAYOUT_TYPE_LINEAR, LAYOUT_TYPE_GRID})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LAYOUT_TYPE {
    }

    /**
     * Linear is also the value the constructor falls back to when txLayoutType is absent.
     */
    public static final int LAYOUT_TYPE_LINEAR = 0;
    public static final int LAYOUT_TYPE_GRID = 1;

    /**
     * These hold the same values, 0 to 2, as View's overscroll constants of the same names, and
     * these static fields hide those inherited ones inside this class.
     */
    @IntDef({OVER_SCROLL_ALWAYS, OVER_SCROLL_IF_CONTENT_SCROLLS, OVER_SCROLL_NEVER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OVER_SCROLL {
    }

    /**
     * OVER_SCROLL_ALWAYS is the constructor's default for txOverScrollMode.
     */
    public static final int OVER_SCROLL_ALWAYS = 0;
    public static final int OVER_SCROLL_IF_CONTENT_SCROLLS = 1;
    public static final int OVER_SCROLL_NEVER = 2;
    // 当view附加到window时，此变量为true
    private boolean mIsActive;

    // PullToRefresh + LoadMore
    public TXOnGetItemViewTypeListener<T> mItemViewTypeListener;
    /**
     * Each callback field stays null until its setter is called, and each setter simply replaces
     * the previous value. Any code that reads these fields must cope with null.
     */
    public TXOnCreateCellListener<T> mOnCreateCellListener;
    public TXOnItemClickListener<T> mOnItemClickListener;
    public TXOnItemLongClickListener<T> mOnItemLongClickListener;

    public TXOnScrollListener mOnScrollListener;
    public TXOnSectionHeaderListener<T> mOnSectionHeaderListener;
    /**
     * Unlike the neighbouring fields this one is protected, so it is reachable only through
     * setOnHeaderTipListener or from subclasses and the same package.
     */
    protected TXOnHeaderTipListener mOnHeaderTipListener;
    // PullToRefresh
    public TXOnRefreshListener mRefreshListener;
    /**
     * The empty, error and header creators belong to the pull-to-refresh side. The layout ids
     * below give the fallback layouts.
     */
    public TXOnCreateEmptyViewListener mOnCreateEmptyViewListener;
    public TXOnCreateErrorViewListener mOnCreateErrorViewListener;
    public TXOnCreateHeaderViewListener mOnCreateHeaderViewListener;

    // LoadMore
    public TXOnLoadMoreListener<T> mLoadMoreListener;
    public TXOnCreateLoadMoreCompleteListener mOnCreateLoadMoreCompleteListener;

    // layout资源id
    private int mLoadingLayoutId;
    /**
     * Every layout id is set once in the constructor and has no setter, so changing one requires
     * XML or a subclass override of its getter.
     */
    private int mEmptyLayoutId;
    private int mErrorLayoutId;
    private int mErrorNoNetworkLayoutId;
    private int mLoadingMoreLayoutId;
    private int mLoadMoreCompleteLayoutId;
    private int mHeaderLayoutId;
    private int mSectionLayoutId;
    private int mHeaderTipLayoutId;

    // view的样式属性
    private boolean mEnabledLoadMore;
    private boolean mEnabledPullToRefresh;
    /**
     * This stays null when txEmptyMsg is absent, because TypedArray.getString returns null for a
     * missing attribute. The same holds for the error message below.
     */
    private String mEmptyMsg;
    private String mErrorMSg;
    private int mLayoutType;
    private int mGridSpanCount;
    private boolean mEnabledSwipe;
    private boolean mEnabledSection;
    @ColorInt
    private int mPtrLoadingColor;
    private boolean mClipToPadding;
    /**
     * A value of -1 means txPadding was not given. The padding getters use this value only when it
     * is greater than zero.
     */
    private int mPadding;
    private int mPaddingTop;
    private int mPaddingBottom;
    private int mPaddingRight;
    private int mPaddingLeft;
    private int mOverScroll;
    // 分割线
    private boolean mShowVerticalDivider;
    @ColorInt
    private int mVerticalDividerColor;
    private int mVerticalDividerSize;
    private int mVerticalDividerMarginLeft;
    private int mVerticalDividerMarginRight;
    private boolean mShowHorizontalDivider;
    @ColorInt
    private int mHorizontalDividerColor;
    private int mHorizontalDividerSize;
    private int mHorizontalDividerMarginTop;
    private int mHorizontalDividerMarginBottom;
    private boolean mEnabledVerticalScrollBar;

    public TXPTRAndLMBase(Context context) {
        this(context, null);
    }

    public TXPTRAndLMBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so attribute parsing and the initView call happen exactly
     * once per instance, whichever constructor the inflater or the code uses.
     */
    public TXPTRAndLMBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // R.styleable.TXPTRAndLMBase lists the attributes that can be read. An attribute missing
        // from XML makes each getter below return its second argument.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TXPTRAndLMBase);
        if (a != null) {
            // 资源id
            mLoadingLayoutId = a.getResourceId(R.styleable.TXPTRAndLMBase_txLayoutLoading, R.layout.tx_layout_lv_loading_u2);
            mEmptyLayoutId = a.getResourceId(R.styleable.TXPTRAndLMBase_txLayoutEmpty, R.layout.tx_layout_lv_empty_u2);
            mErrorLayoutId = a.getResourceId(R.styleable.TXPTRAndLMBase_txLayoutError, R.layout.tx_layout_lv_error_u2);
            mErrorNoNetworkLayoutId = a.getResourceId(R.styleable.TXPTRAndLMBase_txLayoutErrorNoNetwork, R.layout.tx_layout_lv_error_no_network_u2);
            mLoadingMoreLayoutId = a.getResourceId(R.styleable.TXPTRAndLMBase_txLayoutLoadMore, R.layout.tx_layout_lv_load_more_u2);
            mLoadMoreCompleteLayoutId = a.getResourceId(R.styleable.TXPTRAndLMBase_txLayoutLoadMoreComplete, R.layout.tx_layout_lv_load_more_complete_u2);
            // Header and section default to 0 rather than to a bundled layout, so 0 here means no
            // layout was supplied.
            mHeaderLayoutId = a.getResourceId(R.styleable.TXPTRAndLMBase_txLayoutHeader, 0);
            mSectionLayoutId = a.getResourceId(R.styleable.TXPTRAndLMBase_txLayoutSection, 0);
            // The header tip falls back to a layout without the _u2 suffix used by the other
            // defaults.
            mHeaderTipLayoutId = a.getResourceId(R.styleable.TXPTRAndLMBase_txLayoutHeaderTip, R.layout.tx_layout_lv_header_tip);

            // Both pull-to-refresh and load-more are on unless the XML turns them off.
            mEnabledLoadMore = a.getBoolean(R.styleable.TXPTRAndLMBase_txEnabledLoadMore, true);
            mEnabledPullToRefresh = a.getBoolean(R.styleable.TXPTRAndLMBase_txEnabledPullToRefresh, true);
            mEmptyMsg = a.getString(R.styleable.TXPTRAndLMBase_txEmptyMsg);
            mErrorMSg = a.getString(R.styleable.TXPTRAndLMBase_txErrorMsg);
            // With a grid layout and no txGridSpanCount, the span count stays at 1.
            mLayoutType = a.getInt(R.styleable.TXPTRAndLMBase_txLayoutType, LAYOUT_TYPE_LINEAR);
            mGridSpanCount = a.getInt(R.styleable.TXPTRAndLMBase_txGridSpanCount, 1);
            mEnabledSwipe = a.getBoolean(R.styleable.TXPTRAndLMBase_txEnabledSwipe, false);
            mEnabledSection = a.getBoolean(R.styleable.TXPTRAndLMBase_txEnabledSection, false);
            // The fallback colors are resolved from the app's resources through ContextCompat at
            // construction time, so a theme change later does not update them.
            mPtrLoadingColor = a.getColor(R.styleable.TXPTRAndLMBase_txPtrLoadingColor, ContextCompat.getColor(context, R.color.colorPrimary));
            mClipToPadding = a.getBoolean(R.styleable.TXPTRAndLMBase_txClipToPadding, true);

            // The default of -1 acts as the "not set" marker that the padding getters check.
            mPadding = a.getDimensionPixelOffset(R.styleable.TXPTRAndLMBase_txPadding, -1);
            mPaddingTop = a.getDimensionPixelOffset(R.styleable.TXPTRAndLMBase_txPaddingTop, 0);
            mPaddingBottom = a.getDimensionPixelOffset(R.styleable.TXPTRAndLMBase_txPaddingBottom, 0);
            mPaddingRight = a.getDimensionPixelOffset(R.styleable.TXPTRAndLMBase_txPaddingRight, 0);
            mPaddingLeft = a.getDimensionPixelOffset(R.styleable.TXPTRAndLMBase_txPaddingLeft, 0);

            mOverScroll = a.getInt(R.styleable.TXPTRAndLMBase_txOverScrollMode, OVER_SCROLL_ALWAYS);
            mShowVerticalDivider = a.getBoolean(R.styleable.TXPTRAndLMBase_txShowVerticalDivider, false);
            mVerticalDividerColor = a.getColor(R.styleable.TXPTRAndLMBase_txVerticalDividerColor, ContextCompat.getColor(context, R.color.tx_divide_ui2));
            // An attribute value is converted with getDimensionPixelSize, which rounds, while the
            // default uses getDimensionPixelOffset, which truncates. The two paths can therefore
            // differ by a pixel for the same dimension.
            mVerticalDividerSize = a.getDimensionPixelSize(R.styleable.TXPTRAndLMBase_txVerticalDividerSize, context.getResources().getDimensionPixelOffset(R.dimen.tx_height_divider_line));
            mVerticalDividerMarginLeft = a.getDimensionPixelOffset(R.styleable.TXPTRAndLMBase_txVerticalDividerMarginLeft, 0);
            mVerticalDividerMarginRight = a.getDimensionPixelOffset(R.styleable.TXPTRAndLMBase_txVerticalDividerMarginRight, 0);
            mShowHorizontalDivider = a.getBoolean(R.styleable.TXPTRAndLMBase_txShowHorizontalDivider, false);
            mHorizontalDividerColor = a.getColor(R.styleable.TXPTRAndLMBase_txHorizontalDividerColor, ContextCompat.getColor(context, R.color.tx_divide_ui2));
            mHorizontalDividerSize = a.getDimensionPixelSize(R.styleable.TXPTRAndLMBase_txHorizontalDividerSize, context.getResources().getDimensionPixelOffset(R.dimen.tx_height_divider_line));
            mHorizontalDividerMarginTop = a.getDimensionPixelOffset(R.styleable.TXPTRAndLMBase_txHorizontalDividerMarginTop, 0);
            mHorizontalDividerMarginBottom = a.getDimensionPixelOffset(R.styleable.TXPTRAndLMBase_txHorizontalDividerMarginBottom, 0);
            mEnabledVerticalScrollBar = a.getBoolean(R.styleable.TXPTRAndLMBase_txEnabledVerticalScrollBar, false);

            // Every read has to come before this call, because a recycled TypedArray must not be
            // used again.
            a.recycle();
        }
        // initView runs last, so it sees every field above already filled in. Subclass field
        // initializers, however, have not run yet at this point, because the superclass
        // constructor has not returned.
        initView(context);
    }

    /**
     * This returns the raw txOverScrollMode value. It does not apply the value to the view.
     */
    public int getOverScroll() {
        return mOverScroll;
    }

    public int getLayoutType() {
        return mLayoutType;
    }

    /**
     * The default is 1 when the attribute is absent. Values of zero or below are not rejected
     * here.
     */
    public int getGridSpanCount() {
        return mGridSpanCount;
    }

    /**
     * The setters only store the reference. They do not rebuild or refresh any view, so a listener
     * set after the views are created takes effect only when a subclass next reads the field.
     */
    @SuppressWarnings("unused")
    public void setOnRefreshListener(TXOnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @SuppressWarnings("unused")
    public void setOnLoadMoreListener(TXOnLoadMoreListener<T> listener) {
        mLoadMoreListener = listener;
    }

    @SuppressWarnings("unused")
    public void setOnGetItemViewTypeListener(TXOnGetItemViewTypeListener<T> listener) {
        mItemViewTypeListener = listener;
    }

    @SuppressWarnings("unused")
    public void setOnCreateCellListener(TXOnCreateCellListener<T> listener) {
        mOnCreateCellListener = listener;
    }

    @SuppressWarnings("unused")
    public void setOnItemClickListener(TXOnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @SuppressWarnings("unused")
    public void setOnItemLongClickListener(TXOnItemLongClickListener<T> listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * Only the flag changes here, and any on-screen refresh control is left as it is.
     */
    @SuppressWarnings("unused")
    @Override
    public void setPullToRefreshEnabled(boolean enable) {
        mEnabledPullToRefresh = enable;
    }

    @SuppressWarnings("unused")
    public void setOnCreateEmptyViewListener(TXOnCreateEmptyViewListener listener) {
        mOnCreateEmptyViewListener = listener;
    }

    @SuppressWarnings("unused")
    public void setOnCreateErrorViewListener(TXOnCreateErrorViewListener listener) {
        mOnCreateErrorViewListener = listener;
    }

    public void setOnCreateHeaderViewListener(TXOnCreateHeaderViewListener listener) {
        mOnCreateHeaderViewListener = listener;
    }

    public void setOnCreateLoadMoreCompleteListener(TXOnCreateLoadMoreCompleteListener listener) {
        mOnCreateLoadMoreCompleteListener = listener;
    }

    public void setOnScrollListener(TXOnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnSectionHeaderListener(TXOnSectionHeaderListener<T> listener) {
        mOnSectionHeaderListener = listener;
    }

    public void setOnHeaderTipListener(TXOnHeaderTipListener listener) {
        mOnHeaderTipListener = listener;
    }

    /**
     * Like the pull-to-refresh switch, this only updates the flag that subclasses read through
     * isEnabledLoadMore.
     */
    @SuppressWarnings("unused")
    @Override
    public void setLoadMoreEnabled(boolean enable) {
        mEnabledLoadMore = enable;
    }

    @SuppressWarnings("unused")
    public int getLoadingLayoutId() {
        return mLoadingLayoutId;
    }

    @SuppressWarnings("unused")
    public int getEmptyLayoutId() {
        return mEmptyLayoutId;
    }

    @SuppressWarnings("unused")
    public int getErrorLayoutId() {
        return mErrorLayoutId;
    }

    public int getErrorNoNetworkLayoutId() {
        return mErrorNoNetworkLayoutId;
    }

    public boolean isEnabledLoadMore() {
        return mEnabledLoadMore;
    }

    public boolean isEnabledPullToRefresh() {
        return mEnabledPullToRefresh;
    }

    public int getLoadingMoreLayoutId() {
        return mLoadingMoreLayoutId;
    }

    public int getLoadMoreCompleteLayoutId() {
        return mLoadMoreCompleteLayoutId;
    }

    /**
     * This returns 0 when txLayoutHeader was not set, so callers should treat 0 as no header
     * layout.
     */
    public int getHeaderLayoutId() {
        return mHeaderLayoutId;
    }

    /**
     * This returns 0 when txLayoutSection was not set.
     */
    protected int getSectionLayoutId() {
        return mSectionLayoutId;
    }

    protected int getHeaderTipLayoutId() {
        return mHeaderTipLayoutId;
    }

    @SuppressWarnings("unused")
    public String getEmptyMsg() {
        return mEmptyMsg;
    }

    /**
     * This may return null when txErrorMsg was absent from XML.
     */
    @SuppressWarnings("unused")
    public String getErrorMsg() {
        return mErrorMSg;
    }

    public boolean isEnabledSwipe() {
        return mEnabledSwipe;
    }

    public boolean isEnabledSection() {
        return mEnabledSection;
    }

    @SuppressWarnings("unused")
    @ColorInt
    public int getLoadingColor() {
        return mPtrLoadingColor;
    }

    /**
     * This overrides ViewGroup's getter and returns the XML txClipToPadding flag, true by default,
     * rather than the framework's own clip setting.
     */
    @Override
    public boolean getClipToPadding() {
        return mClipToPadding;
    }

    /**
     * This returns the raw value, which is -1 when txPadding was not given. The per-side getters
     * apply the fallback logic.
     */
    public int getPadding() {
        return mPadding;
    }

    /**
     * A side-specific value wins only when it is positive, then the general padding, then the side
     * value as stored. For example, txPadding=16 with no txPaddingTop gives 16, txPaddingTop=8
     * gives 8, and neither set gives 0. A zero top can never override a positive general padding.
     * This override replaces View's getter, so callers of getPaddingTop get the XML-derived value
     * rather than padding set through setPadding.
     */
    @Override
    public int getPaddingTop() {
        if (mPaddingTop > 0)
            return mPaddingTop;
        if (mPadding > 0)
            return mPadding;
        return mPaddingTop;
    }

    /**
     * This follows the same precedence as getPaddingTop. For example, txPaddingBottom=0 with
     * txPadding=12 returns 12.
     */
    @Override
    public int getPaddingBottom() {
        if (mPaddingBottom > 0)
            return mPaddingBottom;
        if (mPadding > 0)
            return mPadding;
        return mPaddingBottom;
    }

    /**
     * This follows the same precedence. A negative txPaddingLeft is returned only when txPadding
     * is absent or not positive.
     */
    @Override
    public int getPaddingLeft() {
        if (mPaddingLeft > 0)
            return mPaddingLeft;
        if (mPadding > 0)
            return mPadding;
        return mPaddingLeft;
    }

    /**
     * This follows the same precedence. For example, txPaddingRight=4 with txPadding=20 returns 4.
     */
    @Override
    public int getPaddingRight() {
        if (mPaddingRight > 0)
            return mPaddingRight;
        if (mPadding > 0)
            return mPadding;
        return mPaddingRight;
    }

    @SuppressWarnings("unused")
    public boolean isShowVerticalDivider() {
        return mShowVerticalDivider;
    }

    /**
     * This is a pixel size, taken from the attribute or from R.dimen.tx_height_divider_line.
     */
    public int getVerticalDividerSize() {
        return mVerticalDividerSize;
    }

    @SuppressWarnings("unused")
    @ColorInt
    public int getVerticalDividerColor() {
        return mVerticalDividerColor;
    }

    public int getVerticalDividerMarginLeft() {
        return mVerticalDividerMarginLeft;
    }

    @SuppressWarnings("unused")
    public int getVerticalDividerMarginRight() {
        return mVerticalDividerMarginRight;
    }

    @SuppressWarnings("unused")
    public boolean isShowHorizontalDivider() {
        return mShowHorizontalDivider;
    }

    @ColorInt
    public int getHorizontalDividerColor() {
        return mHorizontalDividerColor;
    }

    /**
     * This is a pixel size with the same fallback dimen as the vertical divider.
     */
    public int getHorizontalDividerSize() {
        return mHorizontalDividerSize;
    }

    public int getHorizontalDividerMarginTop() {
        return mHorizontalDividerMarginTop;
    }

    public int getHorizontalDividerMarginBottom() {
        return mHorizontalDividerMarginBottom;
    }

    public boolean isEnabledVerticalScrollBar() {
        return mEnabledVerticalScrollBar;
    }

    /**
     * This is false before the first attach and after each detach, and true only while the view is
     * attached to a window.
     */
    public boolean isActive() {
        return mIsActive;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is set after super.onAttachedToWindow, so code reached through the superclass
        // still sees false.
        mIsActive = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is cleared only after super.onDetachedFromWindow has run, so code reached
        // through it still sees true.
        mIsActive = false;
    }

    /**
     * This is called once, from the end of the three-argument constructor, after every attribute
     * field is set. An implementation must not depend on its own subclass fields being initialized
     * yet.
     */
    protected abstract void initView(Context context);

    /**
     * 找到RecyclerView中第一个加载进来的Item的position
     */
    @SuppressWarnings("unused")
    public abstract int findFirstVisibleItemPosition();

    /**
     * 找到RecyclerView中最后一个完全加载进来的Item的position
     */
    public abstract int findLastCompletelyVisibleItemPosition();


    /**
     * 立即滚动到position位置, 不需要现有View滚动的动画, 如果你需要滚到指定选项下，建议使用此方法
     */
    @Deprecated
    public abstract void scrollToPosition(int position);

    /**
     * 立即滚动到data对应的位置, 不需要现有View滚动的动画, 如果你需要滚到指定选项下，建议使用此方法
     */
    public abstract void scrollToData(T data);

    /**
     * 滚动到data对应的位置，需要现有View滚动的动画, 如果你需要结合数据处理部分做分页的预加载，建议使用此方法
     */
    @SuppressWarnings("unused")
    public abstract void smoothScrollToData(T data);

    /**
     * 快速滚动到顶部
     */
    public abstract void smoothScrollToTop();
}
