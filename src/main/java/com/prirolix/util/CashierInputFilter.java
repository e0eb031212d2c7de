/*
 * Checks each edit by building the text as it would read after the edit. Returning null keeps the
 * edit; returning "" drops it.
 */
package com.prirolix.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：只能输入数字和小数点，最多两位小数，不超过 MAX_VALUE
 */
public class CashierInputFilter implements InputFilter {

    private static final double MAX_VALUE = 100000;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        // 首位不能是小数点，小数最多两位
        if (!result.matches("\\d+(\\.\\d{0,2})?")) {
            return "";
        }
        // For example, "12.3" plus "4" gives "12.34" and passes, "12.345" fails the pattern, and
        // "100000.01" fails the limit.
        return Double.parseDouble(result) > MAX_VALUE ? "" : null;
    }
}
