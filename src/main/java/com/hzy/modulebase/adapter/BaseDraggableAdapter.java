/*
 * Base class for BaseQuickAdapter lists that implement DraggableModule. The library supplies the
 * drag module, and its drag switch is set once from the edit flag at construction.
 */
package com.hzy.modulebase.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 可拖拽排序的列表适配器：edit 为 true 时允许拖拽
 */
public abstract class BaseDraggableAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> implements DraggableModule {

    public BaseDraggableAdapter(int layoutResId, List<T> data, boolean edit) {
        super(layoutResId, data);
        // Only the initial drag state is set here; nothing in this class changes it afterwards.
        getDraggableModule().setDragEnabled(edit);
    }

    public BaseDraggableAdapter(int layoutResId, boolean edit) {
        // Passes null as the initial data list, so the contents must be supplied later.
        this(layoutResId, null, edit);
    }
}
