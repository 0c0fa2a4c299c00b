package com.baijiahulian.tianxiao.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal rounding, half up, on the value's decimal form (so 1.05 rounds to 1.1).
 */
public class TXDecimalUtils {

    private TXDecimalUtils() {
    }

    public static double round(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Always shows exactly scale decimals, e.g. 12.5 with scale 2 gives "12.50".
     */
    public static String roundToString(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return String.valueOf(value);
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
