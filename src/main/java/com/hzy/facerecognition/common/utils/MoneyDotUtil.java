/*
 * Formats numbers as money for display. A double is first rendered with DecimalFormat to six
 * decimals, or two for getShowNumForTwo. The text is then parsed as a BigDecimal and its trailing
 * zeros are stripped. Finally formatPlainNumber adds ".00" to whole numbers unless integer display
 * is requested.
 */
package com.hzy.facerecognition.common.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 金额显示格式化工具
 */
public class MoneyDotUtil {

    private static final String ZERO_SHOW = "0.00";
    private static final String ZERO_SIX = "0.000000";

    public static String getShowNum(double input) {
        return getShowNum(input, false);
    }

    public static String getShowNumForTwo(double input) {
        if (input == 0) {
            return ZERO_SHOW;
        }

        // Rounds to two decimals before stripping, e.g. 3.456 gives "3.46" and 3.0 gives "3.00"
        // then "3", which stays "3" because isShowInt is true here.
        String formatStr = new DecimalFormat("#0.00").format(input);
        return getShowNum(formatStr, true);
    }

    public static String getShowNum(double input, boolean isShowInt) {
        if (input == 0) {
            return isShowInt ? "0" : ZERO_SHOW;
        }

        // Six decimals, then stripped: 1.5 becomes "1.500000" then "1.5", and 2.0 becomes "2" then
        // "2.00" when isShowInt is false.
        String formatStr = new DecimalFormat("#0.000000").format(input);
        return getShowNum(formatStr, isShowInt);
    }

    public static String getShowNum(String input) {
        return getShowNum(input, false);
    }

    public static String getShowNum(String input, boolean isShowInt) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        if (ZERO_SIX.equals(input)) {
            return ZERO_SHOW;
        }

        // toPlainString avoids exponent form, e.g. "100.00" strips to 1E+2 but prints "100"; text
        // that is not numeric makes BigDecimal throw NumberFormatException.
        return formatPlainNumber(new BigDecimal(input.trim()).stripTrailingZeros().toPlainString(), isShowInt);
    }

    public static String formatPlainNumber(String str, boolean isShowInt) {
        //转string排除0带来的问题
        if (Check.isNumber(str) && Double.parseDouble(str) == 0) {
            return isShowInt ? "0" : ZERO_SHOW;
        }

        // 该正则表达式可以匹配所有的数字 包括负数
        Pattern pattern = Pattern.compile("^[-+]?[\\d]*$");
        // Matches an optionally signed run of digits, that is, a whole number with no decimal
        // part.
        if (pattern.matcher(str).matches()) {
            return isShowInt ? str : str + ".00";
        }

        return str;
    }

}
