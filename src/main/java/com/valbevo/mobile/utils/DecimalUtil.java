package com.valbevo.mobile.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact arithmetic on prices and counts given as decimal strings. An empty or null string counts
 * as 0.
 */
public class DecimalUtil {

    /** a + b, e.g. "0.00" + "25.00" gives "25.00". */
    public static String add(String a, String b) {
        return toDecimal(a).add(toDecimal(b)).toPlainString();
    }

    /** a * b, e.g. "12.50" * "2" gives "25.00". */
    public static String multiply(String a, String b) {
        return toDecimal(a).multiply(toDecimal(b)).toPlainString();
    }

    /** a * b rounded half-up to scale decimals, e.g. ("12.34", "100", 0) gives "1234". */
    public static String multiplyWithScale(String a, String b, int scale) {
        return toDecimal(a).multiply(toDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal toDecimal(String value) {
        if (value == null || value.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(value.trim());
    }
}
