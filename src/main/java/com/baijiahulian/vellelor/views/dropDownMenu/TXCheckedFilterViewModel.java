/*
 * A filter panel view model that lists filter rows and keeps one choice per row in a map keyed by
 * the row model. Each row is drawn by a cell picked from its type: 1 is a grid of radio buttons
 * that can fold, 2 is a pair of from/to number inputs and 3 is a range slider. Cells read their
 * saved choice through getCheckedData when bound and report edits through onChecked and
 * onUnChecked. That map is what getSelectedItem returns, and initFilterData can seed it. The fold
 * button of a group cell calls onFoldClick, which flips the row's isFold flag and rebinds that
 * row.
 */
package com.baijiahulian.vellelor.views.dropDownMenu;

import com.baijiahulian.tianxiao.views.dropDownMenu.IOnFoldClickListener;
import com.baijiahulian.tianxiao.views.dropDownMenu.TXBaseFilterViewModel;
import com.baijiahulian.tianxiao.views.dropDownMenu.TXFilterCheckedDataModel;
import com.baijiahulian.tianxiao.views.dropDownMenu.TXFilterDataModel;
import com.baijiahulian.tianxiao.views.dropDownMenu.TXRadioGroup;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.vellelor.views.TXRangeSeekBar;
import com.baijiahulian.tianxiao.views.listview.TXListView;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateCellListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnGetItemViewTypeListener;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类功能描述：单选或者多选类型的筛选仓库的view model
 * 包含下列类型：
 * 1. 对齐的单选框
 * 2. 可折叠的对齐的单选框
 * 3. 输入开始结束的单选框
 * 4. 带滑动的单选狂
 */

