/*
 * An edit text that puts a default input filter in place when it is constructed. Its setters can
 * later swap in filter sets for money input or for a length limit. Each setter replaces the whole
 * filter array through setFilters, so only the filters from the latest call apply. The money
 * setters also switch the input type to decimal numbers, and later setters leave that type in
 * place.
 */
package com.hzy.facerecognition.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.hzy.facerecognition.common.utils.MoneyValueFilter;
import com.hzy.library.SweetAlert.CustomInputFilter;

/**
 * 自定义输入框，统一设置输入过滤器
 */
public class MyEdittext extends AppCompatEditText {

    public MyEdittext(Context context) {
        super(context);
        init(context, null);
    }

    public MyEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs from every constructor after the superclass constructor, so it replaces any filters set
     * there, such as one from an XML maxLength. The attrs argument is not read.
     */
    private void init(Context context, AttributeSet attrs) {
        // 设置默认输入过滤器
        setFilters(new InputFilter[]{new CustomInputFilter()});
    }

    private static final int TEMP_POINT_SIZE = 1;// 小数点所占长度
    private static final int TEMP_DOT_SIZE = 2;// 默认小数位数

    /**
     * The length cap counts integer digits, two decimals and one point, so intSize 8 gives 8 + 2 +
     * 1 = 11 characters. MoneyValueFilter gets the same integer and decimal counts.
     */
    public void setMoneyFilter(int intSize) {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);// 限制输入数字格式
        setFilters(new InputFilter[]{
                new CustomInputFilter(),
                new InputFilter.LengthFilter(intSize + TEMP_DOT_SIZE + TEMP_POINT_SIZE),
                new MoneyValueFilter().setInt(intSize).setDigits(TEMP_DOT_SIZE)});
    }

    /**
     * Works like the one-argument form but takes the decimal count from the caller, so intSize 6
     * with digits 4 caps input at 6 + 4 + 1 = 11.
     */
    public void setMoneyFilter(int intSize, int digits) {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);// 限制输入数字格式
        setFilters(new InputFilter[]{
                new CustomInputFilter(),
                new InputFilter.LengthFilter(intSize + digits + TEMP_POINT_SIZE),
                new MoneyValueFilter().setInt(intSize).setDigits(digits)});
    }

    /**
     * Keeps the default filter and adds a plain length cap. Any input type set earlier stays as it
     * was.
     */
    public void setInputLength(int length) {
        setFilters(new InputFilter[]{new CustomInputFilter(), new InputFilter.LengthFilter(length)});
    }
}
