/*
 * A FrameLayout that inflates one TextView and shows an amount through one of three string
 * resources, chosen by sign status. An optional suffix can follow the amount, and the leading
 * characters can be drawn at a smaller size. XML attributes set the first amount, color, size,
 * status, scale and prefix size. Every public setMoney overload ends in the private four-argument
 * setMoney, which stores the raw text, status, suffix and source type and then redraws through the
 * no-argument setMoney. Numbers are rounded to mMoneyScale before they are stored. Strings are
 * rounded at format time if they parse and are otherwise shown as given.
 */
package com.baijiahulian.tianxiao.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.utils.TXDecimalUtils;

/**
 * 金额显示UI
 */

public class TXMoneyView extends FrameLayout {
    public static final String TAG = "TXMoneyView";

    /**
     * Chooses the format resource and, when a prefix size is set, how many leading characters
     * shrink. valueOf(int) maps 1 and 2 and returns NORMAL for any other value, so an unknown XML
     * status displays as normal.
     */
    public enum MoneyStauts {
        NORMAL(0),
        POSITIVE(1),
        NEGATIVE(2);

        int value;

        MoneyStauts(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static MoneyStauts valueOf(int value) {
            switch (value) {
                case 1:
                    return POSITIVE;
                case 2:
                    return NEGATIVE;
                default:
                    return NORMAL;
            }
        }
    }

    public static final int SCALE_DEFAULT = 2;

    private TextView mTvMoney;
    private double mMoneyDouble;
    private MoneyStauts mMoneyStatus = MoneyStauts.NORMAL;
    private int mMoneyScale = SCALE_DEFAULT;
    /**
     * mMoneyStr holds the final displayed text, mRawMoneyStr the unformatted input, and mIsDouble
     * whether that input came from a double overload and so was already rounded.
     */
    private String mMoneyStr = "";
    private String mRawMoneyStr = "";
    private boolean mIsDouble = true;
    private String mSuffix = "";
    /**
     * Pixel size for the leading characters; 0 turns the size span off.
     */
    private int mPreSize = 0;

    private @ColorInt int mTextColor;
    private float mTextSize;
    private Context mContext;

    public TXMoneyView(Context context) {
        this(context, null);
    }

