/*
 * Configures a RecyclerView either as a vertical list with a RecyclerViewItemDecortaion sized by
 * itemHeight, or as a vertical grid with spanCount columns.
 */
package com.hzy.facerecognition.common.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hzy.facerecognition.common.decoration.RecyclerViewItemDecortaion;

/**
 * addItemDecoration adds a new decoration on every call, so calling setLinearLayoutManager twice
 * on one view stacks two decorations; the grid setup adds none.
 */
public class RecyclerViewUtils {

    /**
     * 设置RecycleView垂直方向设置
     *
     * @param context
     * @param view
     * @param itemHeight 设置itemView的height高度
     */
    public static void setLinearLayoutManager(Context context, RecyclerView view, int itemHeight) {
        //设置RecyclerView垂直,默认情况下是垂直的
        view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        //添加分割线，可以根据具体需求添加分隔线高度
        view.addItemDecoration(new RecyclerViewItemDecortaion(itemHeight));
    }

    /**
     * 设置RecycleView网格格式
     *
     * @param context
     * @param view
     * @param spanCount 设置几列
     */
    public static void setGridLayoutManager(Context context, RecyclerView view, int spanCount) {
        //设置RecyclerView网格格式
        view.setLayoutManager(new GridLayoutManager(context, spanCount, LinearLayoutManager.VERTICAL, false));
    }
}
