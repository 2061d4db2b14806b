/*
 * A ViewPager that takes its height from the child at index 0 instead of filling the space
 * offered. onMeasure lets ViewPager measure first, then measures that child with the pager's own
 * specs and passes it to measureHeight, which applies the parent's limits.
 */
package com.solberix.tracker.master.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapContentHeightViewPager extends ViewPager {

    public WrapContentHeightViewPager(final Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        View firstChild = getChildAt(0);
        if (firstChild != null) {
            firstChild.measure(widthMeasureSpec, heightMeasureSpec);
        }

        int width = getMeasuredWidth();
        int height = measureHeight(heightMeasureSpec, firstChild);

        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY keeps the parent's size; AT_MOST caps the child's height, so with a 500 px limit a
     * 320 px child gives 320 and an 800 px child gives 500; UNSPECIFIED uses the child's height,
     * and no child gives 0.
     */
    private int measureHeight(final int heightMeasureSpec, final View firstChild) {
        int result = 0;
        final int mode = MeasureSpec.getMode(heightMeasureSpec);
        final int size = MeasureSpec.getSize(heightMeasureSpec);
        int childHeight = 0;
        if (firstChild != null) {
            childHeight = firstChild.getMeasuredHeight();
        }
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = childHeight;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }
}
