/*
 * Input filter for amount fields. It extends DigitsKeyListener so that a sign and a decimal point
 * are accepted. It then refuses any edit that would give more than intLength integer digits or
 * more than digits decimal places; returning "" blocks the edit. setDigits and setInt return the
 * filter so calls can be chained.
 */
package com.hzy.facerecognition.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * 限制EditText中输入金额
 */
public class MoneyValueFilter extends DigitsKeyListener {

    private int digits = 2;//保留两位小数

    private int intLength = 8;

    private static final String UNIT_POINT = ".";

    private static final String FIRST_ZERO = "0";

    public MoneyValueFilter(){
        super(true,true);//第一个参数表示允许输入正负号，
                         //第二个参数表示允许输入小数点。
    }

    public MoneyValueFilter setDigits(int d){

        digits = d;

        return this;
    }

    public MoneyValueFilter setInt(int d){

        intLength = d;

        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The superclass first drops characters it does not allow; if it changed the input, the
        // checks below work on its output instead.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }
        int len = end - start;
        if (len == 0){
            return source;
        }

        //第一位输入小数点的处理
        if(UNIT_POINT.equals(source.toString()) && dstart==0){
            // A point typed at the very start becomes "0.", so the field never begins with a bare
            // point.
            return "0.";
        }

        //第一位为0时只能输入小数点
        if(!UNIT_POINT.equals(source.toString()) && FIRST_ZERO.equals(dest.toString())){
            // While the field holds only "0", anything but a point is refused, so "0" can become
            // "0." but never "05".
            return "";
        }

        int destLength = dest.length();

        if (dest.toString().contains(UNIT_POINT)) {//目前dest中有小数点

            int dpn = dest.toString().lastIndexOf(".");

            //在点的前面输入且整数部分已达最大长度
            if (dstart <= dpn && dpn == intLength) {

                return "";
            }


        } else {//目前没小数点

            //不能超过指定最大长度
            if(destLength - (dend - dstart) + len > intLength && !source.toString().contains(UNIT_POINT)){

                return "";
            }
        }

        //考虑dest里面带了小数点的情况下的删除问题
        //当dstart不是小数点后的第一位的时候，直接全部拼接返回
        //当dstart是小数点后的第一位的时候

        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                int dlen = destLength - (i + 1);//dest 小数点后面的个数

                if (dlen - (dend - dstart) + len <= digits) {
                    return new SpannableStringBuilder(source, start, end);
                } else {
                    return "";
                }

            }
        }

        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {

                // When the inserted text itself has a point, its decimals are the characters of
                // dest after dend plus those after the point in source.
                int dlen = destLength - dend;//保留原小数点右边数

                dlen += (end - (i + 1));//新小数点右边数

                if (dlen > digits) {

                    return "";

                } else {
                    break;
                }
            }
        }

        return new SpannableStringBuilder(source, start, end);
    }
}
