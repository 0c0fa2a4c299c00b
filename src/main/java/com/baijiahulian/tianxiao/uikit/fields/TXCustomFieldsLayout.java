/*
 * Renders a vertical form of custom fields from a field list and an optional section list, and
 * collects the edited values back into those same field models. setData stores the lists, rebuilds
 * every row in initUI and snapshots the initial values for isDataChanged. Each row type is wired
 * to its own picker, EditText or host callback. Picked values are written straight into
 * Field.value, while typed text only reaches the models when getDataAndChecked,
 * getDataWithoutCheck or isDataChanged reads the EditTexts through maps keyed by field name. Error
 * and loading states replace all rows, and setData or refreshUI must run again to bring the form
 * back.
 */
package com.baijiahulian.tianxiao.uikit.fields;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.base.gallery.utils.TXImageCompressionUtil;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.vellelor.constant.TXModelConst.FieldType;
import com.baijiahulian.tianxiao.manager.TXCoreDataServiceManager;
import com.baijiahulian.tianxiao.model.TXCustomFieldsModel;
import com.baijiahulian.tianxiao.model.TXFileResultModel;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.vellelor.uikit.avatar.TXAvatarView;
import com.baijiahulian.tianxiao.utils.FormatDateUtil;
import com.baijiahulian.tianxiao.utils.TXDisplayUtils;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;
import com.baijiahulian.vellelor.views.text.TXEditText;
import com.baijiahulian.tianxiao.views.TXLoading;
import com.baijiahulian.tianxiao.views.TXTips;
import com.baijiahulian.tianxiao.views.dialog.TXBaseMultiPickerDialog;
import com.baijiahulian.tianxiao.views.dialog.TXBaseSinglePickerDialog;
import com.baijiahulian.vellelor.views.simplepicker.TXMultiPickerDialog;
import com.baijiahulian.vellelor.views.simplepicker.TXSinglePickerDialog;
import com.baijiahulian.tianxiao.views.timepicker.TXDatePickerDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * LinearLayout whose children are either section containers holding field rows, field rows placed
 * directly, or a single error or loading view.
 */
public class TXCustomFieldsLayout extends LinearLayout {

    private static final String TAG = TXCustomFieldsLayout.class.getSimpleName();
    private IOnClickListener mOnClickListener;

    /**
     * Snapshot of value, name and label for each field, taken in setData, in the same order as
     * fieldList; isDataChanged compares against it by index.
     */
    private List<TXCustomFieldsModel.Field> cloneFieldList;

    /**
     * Host hooks for rows this layout cannot fill by itself. The location and tag hooks receive
     * the row's value TextView, and the host is expected to answer through setLocationData or
     * setTagData.
     */
    public static interface IOnClickListener {
        void onLocationClick(TextView tvFieldValue, TXCustomFieldsModel.Field mField);

        void onTagClick(TextView tvFieldValue, TXCustomFieldsModel.Field mField);

        /**
         * May return null, in which case the date pickers fall back to a default DateRange.
         */
        DateRange getDateRange(TXCustomFieldsModel.Field field);

        void onImgClick(TXAvatarView ivShowImg, TXCustomFieldsModel.Field mField);
    }

    /**
     * Bounds handed to the date pickers. Only minDate and currentDate are read by the pickers
     * here.
     */
    public static class DateRange {
        public TXDate minDate;
        public TXDate currentDate;
        public TXDate maxDate;

        /**
         * currentDate starts at the moment of construction, so a default range opens the picker on
         * today; minDate and maxDate stay null.
         */
        public DateRange() {
            this.currentDate = new TXDate(System.currentTimeMillis());
        }
    }

    /**
     * Controls the edit button on each section header; it is consulted only when sections are
     * rendered.
     */
    public static interface IEditListener {
        boolean isEditEnable();

        void onEditClick();
    }

    /**
     * Set by whichever setContext overload ran last; used to show every picker dialog.
     */
    private FragmentManager mFragmentManager;
    /**
     * The three maps are keyed by Field.name, cleared and refilled on every initUI, and hold only
     * rows that were actually rendered, so lookups for skipped or unrendered fields return null.
     */
    private HashMap<String, EditText> inputEditTextMap = new HashMap<>();
    private HashMap<String, TextView> showTextMap = new HashMap<>();
    private HashMap<String, CommonImageView> showImageMap = new HashMap<>();
    private TXBaseActivity mActivity;
    private Fragment mFragment;
    /**
     * When true, empty fields are filled with their default value while rows are built.
     */
    private boolean mIsShowDefault = false;
    private boolean mIsEditable = true;
    /**
     * Hides the required marker when false, even for required fields in editable mode.
     */
    private boolean mShowRequiredPrompt = true;

    /**
     * When non-empty, fields are grouped under section headers by matching Field.sectionType
     * against Section.value.
     */
    private List<TXCustomFieldsModel.Section> sectionList;
    private List<TXCustomFieldsModel.Field> fieldList;
    /**
     * Field names whose rows are rendered disabled even when the form is editable.
     */
    private List<String> disableKeyList;
    private IEditListener mEditListener;

    public TXCustomFieldsLayout(Context context) {
        super(context);
        init(context);
    }