public abstract class TXCheckedFilterViewModel extends TXBaseFilterViewModel<TXFilterCheckedDataModel>
        implements IOnFoldClickListener, TXBaseFilterViewModel.ICheckedListener, TXOnCreateCellListener,
        TXOnGetItemViewTypeListener<TXFilterCheckedDataModel>,
        com.baijiahulian.vellelor.views.listview.base.listener.TXOnRefreshListener {

    /**
     * Assigned in getContentView, not here. The field has no initializer, so a value set while the
     * superclass constructor runs is not overwritten afterwards.
     */
    private TXListView<TXFilterCheckedDataModel> mListView;
    private Context mContext;
    // key代表data，value代表选中的数据
    private HashMap<TXFilterCheckedDataModel, Object> mSelectedItems = new HashMap<>();

    /**
     * The constructor sets mListView's bottom padding, so getContentView must already have run,
     * during the superclass constructor. The 70dp padding is converted with dip2px, so a screen
     * with density 2.0 gets 140px.
     */
    public TXCheckedFilterViewModel(Context context, TXDropDownMenu menu) {
        super(context, menu);
        mContext = context;
        //默认开启底部按钮
        setBottomVisible(true);
        setUpdateTitleEnabled(false);
        setSearchEnabled(false);
        setLoadMoreEnabled(false);
        //这个地方是因为有底部
        mListView.setPaddingBottom(DisplayUtils.dip2px(mContext, 70f));
    }

    /**
     * Registers this object as both the cell factory and the view-type resolver. Because of that,
     * getItemViewType and onCreateCell decide which cell draws each row. The refresh listener is
     * set even though pull-to-refresh is off, and onRefresh only forwards to mRefreshListener.
     */
    @Override
    protected View getContentView(Context context, ViewGroup parent) {
        //初始化、inflate view对象、设置loadmore、refresh、listview等初始化动作
        View view = LayoutInflater.from(context).inflate(R.layout.tx_layout_filter_list, parent, false);
        mListView = (TXListView<TXFilterCheckedDataModel>) view.findViewById(R.id.tx_filter_list_lv);
        mListView.setOnCreateCellListener(this);
        mListView.setOnGetItemViewTypeListener(this);
        //默认是没有下拉刷新的
        mListView.setLoadMoreEnabled(false);
        mListView.setPullToRefreshEnabled(false);
        mListView.setOnRefreshListener(this);
        //设置底部可见
        setBottomVisible(true);
        return view;
    }

    /**
     * Clears every choice and asks the list to redraw. Rebound cells then get null from
     * getCheckedData, so the interval inputs are emptied and no radio button is checked again.
     */
    @Override
    protected void resetSelectedChoice() {
        mSelectedItems.clear();
        mListView.notifyDataChanged();
    }

    /**
     * defaultValue must be a Map keyed by TXFilterCheckedDataModel, the same shape getSelectedItem
     * returns; anything else fails the cast. Keys are found again through the models' equals and
     * hashCode. Null leaves nothing selected.
     */
    @Override
    protected void initFilterData(Object defaultValue) {
        mSelectedItems.clear();
        if (defaultValue != null) {
            mSelectedItems.putAll((Map<TXFilterCheckedDataModel, Object>) defaultValue);
        }
        mListView.refresh();
    }

    // region显示数据

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAllData(List<TXFilterCheckedDataModel> data) {
        if (data == null) {
            mListView.setAllData(null);
        } else {
            mListView.setAllData(data);
        }
    }

    /**
     * {@inheritDoc}
     * 注意：此方法会产生两头无用的开销
     * 1. 将指定data找到放在外部
     * 2. 通过将修改的data设置到外部，再次重新遍历allData并取出它
     *
     * @param data   指定data
     * @param isFold 是否折叠
     */
    @Override
    public void onFoldClick(TXFilterCheckedDataModel data, boolean isFold) {
        // Only rows still in the list are changed, tested with contains (equals). The cast to the
        // group DataModel means only type-1 rows may call this. updateData then rebinds the row,
        // and the group cell shows all options or only the first folded rows.
        if (mListView.getAllData().contains(data)) {
            ((CheckedFilterGroupCell.DataModel) data.getData()).isFold = isFold;
            mListView.updateData(data);
        }
    }

    @Override
    public void onRefresh() {
        // mRefreshListener is inherited; nothing happens when it is unset.
        if (mRefreshListener != null) {
            mRefreshListener.doRefresh();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void appendData(List<TXFilterCheckedDataModel> data) {
        mListView.appendData(data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertDataToFront(List<TXFilterCheckedDataModel> data) {
        mListView.insertDataToFront(data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteSelectedItem(TXFilterCheckedDataModel item) {
        // Removes the row's entry without notifying the list, so a visible cell keeps showing its
        // old state until it is rebound.
        mSelectedItems.remove(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getSelectedItem() {
        // Returns the live map field itself. A caller sees later selections, and changes it makes
        // to the map change this model's state.
        return mSelectedItems;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void showRefreshError(long code, String message) {
        mListView.showRefreshError(mContext, code, message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showLoadMoreError(long code, String message) {
        mListView.showLoadMoreError(mContext, code, message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyDatasetChanged() {
        mListView.notifyDataChanged();
    }

    // region 选中回调
    @Override
    public void onChecked(TXFilterCheckedDataModel itemData, Object data) {
        // put replaces any earlier value for the same row, so a row holds at most one choice.
        // Group cells store a TXFilterDataModel; interval and slider cells store an
        // IntervalDataModel.
        mSelectedItems.put(itemData, data);
    }

    @Override
    public void onUnChecked(TXFilterCheckedDataModel itemData) {
        deleteSelectedItem(itemData);
    }

    @Override
    public Object getCheckedData(TXFilterCheckedDataModel itemData) {
        // Null when the row has no choice, which cells treat as nothing selected.
        return mSelectedItems.get(itemData);
    }

    @Override
    public int getItemViewType(TXFilterCheckedDataModel itemData) {
        // A null row is given type 1, the radio group cell.
        if (itemData == null) {
            return 1;
        }
        return itemData.getType();
    }

    @Override
    public TXBaseListCellV2 onCreateCell(int type) {
        // Type 2 gets the interval cell and type 3 the slider. Type 1 and any unknown type get the
        // group cell, which also receives this object as its fold listener.
        switch (type) {
            case 1:
                return new CheckedFilterGroupCell(mContext, this, this);
            case 2:
                return new CheckedFilterIntervalCell(this);
            case 3:
                return new CheckedFilterSliderCell(this);
            default:
                return new CheckedFilterGroupCell(mContext, this, this);
        }
    }
    // endregion


    //region CheckedFilterSliderCell
    public static class CheckedFilterSliderCell implements TXBaseListCellV2<TXFilterCheckedDataModel> {

        /**
         * The row bound most recently; the slider callback reports changes against it.
         */
        private TXFilterCheckedDataModel mModel;
        private ICheckedListener mListener;

        private IntervalDataModel mInputData;
        /**
         * After the first report this is the same instance held in mSelectedItems, so later edits
         * change the map's value in place.
         */
        private IntervalDataModel mCheckedData;

        private View mViewHeaderSpace;
        private TextView mTvTitle;
        private TXRangeSeekBar mRsbSlider;

        public CheckedFilterSliderCell(ICheckedListener listener) {
            mListener = listener;
        }

        /**
         * The choice is looked up before the row data is read. The from/to strings are parsed with
         * Double.parseDouble, so they must be numeric; null or other text throws. With no row data
         * the slider keeps the bounds of the row it showed before. With no saved choice it keeps
         * its current selected values.
         */
        @Override
        public void setData(TXFilterCheckedDataModel data, boolean isFirstItem) {
            if (data == null)
                return;
            if (isFirstItem) {
                mViewHeaderSpace.setVisibility(View.VISIBLE);
            } else {
                mViewHeaderSpace.setVisibility(View.GONE);
            }

            mModel = data;
            if (mListener != null) {
                mCheckedData = (IntervalDataModel) mListener.getCheckedData(mModel);
            }
            mInputData = (IntervalDataModel) mModel.getData();

            mTvTitle.setText(data.getTitle());
            if(mInputData == null)return;
            mRsbSlider.setNormalizedMinValue(Double.parseDouble(mInputData.from));
            mRsbSlider.setNormalizedMaxValue(Double.parseDouble(mInputData.to));
            if (mCheckedData == null) return;
            mRsbSlider.setSelectedMinValue(Double.parseDouble(mCheckedData.from));
            mRsbSlider.setSelectedMaxValue(Double.parseDouble(mCheckedData.to));

        }

        @Override
        public int getCellLayoutId() {
            return R.layout.tx_item_filter_checked_slider;
        }

        @Override
        public void initCellViews(View itemView) {
            mViewHeaderSpace = (View) itemView.findViewById(R.id.tx_filter_checked_header_space);
            mTvTitle = (TextView) itemView.findViewById(R.id.tx_filter_checked_slider_title_tv);
            mRsbSlider = (TXRangeSeekBar) itemView.findViewById(R.id.tx_filter_checked_slider_bar);
            // The first move creates a choice object and reports it. Later moves rewrite the same
            // object and report it again. The values are turned into text with String.valueOf, so
            // a Double 20.0 becomes "20.0".
            mRsbSlider.setOnRangeSeekBarChangeListener(new TXRangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(TXRangeSeekBar bar, Object minValue, Object maxValue) {
                    if (mCheckedData == null) {
                        mCheckedData = new IntervalDataModel();
                    }
                    mCheckedData.from = String.valueOf(minValue);
                    mCheckedData.to = String.valueOf(maxValue);
                    if (mListener != null) {
                        mListener.onChecked(mModel, mCheckedData);
                    }
                }
            });
        }
    }

    /**
     * A from/to pair stored as text. The interval cell uses "-1" for an end left blank, while the
     * slider needs both ends to parse as decimals.
     */
    public static class IntervalDataModel {
        public String from;
        public String to;
    }

    //endregion


    //region CheckedFilterIntervalCell
    public static class CheckedFilterIntervalCell implements TXBaseListCellV2<TXFilterCheckedDataModel> {

        /**
         * Holds the row whose inputs are shown; the text watchers report against it.
         */
        private TXFilterCheckedDataModel mModel;
        private ICheckedListener mListener;

        private IntervalHintsDataModel mInputData;
        private IntervalDataModel mCheckedData;

        private View mViewHeaderSpace;
        private TextView mTvTitle;
        private EditText mEtFrom;
        private EditText mEtTo;


        public CheckedFilterIntervalCell(ICheckedListener listener) {
            mListener = listener;
        }

        /**
         * mModel and mCheckedData are set before any setText, and the order matters because
         * setText fires the watchers added in initCellViews. With stored {from "5", to "-1"},
         * filling from reports onChecked again with the same object. Emptying "to" then only keeps
         * to as "-1", because from is "5".
         */
        @Override
        public void setData(TXFilterCheckedDataModel data, boolean isFirstItem) {
            if (data == null)
                return;
            if (isFirstItem) {
                mViewHeaderSpace.setVisibility(View.VISIBLE);
            } else {
                mViewHeaderSpace.setVisibility(View.GONE);
            }

            mModel = data;
            if (mListener != null) {
                mCheckedData = (IntervalDataModel) mListener.getCheckedData(data);
            }
            mInputData = (IntervalHintsDataModel) data.getData();

            mTvTitle.setText(data.getTitle());
            // Requests a numeric keyboard without sign or decimal flags, so typed values are plain
            // non-negative integers that the BigInteger check here can parse.
            mEtFrom.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            mEtTo.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            if (mCheckedData != null) {
                // A stored end must be an integer string, or parsing throws.
                // Negative values such as the "-1" marker are shown as an empty field.
                if (!TextUtils.isEmpty(mCheckedData.from) && new BigInteger(mCheckedData.from).signum() >= 0) {
                    mEtFrom.setText(String.valueOf(mCheckedData.from));
                } else {
                    mEtFrom.setText("");
                }
                if (!TextUtils.isEmpty(mCheckedData.to) && new BigInteger(mCheckedData.to).signum() >= 0) {
                    mEtTo.setText(String.valueOf(mCheckedData.to));
                } else {
                    mEtTo.setText("");
                }
            } else {
                mEtFrom.setText("");
                mEtTo.setText("");
            }

            // Without hint data the hints set for a previously bound row stay on the reused
            // inputs.
            if (mInputData == null) return;

            if (mInputData != null) {
                mEtFrom.setHint(String.valueOf(mInputData.fromHints));
                mEtTo.setHint(String.valueOf(mInputData.toHints));
            }
        }

        @Override
        public int getCellLayoutId() {
            return R.layout.tx_item_filter_checked_interval;
        }

        /**
         * Each watcher is added once per view. They read mModel and mCheckedData when text
         * changes, so they always act on the row bound last.
         */
        @Override
        public void initCellViews(View itemView) {
            mViewHeaderSpace = (View) itemView.findViewById(R.id.tx_filter_checked_header_space);
            mTvTitle = (TextView) itemView.findViewById(R.id.tx_filter_checked_interval_title_tv);
            mEtFrom = (EditText) itemView.findViewById(R.id.tx_filter_checked_interval_from_et);
            mEtTo = (EditText) itemView.findViewById(R.id.tx_filter_checked_interval_to_et);

            mEtFrom.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // With from "10" and to "50", clearing from leaves {"-1", "50"} in the map. No
                    // new onChecked call is needed because the map holds this same object.
                    // Clearing "to" afterwards removes the entry.
                    String from = s.toString();
                    if (TextUtils.isEmpty(from)) {
                        if (mCheckedData != null) {
                            // "-1" 表示该端未填写，两端都未填写时取消选中
                            if ("-1".equals(mCheckedData.to) || TextUtils.isEmpty(mCheckedData.to)) {
                                mListener.onUnChecked(mModel);
                                mCheckedData = null;
                            } else {
                                mCheckedData.from = "-1";
                            }
                        }
                        return;
                    }
                    // Typing into an empty row creates a choice with only this end set. Typing "3"
                    // gives {from "3", to null}, which is then reported.
                    if (mCheckedData == null) {
                        mCheckedData = new IntervalDataModel();
                    }
                    mCheckedData.from = from;
                    if (mListener != null) {
                        mListener.onChecked(mModel, mCheckedData);
                    }
                }
            });

            mEtTo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Mirrors the from watcher: it unselects the row only when from is also blank
                    // or "-1", and otherwise marks this end with "-1".
                    String to = s.toString();
                    if (TextUtils.isEmpty(to)) {
                        if (mCheckedData != null) {
                            if ("-1".equals(mCheckedData.from) || TextUtils.isEmpty(mCheckedData.from)) {
                                mListener.onUnChecked(mModel);
                                mCheckedData = null;
                            } else {
                                mCheckedData.to = "-1";
                            }
                        }
                        return;
                    }
                    if (mCheckedData == null) {
                        mCheckedData = new IntervalDataModel();
                    }
                    mCheckedData.to = to;
                    if (mListener != null) {
                        mListener.onChecked(mModel, mCheckedData);
                    }
                }
            });
        }
    }

    /**
     * Row data for type 2, used only as the placeholder text of the two inputs.
     */
    public static class IntervalHintsDataModel {
        public String fromHints;
        public String toHints;
    }
//endregion

    //region CheckedFilterGroupCell
    public static class CheckedFilterGroupCell implements TXBaseListCellV2<TXFilterCheckedDataModel> {

        /**
         * 默认折叠后最低的行数
         */
        private static final int MIN_FOLDED_ROWS = 2;

        private TXFilterCheckedDataModel mModel;
        private ICheckedListener mListener;
        private Context mContext;
        private IOnFoldClickListener mOnFoldListener;
        /**
         * Created once in initCellViews. setData detaches it and re-attaches it after rebuilding
         * the buttons.
         */
        private RadioGroup.OnCheckedChangeListener onCheckedChangeListener;

        //初始化的时候传入的
        private DataModel mInputData;
        //填充单选框做数据，可能是折叠的数据
        private List<TXFilterDataModel> mDatas = new ArrayList<>();
        //被选中项
        private TXFilterDataModel mCheckedData;

        private View mViewHeaderSpace;
        private TextView mTvTitle;
        private TXRadioGroup mSgRadio;
        private ImageButton mBtnFold;

        /**
         * The smaller of the configured columns and the option count, so 4 columns with 3 options
         * gives 3.
         */
        private int mColumns;

        public CheckedFilterGroupCell(Context context, ICheckedListener listener,
                                      IOnFoldClickListener onFoldClickListener) {
            mContext = context;
            mListener = listener;
            mOnFoldListener = onFoldClickListener;
        }

        /**
         * A saved choice is matched to an option by getId(). If folding hides the chosen option,
         * no button appears checked, but the choice stays in the map. datas must not be null,
         * since its size is read here.
         */
        @Override
        public void setData(final TXFilterCheckedDataModel data, boolean isFirstItem) {
            if (data == null)
                return;
            if (isFirstItem) {
                mViewHeaderSpace.setVisibility(View.VISIBLE);
            } else {
                mViewHeaderSpace.setVisibility(View.GONE);
            }
            mModel = data;
            if(mListener != null) {
                mCheckedData = (TXFilterDataModel) mListener.getCheckedData(data);
            }
            mTvTitle.setText(data.getTitle());

            mInputData = (DataModel) data.getData();
            if (mInputData == null) return;
            mDatas.clear();
            //先将监听器移除，再次调用时再添加，避免闹鬼！
            mSgRadio.setOnCheckedChangeListener(null);
            mColumns = Math.min(mInputData.columns, mInputData.datas.size());
            mSgRadio.removeAllViews();
            mSgRadio.setSpanCount(mColumns);

            if (!mInputData.isFold) {
                mDatas.addAll(mInputData.datas);
                mBtnFold.setImageResource(R.drawable.tx_ic_arrow_up_v2);
            } else {
                // A folded group shows only the first two rows. With 3 columns and 10 options, 6
                // options are shown.
                mDatas.addAll(mInputData.datas.subList(0,
                        Math.min(mColumns * MIN_FOLDED_ROWS, mInputData.datas.size())));
                mBtnFold.setImageResource(R.drawable.tx_ic_arrow_down_v2);
            }

            for (int i = 0; i < mDatas.size(); i++) {
                TXToggleRadioButton radioButton = (TXToggleRadioButton)
                        LayoutInflater.from(mContext).inflate(R.layout.tx_layout_filter_checked_radio_button, mSgRadio, false);
                radioButton.setText(mDatas.get(i).getTitle());
                // Button ids are positions in mDatas, counted from 0. The checked-change listener
                // uses them directly as indexes into mDatas.
                radioButton.setId(i);
                if (mCheckedData != null && mCheckedData.getId() == mDatas.get(i).getId()) {
                    radioButton.setChecked(true);
                }
                // Zero width with weight 1 makes the buttons in a row share its width equally.
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                mSgRadio.addView(radioButton, layoutParams);
            }

            // The button appears only when the options fill more than two rows. With 3 columns, 6
            // options hide it and 7 show it.
            if (mInputData.datas.size() > mColumns * MIN_FOLDED_ROWS) {
                mBtnFold.setVisibility(View.VISIBLE);
            } else {
                mBtnFold.setVisibility(View.GONE);
            }

            mBtnFold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cell does not change isFold itself. The fold listener sets the flipped
                    // value and rebinds the row, and that rebind changes the arrow and the option
                    // list.
                    mOnFoldListener.onFoldClick(data, !mInputData.isFold);
                }
            });
            mSgRadio.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        @Override
        public int getCellLayoutId() {
            return R.layout.tx_item_filter_checked_group;
        }

        @Override
        public void initCellViews(View itemView) {
            mViewHeaderSpace = (View) itemView.findViewById(R.id.tx_filter_checked_header_space);
            mTvTitle = (TextView) itemView.findViewById(R.id.tx_filter_checked_group_title_tv);
            mSgRadio = (TXRadioGroup) itemView.findViewById(R.id.tx_filter_checked_group_sg);
            onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Ids past the end of mDatas are ignored. A negative id, which a radio group
                    // uses when it is cleared, removes the row's choice.
                    if (mDatas == null || checkedId >= mDatas.size()) return;
                    if (checkedId < 0) {
                        if (mListener != null) {
                            mListener.onUnChecked(mModel);
                        }
                    } else {
                        // The chosen option is kept on the cell and also stored in the map as the
                        // row's value.
                        mCheckedData = mDatas.get(checkedId);
                        if (mListener != null) {
                            mListener.onChecked(mModel, mCheckedData);
                        }
                    }
                }
            };
            mBtnFold = (ImageButton) itemView.findViewById(R.id.tx_filter_fold_datas_btn);
        }

        /**
         * Row data for type 1: the options, the wanted column count and the fold state toggled
         * through onFoldClick.
         */
        public static class DataModel {
            public List<TXFilterDataModel> datas;
            public int columns;
            //是否折叠
            public boolean isFold;
        }
    }
//endregion
}
