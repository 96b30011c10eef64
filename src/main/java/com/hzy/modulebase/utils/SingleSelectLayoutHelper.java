/*
 * Makes a set of views act as a single-choice group keyed by tags, using View.setSelected. init
 * wires the clicks and marks the default. A click goes through setSelect, which asks the optional
 * listener before marking anything.
 */
package com.hzy.modulebase.utils;

import android.view.View;

/**
 * 一组 View 单选（如底部导航）：每个 View 对应一个 tag，监听返回 true 时拦截本次选中
 */
public class SingleSelectLayoutHelper<T> {

    public interface OnSelectListener<T> {
        boolean onSelect(T tag);
    }

    private View[] views;
    private T[] tags;
    private OnSelectListener<T> selectListener;

    /**
     * views and tags are parallel arrays of the same length, and each tags[i] must be non-null.
     * The default is marked without consulting the listener.
     */
    public void init(View[] views, T[] tags, T defaultTag) {
        this.views = views;
        this.tags = tags;
        for (int i = 0; i < views.length; i++) {
            T tag = tags[i];
            views[i].setOnClickListener(v -> setSelect(tag));
        }
        markSelected(defaultTag);
    }

    public void setSelectListener(OnSelectListener<T> selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelect(T tag) {
        // Example: with tags {home, me}, if the listener returns true for me, home stays selected.
        if (selectListener == null || !selectListener.onSelect(tag)) {
            markSelected(tag);
        }
    }

    public void setSelectPosition(T tag) {
        setSelect(tag);
    }

    private void markSelected(T tag) {
        for (int i = 0; i < views.length; i++) {
            // Exactly the views whose tag equals the chosen one become selected, so an unknown tag
            // clears them all.
            views[i].setSelected(tags[i].equals(tag));
        }
    }
}
