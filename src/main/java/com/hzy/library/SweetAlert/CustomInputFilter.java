/*
 * Input filter that strips surrogate characters and other-symbol characters from typed or pasted
 * text.
 */
package com.hzy.library.SweetAlert;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：去掉表情符号（代理对与符号类字符）
 */
public class CustomInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
                changed = true;
            } else {
                builder.append(c);
            }
        }
        // Returning null tells Android to accept the input unchanged; otherwise the kept
        // characters replace it. For example, a, an emoji stored as two surrogate chars, then b
        // becomes ab.
        return changed ? builder : null;
    }
}
