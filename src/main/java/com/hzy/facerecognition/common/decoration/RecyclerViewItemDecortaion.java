package com.hzy.facerecognition.common.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of itemHeight pixels below every item of a list.
 */
public class RecyclerViewItemDecortaion extends RecyclerView.ItemDecoration {
    private final int itemHeight;

    public RecyclerViewItemDecortaion(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = itemHeight;
    }
}
