/*
 * LinearLayout that derives its height from its width alone.
 */
package com.ralvevan.moviemagnet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose height is 9/16 of its width, rounded: 300 wide gives 169 high.
 */
public class SixteenNineLinearLayout extends LinearLayout {

    public SixteenNineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored and replaced by an exact one; a width size of 0
        // gives a height of 0.
        int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) * 9f / 16f);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