    public TXMoneyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXMoneyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TXMoneyView);
        if (typedArray != null) {
            // Read as a float, so XML amounts have float precision before they are widened to
            // double.
            mMoneyDouble = typedArray.getFloat(R.styleable.TXMoneyView_money, 0);
            mTextColor = typedArray.getColor(R.styleable.TXMoneyView_textColor, ContextCompat.getColor(context, R.color.TX_CO_BLACK));
            // 0 keeps the layout's own text size, because initView calls setTextSize only when the
            // value is positive.
            mTextSize = typedArray.getDimensionPixelSize(R.styleable.TXMoneyView_textSize, 0);
            mMoneyStatus = MoneyStauts.valueOf(typedArray.getInt(R.styleable.TXMoneyView_status, MoneyStauts.NORMAL.getValue()));
            mMoneyScale = typedArray.getInt(R.styleable.TXMoneyView_scale, SCALE_DEFAULT);
            mPreSize = typedArray.getDimensionPixelSize(R.styleable.TXMoneyView_preSize, 0);
            typedArray.recycle();
        }
        // Must run after the attributes are read, since it applies those fields and draws the
        // first value.
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.tx_layout_money_view, this);
        mTvMoney = (TextView) view.findViewById(R.id.tv_money);

        setTextColor(mTextColor);
        if (mTextSize > 0) {
            setTextSize(mTextSize);
        }
        setMoney(mMoneyDouble, mMoneyStatus);
    }

    public void setMoney(double money) {
        setMoney(money, mMoneyStatus);
    }

    public void setMoney(double money, MoneyStauts status) {
        mMoneyDouble = money;
        // Rounded here with the scale in effect at call time. isDouble true stops formatMoney from
        // rounding again.
        setMoney(TXDecimalUtils.roundToString(money, mMoneyScale), status, null, true);
    }

    public void setMoney(double money, String suffix) {
        mMoneyDouble = money;
        // The suffix overloads always use NORMAL and ignore the current status.
        setMoney(TXDecimalUtils.roundToString(money, mMoneyScale), MoneyStauts.NORMAL, suffix, true);
    }

    public void setMoney(String str) {
        setMoney(str, mMoneyStatus);
    }

    public void setMoney(String str, MoneyStauts status) {
        setMoney(str, status, null, false);
    }

    public void setMoney(String str, String suffix) {
        setMoney(str, MoneyStauts.NORMAL, suffix, false);
    }

    public void setTextColor(@ColorInt int color) {
        mTvMoney.setTextColor(color);
    }

    /**
     * The value is applied in pixels despite the parameter name, which matches the pixel size read
     * from XML.
     */
    public void setTextSize(float sp) {
        mTvMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp);
    }

    public void setMoneyScale(int scale) {
        this.mMoneyScale = scale;
        // Only amounts that came from a double are re-rounded from mMoneyDouble here. String
        // amounts keep their raw text and pick up the new scale inside formatMoney, e.g. "1.23456"
        // at scale 4 is formatted from the same raw string.
        if (mIsDouble) {
            mRawMoneyStr = TXDecimalUtils.roundToString(mMoneyDouble, mMoneyScale);
        }
        setMoney();
    }

    private void formatMoney(String moneyStr, MoneyStauts moneyStatus, String suffix) {
        String result = moneyStr;
        if (!mIsDouble) {
            try {
                // With scale 2, "12.345" is reparsed and rounded, while "abc" throws
                // NumberFormatException and is shown unchanged.
                result = TXDecimalUtils.roundToString(Double.parseDouble(result), mMoneyScale);
            } catch (NumberFormatException e) {
                // not a number, keep the string as given
            }
        }
        if (moneyStatus == MoneyStauts.POSITIVE) {
            mMoneyStr = mContext.getString(R.string.tx_money_text_positive, result);
        } else if (moneyStatus == MoneyStauts.NEGATIVE) {
            mMoneyStr = mContext.getString(R.string.tx_money_text_negative, result);
        } else {
            mMoneyStr = mContext.getString(R.string.tx_money_text, result);
        }
        // The suffix is added after the resource template is filled, so it sits outside the
        // formatted part.
        appendPostfix(suffix);
    }

    private void appendPostfix(String suffix) {
        if (!TextUtils.isEmpty(suffix)) {
            mMoneyStr += suffix;
        }
    }

    /**
     * 更新数据，调用此方法前需全部检验
     *
     * @param str      金额
     * @param status   正负数等状态
     * @param suffix   后缀
     * @param isDouble 字符串为数字
     */
    private void configMoney(String str, MoneyStauts status, String suffix, boolean isDouble) {
        // setMoneyValue writes both mMoneyStr and mRawMoneyStr; formatMoney overwrites mMoneyStr
        // again during the redraw that follows.
        setMoneyValue(str);
        setMoneyStatus(status);
        setSuffix(suffix);
        setIsDouble(isDouble);
    }

    /**
     * 根据最新的数值更新money显示
     */
    private void setMoney() {
        formatMoney(mRawMoneyStr, mMoneyStatus, mSuffix);
        if (mPreSize > 0) {
            // The span covers the first character for NORMAL and the first two for POSITIVE or
            // NEGATIVE.
            int len = mMoneyStatus == MoneyStauts.NORMAL ? 1 : 2;
            SpannableString ss = new SpannableString(mMoneyStr);
            // AbsoluteSizeSpan with an int takes pixels, so mPreSize uses the same unit as the XML
            // dimension.
            ss.setSpan(new AbsoluteSizeSpan(mPreSize), 0, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvMoney.setText(ss);
        } else {
            mTvMoney.setText(mMoneyStr);
        }
    }

    private void setMoney(String str, MoneyStauts status, String suffix, boolean isDouble) {
        // A null string or status leaves the current display as it is. A null suffix is allowed
        // and means no suffix.
        if (str == null || status == null) {
            return;
        }
        configMoney(str, status, suffix, isDouble);
        setMoney();
    }

    private void setIsDouble(boolean isDouble) {
        this.mIsDouble = isDouble;
    }

    private void setMoneyStatus(MoneyStauts status) {
        this.mMoneyStatus = status;
    }

    private void setSuffix(String mSuffix) {
        this.mSuffix = mSuffix;
    }

    private void setMoneyValue(String mMoneyStr) {
        this.mMoneyStr = mMoneyStr;
        this.mRawMoneyStr = mMoneyStr;
    }
}
