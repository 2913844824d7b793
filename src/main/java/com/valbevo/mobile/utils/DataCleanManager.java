package com.valbevo.mobile.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size texts for the cache row of the settings screen.
 */
public class DataCleanManager {

    /**
     * The byte count as text: "0K" below 1 KB, else KB, MB, GB or TB with two decimals,
     * e.g. 1536 gives "1.50KB".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return twoDecimals(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return twoDecimals(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return twoDecimals(gigaByte) + "GB";
        }
        return twoDecimals(teraBytes) + "TB";
    }

    private static String twoDecimals(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
