/*
 * Rounds doubles half up to a fixed number of decimals, either as text or as a double.
 */
package com.android.libs.util;

import java.math.BigDecimal;

/**
 * Number formatting; both methods round half up.
 */
public class FormatUtil {

    /**
     * The value with exactly {@code scale} decimals, e.g. (12.345, 2) gives "12.35".
     */
    public static String formatDecimal(double value, int scale) {
        // Going through Double.toString keeps the short decimal form, so 12.345 rounds to 12.35;
        // new BigDecimal(12.345) would hold the binary value just below it and give 12.34.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * The value rounded to 2 decimals.
     */
    public static double formatDouble2(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
