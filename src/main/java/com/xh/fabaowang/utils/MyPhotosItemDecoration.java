/*
 * Gives every grid cell 5 dp of space on each side, so two neighbouring cells sit 10 dp apart and
 * the outer edges get 5 dp.
 */
package com.xh.fabaowang.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps around the cells of a grid.
 */
public class MyPhotosItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = DisplayUtils.dp2px(view.getContext(), 5);
        outRect.set(space, space, space, space);
    }
}