    public TXCustomFieldsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TXCustomFieldsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Making the container focusable in touch mode lets the layout itself hold focus instead of
     * passing it to a field row.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setShowRequiredPrompt(boolean mShowRequiredPrompt) {
        this.mShowRequiredPrompt = mShowRequiredPrompt;
    }

    /**
     * Goes through the three-argument setData, so it also rebuilds the UI, retakes the value
     * snapshot and resets editability to true.
     */
    public void setSectionList(List<TXCustomFieldsModel.Section> sectionList) {
        setData(sectionList, fieldList, null);
    }

    public void setFieldList(List<TXCustomFieldsModel.Field> fieldList) {
        setData(sectionList, fieldList, null);
    }

    /**
     * Replaces all form state and rebuilds. The snapshot is taken after initUI, so defaults
     * applied while building rows under setShowDefault count as the initial values.
     */
    public void setData(@Nullable List<TXCustomFieldsModel.Section> section, @NonNull List<TXCustomFieldsModel.Field> field
            , @Nullable List<String> disableKeyList, boolean isEditable) {
        this.sectionList = section;
        this.fieldList = field;
        this.disableKeyList = disableKeyList;
        this.mIsEditable = isEditable;
        initUI();
        cloneFieldList();
    }

    /**
     * Same as the four-argument form with isEditable forced to true.
     */
    public void setData(@Nullable List<TXCustomFieldsModel.Section> section, @NonNull List<TXCustomFieldsModel.Field> field
            , @Nullable List<String> disableKeyList) {
        this.sectionList = section;
        this.fieldList = field;
        this.disableKeyList = disableKeyList;
        this.mIsEditable = true;
        initUI();
        cloneFieldList();

    }

    /**
     * Supplies the fragment manager for pickers and the context for loading and upload in
     * setImageData; an activity set here takes precedence over a fragment for that context.
     */
    public void setContext(TXBaseActivity mActivity) {
        this.mActivity = mActivity;
        if (mActivity != null) {
            this.mFragmentManager = mActivity.getSupportFragmentManager();
        }
    }

    /**
     * Uses the child fragment manager so picker dialogs are scoped to this fragment.
     */
    public void setContext(Fragment mFragment) {
        this.mFragment = mFragment;
        if (mFragment != null) {
            this.mFragmentManager = mFragment.getChildFragmentManager();
        }
    }

    public void setIOnClickListener(IOnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setEditListener(IEditListener iEditListener) {
        mEditListener = iEditListener;
    }

    public void setShowDefault(boolean showDefault) {
        mIsShowDefault = showDefault;
    }

    /**
     * An empty or null value is ignored, so this cannot clear a field; names without a rendered
     * EditText are ignored too.
     */
    public void setEditTextValue(String fieldId, String value) {
        EditText textView = inputEditTextMap.get(fieldId);
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }

        textView.setText(value);
    }

    /**
     * Copies only value, name and label into new Field objects. The copies share the value objects
     * with the originals, but the form always replaces Field.value with a new object instead of
     * changing it in place.
     */
    private void cloneFieldList() {
        if (fieldList == null) return;
        cloneFieldList = new ArrayList<>();
        for (TXCustomFieldsModel.Field info : fieldList) {
            TXCustomFieldsModel.Field field = new TXCustomFieldsModel.Field();
            field.value = info.value;
            field.name = info.name;
            field.label = info.label;
            cloneFieldList.add(field);
        }
    }


    /**
     * 显示错误页面
     */
    public void showError(OnClickListener onClickListener) {
        // Replaces every row with a generic error view; a click anywhere on it calls the given
        // listener, and its height is stretched to fill the visible screen.
        this.removeAllViews();
        View errorInflater = LayoutInflater.from(getContext()).inflate(R.layout.tx_layout_lv_error_u2, this, false);
        this.addView(errorInflater);
        errorInflater.setOnClickListener(onClickListener);
        setLayoutHeight(errorInflater);
    }

    /**
     * One specific code value selects the no-network layout; any other code uses the generic
     * layout, whose message text is replaced only when the result built from this code and message
     * reports that it may be shown to users.
     */
    public void showError(long code, String message, OnClickListener onClickListener) {
        this.removeAllViews();
        View errorInflater;
        if (1012020010L == code) {
            errorInflater = LayoutInflater.from(getContext()).inflate(R.layout.tx_layout_lv_error_no_network_u2, this, false);
        } else {
            errorInflater = LayoutInflater.from(getContext()).inflate(R.layout.tx_layout_lv_error_u2, this, false);
            TextView tvContent = (TextView) errorInflater.findViewById(R.id.tx_ids_list_error_msg);
            if (tvContent != null && !TextUtils.isEmpty(message)) {
                if (TXServiceResultModel.resultWithCode(code, message).isExposedToUser()) {
                    tvContent.setText(message);
                }
            }
        }
        this.addView(errorInflater);
        errorInflater.setOnClickListener(onClickListener);
        setLayoutHeight(errorInflater);
    }

    /**
     * 显示加载页面
     */
    public void showLoading() {
        // Same pattern as showError: all rows are removed and one loading view is sized to fill
        // the remaining screen.
        this.removeAllViews();
        View errorInflater = LayoutInflater.from(getContext()).inflate(R.layout.tx_layout_lv_loading_u2, this, false);
        this.addView(errorInflater);
        setLayoutHeight(errorInflater);
    }

