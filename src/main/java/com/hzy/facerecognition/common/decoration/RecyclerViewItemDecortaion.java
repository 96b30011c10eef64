package com.hzy.facerecognition.common.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space below each item.
 */
public class RecyclerViewItemDecortaion extends RecyclerView.ItemDecoration {
    private final int space;

    public RecyclerViewItemDecortaion(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = space;
    }
}
