package com.garnonia.apollon.coreframework.utils;

import java.text.DecimalFormat;

/**
 * 按 DecimalFormat 模式格式化数字，如 format("#0.00", 12.5) = "12.50"。
 */
public class FormatUtils {

    public static String format(String pattern, double value) {
        return new DecimalFormat(pattern).format(value);
    }

    public static String formatNumber(String pattern, double value) {
        return format(pattern, value);
    }
}