    /**
     * Meant to be called again after layout, when the position on screen is known; it acts only
     * while exactly one child, the error or loading view, is present.
     */
    public void setLayoutHeight() {
        if (getChildCount() == 1) {
            setLayoutHeight(getChildAt(0));
        }
    }

    /**
     * Sizes the single state view to the space from this layout's top in the window to the bottom
     * of the screen, minus vertical padding.
     */
    private void setLayoutHeight(View view) {
        if (view == null) return;
        int[] outLocation = new int[2];
        this.getLocationInWindow(outLocation);
        // Example: a screen 1920 px tall, this layout at y = 300 with 20 px top and bottom padding
        // gives 1920 - 300 - 20 - 20 = 1580 px.
        int height = DisplayUtils.getScreenHeightPixels(this.getContext()) - outLocation[1] - getPaddingTop() - getPaddingBottom();
        int viewHeight = this.getHeight();
        // Once this layout has a measured height, the result is capped by it; with a measured
        // height of 1000 px the 1580 above becomes 1000.
        if (viewHeight > 0 && height > viewHeight) {
            height = viewHeight;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.height == height) {
                return;
            }
            params.height = height;
            view.setLayoutParams(params);
        }
    }


    /**
     * Rebuilds every row from the current models. Typed text that was not yet read back into
     * Field.value is lost, because new EditTexts are filled from the models.
     */
    private void initUI() {
        this.removeAllViews();
        inputEditTextMap.clear();
        showTextMap.clear();
        showImageMap.clear();

        // With no field list, the layout stays empty and all maps stay cleared.
        if (fieldList == null) return;

        // Despite the name, this stays true only when no sections are given, meaning rows go
        // directly into this layout.
        boolean hasSection = true;
        if (sectionList != null && !sectionList.isEmpty()) {
            for (TXCustomFieldsModel.Section section : sectionList) {
                // Each section header is itself a LinearLayout tagged with its Section.value, so
                // rows can later find it with findViewWithTag.
                LinearLayout sectionView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.tx_item_section_label, null);
                sectionView.setTag(section.value);
                TextView tvTitle = (TextView) sectionView.findViewById(R.id.tv_section_title);
                TextView tvEdit = (TextView) sectionView.findViewById(R.id.tv_edit);
                // Without an edit listener, the section's edit button keeps its visibility from
                // the layout file.
                if (mEditListener != null) {
                    tvEdit.setVisibility(mEditListener.isEditEnable() ? View.VISIBLE : View.GONE);
                    tvEdit.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEditListener.onEditClick();
                        }
                    });
                }
                tvTitle.setText(section.desc);
                this.addView(sectionView);
            }
            // All headers are added before any row, so each row is appended inside its header
            // below the title.
            hasSection = false;
        }


        // Text and number types get the input layout, Img gets the image layout, and every other
        // type, including unsupported ones, gets the choose layout.
        for (final TXCustomFieldsModel.Field model : fieldList) {
            View view;
            FieldType type = model.type;
            if (type == FieldType.Text || type == FieldType.Number_Int || type == FieldType.Number_Float) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.tx_item_field_text, null);
            } else if (type == FieldType.Img) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.tx_item_field_image, null);
            } else if (type == FieldType.Radio || type == FieldType.Checkbox || type == FieldType.Date || type == FieldType.DateTime
                    || type == FieldType.Location || type == FieldType.Tag) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.tx_item_field_choose, null);
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.tx_item_field_choose, null);
            }
            // The row view is tagged with Field.id, while the maps below use Field.name.
            view.setTag(model.id);
            if (hasSection) {
                this.addView(view);
            } else {
                // A field whose sectionType matches no rendered section gets no row; its value is
                // reset to NullValue and it is missing from all maps.
                LinearLayout sectionGroup = (LinearLayout) this.findViewWithTag(model.sectionType);
                if (sectionGroup == null) {
                    model.value = new TXCustomFieldsModel.NullValue();
                    continue;
                } else {
                    sectionGroup.addView(view);
                }
            }

            // A default is applied only when the current display content is empty, so values that
            // are already filled are kept.
            if (mIsShowDefault && TextUtils.isEmpty(model.value.getDisplayContent())) {
                model.value = model.getDefaultValue();
            }

            TextView tvFieldTitle = (TextView) view.findViewById(R.id.tv_field_title);
            TextView tvRequired = (TextView) view.findViewById(R.id.tv_field_required);
            TXEditText etInputValue = (TXEditText) view.findViewById(R.id.et_field_value);
            TextView tvFieldValue = (TextView) view.findViewById(R.id.tv_field_value);
            LinearLayout mLlFieldValue = (LinearLayout) view.findViewById(R.id.ll_field_value);
            TXAvatarView ivFieldValue = (TXAvatarView) view.findViewById(R.id.iv_image);


            tvFieldTitle.setText(model.label);

            // The required marker is shown only when the field is required, the form is editable
            // and the prompt is enabled.
            if (model.isRequired() && mIsEditable && mShowRequiredPrompt) {
                tvRequired.setVisibility(View.VISIBLE);
            }

            // Text and number fields use an EditText only in editable mode; read-only mode shows
            // plain text and never registers the EditText, so the read-back methods skip these
            // fields.
            if (type == FieldType.Text || type == FieldType.Number_Int || type == FieldType.Number_Float) {
                if (mIsEditable) {
                    etInputValue.setVisibility(View.VISIBLE);
                    mLlFieldValue.setVisibility(View.GONE);
                    initTextType(model, view, etInputValue);
                } else {
                    etInputValue.setVisibility(View.GONE);
                    mLlFieldValue.setVisibility(View.VISIBLE);
                    tvFieldValue.setText(model.value.getDisplayContent());
                }
            } else if (type == FieldType.Img) {
                mLlFieldValue.setVisibility(View.VISIBLE);
                initImageType(model, view, ivFieldValue);
            } else if (type == FieldType.Radio || type == FieldType.Checkbox || type == FieldType.Date || type == FieldType.DateTime
                    || type == FieldType.Location || type == FieldType.Tag) {
                // Editable choose rows are cut to one ellipsized line so the arrow stays visible;
                // read-only rows wrap to show the full value.
                tvFieldValue.setVisibility(View.VISIBLE);
                if (mIsEditable) {
                    tvFieldValue.setSingleLine();
                    tvFieldValue.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    tvFieldValue.setSingleLine(false);
                }
                initChooseType(model, view, tvFieldValue);
            } else {
                tvFieldValue.setVisibility(View.VISIBLE);
                initUnSupportType(tvFieldValue);
            }
        }
    }

    public void refreshUI() {
        initUI();
    }


    /**
     * The row shows a plain arrow and an unsupported-type message, and no click handler is
     * attached.
     */
    private void initUnSupportType(TextView tvFieldValue) {
        tvFieldValue.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.tx_ic_arrow_right_none, 0);
        tvFieldValue.setText(getContext().getString(R.string.tx_field_type_unsupported));
    }


    /**
     * Fills an editable input row from the model and registers it by name so the read-back methods
     * can find it.
     */
    private void initTextType(final TXCustomFieldsModel.Field model, View view, final TXEditText etInputValue) {

        etInputValue.setHint(mIsEditable ? getContext().getString(R.string.tx_field_input_hint, model.label) : "");

        // setMaxLength replaces every input filter, so a later setTextLength or
        // setTextWithMobileType overrides this limit.
        setMaxLength(etInputValue, model.maxLength);

        etInputValue.setText(model.value.getDisplayContent());

        inputEditTextMap.put(model.name, etInputValue);

        // Only integer fields get the clamp watcher; float fields accept any text until it is
        // parsed on read-back.
        if (model.type == FieldType.Number_Int) {
            etInputValue.addTextChangedListener(new MaxIntegerInputWatch(etInputValue));
        }

        // A disabled EditText still stays in the map, so its text is still read back.
        if ((disableKeyList != null && disableKeyList.contains(model.name)) || !mIsEditable) {
            etInputValue.setEnabled(false);
        }
    }

    /**
     * The three setText* helpers act only on EditTexts that already exist, so they must be called
     * after setData and again after each rebuild, since initUI creates new EditTexts.
     */
    public void setTextInputType(String fieldName, int inputType) {
        EditText editText = inputEditTextMap.get(fieldName);
        if (editText != null) {
            editText.setInputType(inputType);
        }
    }

    public void setTextLength(String fieldName, int length) {
        EditText editText = inputEditTextMap.get(fieldName);
        if (editText != null) {
            setMaxLength(editText, length);
        }
    }

    /**
     * Sets up a mobile-number input: digits only, at most 11 characters, plus MobileWatcher, which
     * clears masked text that gets shortened.
     */
    public void setTextWithMobileType(String fieldName) {
        EditText editText = inputEditTextMap.get(fieldName);
        if (editText != null) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            setMaxLength(editText, 11);
            editText.addTextChangedListener(new MobileWatcher(editText));
        }
    }

    /**
     * Image rows are always tappable and report the tap to the host, which is expected to pick an
     * image and call setImageData.
     */
    private void initImageType(final TXCustomFieldsModel.Field model, View view, final TXAvatarView ivShowImg) {
        showImageMap.put(model.name, ivShowImg);
        ImageLoader.displayImage(model.value.getDisplayContent(), ivShowImg, TXImageLoaderUtils.createDefaultAvatarOptions());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onImgClick(ivShowImg, model);
                }
            }
        });
        // For disabled or read-only rows, the arrow is swapped for the plain one and clicks are
        // turned off; this must follow setOnClickListener, because that call makes the view
        // clickable again.
        if ((disableKeyList != null && disableKeyList.contains(model.name)) || !mIsEditable) {
            ((ImageView) view.findViewById(R.id.iv_arrow)).setImageResource(R.drawable.tx_ic_arrow_right_none);
            view.setClickable(false);
        }
    }

    /**
     * Compresses the chosen image, uploads it, and on success shows the uploaded URL and stores an
     * ImgValue holding the returned storage id and URL in the field. Either setContext overload
     * must have been called first.
     */
    public void setImageData(final TXContext txContext, TXImageModel imgBox, final TXCustomFieldsModel.Field field) {
        // The loading indicator stays up until the upload answers or compression fails.
        TXLoading.show(mActivity == null ? mFragment.getContext() : mActivity);
        TXImageCompressionUtil.compressAvatarImage(mActivity == null ? mFragment.getContext() : mActivity, imgBox).subscribe(new Action1<TXImageModel>() {
            @Override
            public void call(final TXImageModel bitmapBox) {
                TXCoreDataServiceManager.get(txContext).getFileUploadService()
                        .uploadImage(TXCustomFieldsLayout.this, 2,
                                bitmapBox.getCompressPath(),
                                bitmapBox.getWidth(),
                                bitmapBox.getHeight(), new TXBaseDataService.TXDataServiceObjectProgressListener<TXFileResultModel>() {
                                    @Override
                                    public void onDataBack(TXServiceResultModel result, TXFileResultModel data, Object tag) {
                                        // If the host activity is no longer active or the fragment
                                        // is detached, the result is dropped before any view or
                                        // model is touched.
                                        if (mActivity != null && !mActivity.isActive()
                                                || mFragment != null && !mFragment.isAdded()) {
                                            return;
                                        }
                                        TXLoading.hide();
                                        // A zero result code means success; a missing payload or a
                                        // field without a rendered image row leaves the model
                                        // unchanged.
                                        if (result.code == 0) {
                                            if (data == null) {
                                                return;
                                            }
                                            CommonImageView ivView = showImageMap.get(field.name);
                                            if (ivView == null) {
                                                return;
                                            }
                                            ImageLoader.displayImage(data.url, ivView, TXImageLoaderUtils.createDefaultOptions());

                                            TXCustomFieldsModel.ImgValue imgValue = new TXCustomFieldsModel.ImgValue();
                                            imgValue.storageId = data.id;
                                            imgValue.url = data.url;
                                            field.value = imgValue;
                                        } else {
                                            // Any non-zero code shows the service message, and the
                                            // field keeps its previous value.
                                            TXTips.show(getContext(), result.message);
                                        }
                                    }

                                    @Override
                                    public void onProgress(long total, long progress, Object tag) {

                                    }
                                }, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A compression error only hides the loading indicator; the field is not changed.
                TXLoading.hide();
            }
        });
    }


    /**
     * Registers the value TextView by name so pickers and the host setters can refresh it, then
     * attaches the type-specific click handler to the whole row.
     */
    private void initChooseType(final TXCustomFieldsModel.Field model, View view, TextView tvFieldValue) {
        showTextMap.put(model.name, tvFieldValue);

        tvFieldValue.setText(model.value.getDisplayContent());

        if (model.type == FieldType.Radio) {
            setRadioClick(model, tvFieldValue, view);
        } else if (model.type == FieldType.Checkbox) {
            setCheckClick(model, tvFieldValue, view);
        } else if (model.type == FieldType.Date) {
            setDateClick(model, tvFieldValue, view);
        } else if (model.type == FieldType.DateTime) {
            setDateTimeClick(model, tvFieldValue, view);
        } else if (model.type == FieldType.Location) {
            setLocationClick(model, tvFieldValue, view);
        } else if (model.type == FieldType.Tag) {
            setTagsClick(model, tvFieldValue, view);
        }
        // Disabled rows lose their arrow drawable and gain 5 dp of right padding in its place, and
        // clicks are switched off after the listener was set.
        if ((disableKeyList != null && disableKeyList.contains(model.name)) || !mIsEditable) {
            tvFieldValue.setPadding(tvFieldValue.getPaddingLeft(), tvFieldValue.getPaddingTop(),
                    tvFieldValue.getPaddingRight() + TXDisplayUtils.dp2px(5), tvFieldValue.getPaddingBottom());
            tvFieldValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            view.setClickable(false);
        }
    }

    /**
     * With no options, the row shows a plain arrow and gets no click handler, so it can never be
     * changed.
     */
    private void setRadioClick(final TXCustomFieldsModel.Field model, TextView tvFieldValue, View flRadio) {
        if (model == null || model.options == null || model.options.isEmpty()) {
            tvFieldValue.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.tx_ic_arrow_right_none, 0);
            return;
        }
        flRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the current choice as an Option with the stored id and value so the
                // picker can preselect it; any other value type opens with nothing selected.
                TXCustomFieldsModel.Option selectedItem = null;
                if (model.value instanceof TXCustomFieldsModel.RadioValue) {
                    selectedItem = new TXCustomFieldsModel.Option();
                    selectedItem.value = ((TXCustomFieldsModel.RadioValue) model.value).value;
                    selectedItem.id = ((TXCustomFieldsModel.RadioValue) model.value).id;
                }
                TXSinglePickerDialog.getNewInstance(model.label, model.options, selectedItem)
                        .setOnItemClickListener(new TXBaseSinglePickerDialog.OnItemClickListener() {
                    @Override
                    public <T> void onItemClick(TXBaseSinglePickerDialog dialog, View contentView, T item) {
                        dialog.dismiss();
                        TXCustomFieldsModel.Option selected = (TXCustomFieldsModel.Option) item;
                        // The picked option is copied into a new RadioValue, and the row text is
                        // refreshed through the name map.
                        model.value = new TXCustomFieldsModel.RadioValue(selected.id, selected.value);
                        TextView textView = showTextMap.get(model.name);
                        textView.setText(model.value.getDisplayContent());
                    }
                }).show(mFragmentManager, "Single");
            }
        });
    }


    /**
     * Multi-choice works like the radio row; with no options there is no click handler.
     */
    private void setCheckClick(final TXCustomFieldsModel.Field model, TextView tvFieldValue, View flChoose) {
        if (model == null || model.options == null || model.options.isEmpty()) {
            tvFieldValue.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.tx_ic_arrow_right_none, 0);
            return;
        }
        flChoose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The currently stored options are passed to the picker as the initial selection.
                List<TXCustomFieldsModel.Option> originSelect = null;
                if (model.value instanceof TXCustomFieldsModel.CheckboxValue) {
                    originSelect = ((TXCustomFieldsModel.CheckboxValue) model.value).options;
                }
                TXMultiPickerDialog.getNewInstance(model.label, model.options, originSelect)
                        .setOnCompleteListener(new TXBaseMultiPickerDialog.OnCompleteListener() {
                    @Override
                    public <T> void onCompleteClick(TXBaseMultiPickerDialog dialog, List<T> selectedItems) {
                        dialog.dismiss();
                        ArrayList<TXCustomFieldsModel.Option> selectedList = null;
                        if (selectedItems != null && !selectedItems.isEmpty()) {
                            selectedList = new ArrayList<>();
                            for (T item : selectedItems) {
                                selectedList.add((TXCustomFieldsModel.Option) item);
                            }
                        }
                        // An empty selection is stored as NullValue rather than an empty
                        // CheckboxValue, so a required check treats it as missing.
                        if (selectedList == null || selectedList.isEmpty()) {
                            model.value = new TXCustomFieldsModel.NullValue();
                        } else {
                            model.value = new TXCustomFieldsModel.CheckboxValue(selectedList);
                        }
                        TextView textView = showTextMap.get(model.name);
                        textView.setText(model.value.getDisplayContent());
                    }
                }).show(mFragmentManager, "Multi");
            }
        });

    }


    /**
     * Opens a day picker on the range's current date, with its earliest year from the range's
     * minDate or 1900 when that is absent.
     */
    private void setDateClick(final TXCustomFieldsModel.Field model, TextView tvFieldValue, View flChooseDate) {
        flChooseDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host may supply a range per field; a null answer or no listener falls back
                // to today with no minimum.
                DateRange dateRange = null;
                if (mOnClickListener != null) {
                    dateRange = mOnClickListener.getDateRange(model);
                }
                if (dateRange == null) {
                    dateRange = new DateRange();
                }
                int minYear = dateRange.minDate != null ? dateRange.minDate.getYear() : 1900;
                TXDatePickerDialog dialog = TXDatePickerDialog.getNewInstance(null
                        , dateRange.currentDate.getYear(), dateRange.currentDate.getMonth() + 1, dateRange.currentDate.getDay(), minYear);
                dialog.showDialog(mFragmentManager, "DATE", null, new TXDatePickerDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int year, int month, int day) {
                        // The chosen day is turned into milliseconds through
                        // FormatDateUtil.formatStartDate and stored as a DateValue.
                        long date = FormatDateUtil.formatStartDate(year, month, day).getMilliseconds();
                        model.value = new TXCustomFieldsModel.DateValue(date);
                        TextView textView = showTextMap.get(model.name);
                        textView.setText(model.value.getDisplayContent());
                    }
                });
                // The left button clears the field to NullValue instead of cancelling.
                dialog.setLeftButton(getContext().getString(R.string.tx_clean), new TXDatePickerDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int year, int month, int day) {
                        model.value = new TXCustomFieldsModel.NullValue();
                        TextView textView = showTextMap.get(model.name);
                        textView.setText(model.value.getDisplayContent());
                    }
                });
            }
        });
    }


    /**
     * Opens a date-and-time wheel picker. Unlike the day picker, it also holds the selection at or
     * after minDate while the wheels move.
     */
    private void setDateTimeClick(final TXCustomFieldsModel.Field model, TextView tvFieldValue, View flChooseDate) {
        flChooseDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateRange range = null;
                if (mOnClickListener != null) {
                    range = mOnClickListener.getDateRange(model);
                }
                if (range == null) {
                    range = new DateRange();
                }
                int minYear = range.minDate != null ? range.minDate.getYear() : 1900;
                // The range is copied into a final local because the wheel listener below captures
                // it.
                final TXDatePickerDialog dialog = TXDatePickerDialog.getNewInstance(null, range.currentDate, minYear);
                final DateRange finalRange = range;
                dialog.showDateDialog(mFragmentManager, "DATETIME", new TXDatePickerDialog.OnWheelItemDateSelectedListener() {
                    @Override
                    public void onWheelItemDateSelected(TXDatePickerDialog dialog, Date date) {
                        // Example: with minDate at 10:00 on some day, scrolling to 09:30 that day
                        // moves the wheels back to 10:00; any time at or after minDate is left
                        // alone.
                        if (finalRange.minDate != null && date.getTime() < finalRange.minDate.getMilliseconds()) {
                            dialog.setSelected(finalRange.minDate.getYear(),
                                    finalRange.minDate.getMonth() + 1,
                                    finalRange.minDate.getDay(),
                                    finalRange.minDate.getHour(),
                                    finalRange.minDate.getMinute());
                        }
                    }
                }, new TXDatePickerDialog.OnButtonDateClickListener() {
                    @Override
                    public void onButtonClick(Date date) {
                        long milliSecond = date.getTime();
                        model.value = new TXCustomFieldsModel.DateTimeValue(milliSecond);
                        TextView textView = showTextMap.get(model.name);
                        textView.setText(model.value.getDisplayContent());
                    }
                });
                // As with the day picker, the left button clears the field to NullValue.
                dialog.setLeftDateButton(getContext().getString(R.string.tx_clean), new TXDatePickerDialog.OnButtonDateClickListener() {
                    @Override
                    public void onButtonClick(Date date) {
                        model.value = new TXCustomFieldsModel.NullValue();
                        TextView textView = showTextMap.get(model.name);
                        textView.setText(model.value.getDisplayContent());
                    }
                });

            }
        });
    }

    /**
     * Location rows delegate the whole choice to the host and do nothing when no listener is set.
     */
    private void setLocationClick(final TXCustomFieldsModel.Field model, final TextView tvFieldValue, View chooseLocation) {
        chooseLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onLocationClick(tvFieldValue, model);
                }
            }
        });
    }

    /**
     * Tag rows delegate the choice to the host in the same way, which answers through setTagData.
     */
    private void setTagsClick(final TXCustomFieldsModel.Field model, final TextView tvFieldValue, View chooseLocation) {
        chooseLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onTagClick(tvFieldValue, model);
                }
            }
        });
    }

    /**
     * Host entry point after a location choice; a null address clears the field, and fields
     * without a rendered row are left untouched.
     */
    public void setLocationData(TXMapAddressModel addressBox, TXCustomFieldsModel.Field field) {
        TextView textView = showTextMap.get(field.name);
        if (textView == null) return;
        if (addressBox != null) {
            TXCustomFieldsModel.LocationValue locationValue = new TXCustomFieldsModel.LocationValue();
            locationValue.addressDetail = addressBox;
            field.value = locationValue;
        } else {
            field.value = new TXCustomFieldsModel.NullValue();
        }
        textView.setText(field.value.getDisplayContent());
    }

    /**
     * Stores the given tag strings as a TagValue and refreshes the row; fields without a rendered
     * row are ignored.
     */
    public void setTagData(ArrayList<String> options, TXCustomFieldsModel.Field field) {
        TextView textView = showTextMap.get(field.name);
        if (textView == null) return;
        field.value = new TXCustomFieldsModel.TagValue(options);
        textView.setText(field.value.getDisplayContent());
    }


    /**
     * Installs a single LengthFilter, dropping any filters set before.
     */
    private void setMaxLength(EditText editText, int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Copies typed text into the models, then validates each field in order. It returns null at
     * the first problem after showing a tip, or the same live fieldList once every field passes.
     */
    public List<TXCustomFieldsModel.Field> getDataAndChecked() {
        if (fieldList == null) return null;

        for (TXCustomFieldsModel.Field model : fieldList) {
            // Text always becomes a TextValue even when empty, whereas empty numbers become
            // NullValue.
            if (model.type == FieldType.Text) {
                EditText editText = inputEditTextMap.get(model.name);
                // Fields with no registered EditText, such as text fields in read-only mode, skip
                // the rest of the loop, including the required check below.
                if (editText == null) continue;
                String value = editText.getText().toString();
                model.value = new TXCustomFieldsModel.TextValue(value);
            } else if (model.type == FieldType.Number_Int) {
                EditText editText = inputEditTextMap.get(model.name);
                if (editText == null) continue;
                String value = editText.getText().toString();
                // Example: "42" becomes IntValue(42), "" becomes NullValue, and "4.2" fails
                // Long.parseLong, shows the format tip and returns null.
                if (TextUtils.isEmpty(value)) {
                    model.value = new TXCustomFieldsModel.NullValue();
                } else {
                    try {
                        model.value = new TXCustomFieldsModel.IntValue(Long.parseLong(value));
                    } catch (Exception e) {
                        TXLog.e(TAG, e);
                        TXTips.show(getContext(), String.format(getContext().getString(R.string.tx_field_format_error), model.label));
                        return null;
                    }
                }
            } else if (model.type == FieldType.Number_Float) {
                EditText editText = inputEditTextMap.get(model.name);
                if (editText == null) continue;
                String value = editText.getText().toString();
                if (TextUtils.isEmpty(value)) {
                    model.value = new TXCustomFieldsModel.NullValue();
                } else {
                    try {
                        model.value = new TXCustomFieldsModel.FloatValue(Float.parseFloat(value));
                    } catch (Exception e) {
                        TXLog.e(TAG, e);
                        TXTips.show(getContext(), String.format(getContext().getString(R.string.tx_field_format_error), model.label));
                        return null;
                    }
                }
            }
            // Runs for every field type still in the loop, so a required picker or image field
            // that is still NullValue or empty also fails here.
            if (model.isRequired()) {
                if (TextUtils.isEmpty(model.value.getDisplayContent())) {
                    TXTips.show(getContext(), String.format(getContext().getString(R.string.tx_field_empty_tip), model.label));
                    return null;
                }
            }
        }
        // Callers get the internal list itself, so changing it changes this form's state.
        return fieldList;
    }


    /**
     * Same read-back without validation: required fields may be empty, and a number that fails to
     * parse is only logged and keeps the value the model had before.
     */
    public List<TXCustomFieldsModel.Field> getDataWithoutCheck() {
        if (fieldList == null) return null;

        for (TXCustomFieldsModel.Field model : fieldList) {
            if (model.type == FieldType.Text) {
                EditText editText = inputEditTextMap.get(model.name);
                if (editText == null) continue;
                String value = editText.getText().toString();
                model.value = new TXCustomFieldsModel.TextValue(value);
            } else if (model.type == FieldType.Number_Int) {
                EditText editText = inputEditTextMap.get(model.name);
                if (editText == null) continue;
                String value = editText.getText().toString();
                if (TextUtils.isEmpty(value)) {
                    model.value = new TXCustomFieldsModel.NullValue();
                } else {
                    try {
                        model.value = new TXCustomFieldsModel.IntValue(Long.parseLong(value));
                    } catch (Exception e) {
                        TXLog.e(TAG, e);
                    }
                }
            } else if (model.type == FieldType.Number_Float) {
                EditText editText = inputEditTextMap.get(model.name);
                if (editText == null) continue;
                String value = editText.getText().toString();
                if (TextUtils.isEmpty(value)) {
                    model.value = new TXCustomFieldsModel.NullValue();
                } else {
                    try {
                        model.value = new TXCustomFieldsModel.FloatValue(Float.parseFloat(value));
                    } catch (Exception e) {
                        TXLog.e(TAG, e);
                    }
                }
            }
        }
        return fieldList;
    }

    /**
     * Reads the inputs back into the models as a side effect and compares each field with the
     * snapshot taken in setData, by index. It returns true at the first difference or at a number
     * that fails to parse.
     */
    public boolean isDataChanged() {
        if (fieldList == null) return false;
        for (int i = 0; i < fieldList.size(); ++i) {
            TXCustomFieldsModel.Field value = fieldList.get(i);
            // Index pairing relies on fieldList keeping the size and order it had when setData
            // last ran.
            TXCustomFieldsModel.Field oldValue = cloneFieldList.get(i);

            if (value.type == FieldType.Text || value.type == FieldType.Number_Int || value.type == FieldType.Number_Float) {
                EditText editText = inputEditTextMap.get(value.name);
                if (editText == null) continue;
                String inputValue = editText.getText().toString();
                // Unlike getDataAndChecked, empty text becomes NullValue here for Text fields too.
                if (TextUtils.isEmpty(inputValue)) {
                    value.value = new TXCustomFieldsModel.NullValue();
                } else if (value.type == FieldType.Text) {
                    value.value = new TXCustomFieldsModel.TextValue(inputValue);
                } else if (value.type == FieldType.Number_Int) {
                    try {
                        value.value = new TXCustomFieldsModel.IntValue(Long.parseLong(inputValue));
                    } catch (Exception e) {
                        TXLog.e(TAG, e);
                        // Unparseable input counts as a change rather than being compared.
                        return true;
                    }
                } else if (value.type == FieldType.Number_Float) {
                    try {
                        value.value = new TXCustomFieldsModel.FloatValue(Float.parseFloat(inputValue));
                    } catch (Exception e) {
                        TXLog.e(TAG, e);
                        return true;
                    }
                }
            }
            // The comparison relies on the value classes' equals; pickers and setters always store
            // new value objects.
            if (!value.value.equals(oldValue.value)) {
                return true;
            }
        }
        return false;
    }

    // 监听输入的整数在整数类型范围内
    public static class MaxIntegerInputWatch implements TextWatcher {

        /**
         * The EditText being watched; the watcher edits the text it observes.
         */
        private TXEditText et;

        public MaxIntegerInputWatch(TXEditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Keeps integer input below the int range. Example: "3000000000" parses as a long at or
         * above Integer.MAX_VALUE and is replaced by "2147483647" with the cursor moved to the
         * end.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String editable = s.toString().trim();
            if (TextUtils.isEmpty(editable)) {
                return;
            }
            try {
                Long longValue = Long.valueOf(editable);
                // Equality also clamps, so typing exactly 2147483647 rewrites the same text.
                if (longValue >= Integer.MAX_VALUE) {
                    // The watcher detaches itself around setText so its own change does not call
                    // it again.
                    et.removeTextChangedListener(this);
                    et.setText(String.valueOf(Integer.MAX_VALUE));
                    et.setSelection(et.length());
                    et.addTextChangedListener(this);
                }
            } catch (Exception e) {
                // Text that is not a valid long, such as a lone "-", is cleared entirely.
                et.removeTextChangedListener(this);
                et.setText("");
                et.addTextChangedListener(this);
            }
        }
    }


    /**
     * Watches a mobile-number field so that masked numbers, shown with asterisks, are not edited
     * one digit at a time.
     */
    static class MobileWatcher implements TextWatcher {
        private EditText et;

        public MobileWatcher(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Example: an 11-character masked value with asterisks is kept, but deleting one character
         * leaves 10 characters with an asterisk, so the whole field is cleared.
         */
        @Override
        public void afterTextChanged(Editable s) {

            Boolean result = containsStar(s.toString());

            // Unmasked text is never cleared, whatever its length.
            if (result && s.toString().trim().length() < 11) {
                et.removeTextChangedListener(this);
                et.setText("");
                et.addTextChangedListener(this);
            }
        }

        /**
         * Empty or null text counts as having no asterisk.
         */
        private boolean containsStar(String str) {
            if (StringUtils.isEmpty(str)) return false;
            else return str.contains("*");
        }
    }

}
