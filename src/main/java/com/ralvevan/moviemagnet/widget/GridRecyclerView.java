/*
 * RecyclerView that fills in GridLayoutAnimationController parameters for each child as it is laid
 * out, in place of the plain list parameters that ViewGroup gives. The column count is read from
 * the layout manager's span count on every call. Any other layout manager falls back to the
 * default behaviour.
 */
package com.ralvevan.moviemagnet.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

/**
 * RecyclerView that gives its children grid positions, so a gridLayoutAnimation plays row by row
 * and column by column with a GridLayoutManager.
 */
public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        if (!(getLayoutManager() instanceof GridLayoutManager)) {
            super.attachLayoutAnimationParameters(child, params, index, count);
            return;
        }
        int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
        GridLayoutAnimationController.AnimationParameters animationParams = new GridLayoutAnimationController.AnimationParameters();
        animationParams.count = count;
        animationParams.index = index;
        animationParams.columnsCount = columns;
        // Rounds up: 20 children in 3 columns give 7 rows, with two cells in the last row.
        animationParams.rowsCount = (count + columns - 1) / columns;
        // Index 7 with 3 columns lands at row 2, column 1.
        animationParams.column = index % columns;
        animationParams.row = index / columns;
        params.layoutAnimationParameters = animationParams;
    }
}
