/*
 * Both touch handlers return false, so swipes never turn pages, and only code can change the page.
 * onMeasure sizes the pager to the child chosen by resetHeight, which is measured with no height
 * limit.
 */
package com.fenvatro.sdk.inner.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that only its tabs turn (no swiping), as tall as the page it shows.
 */
public class NoScrollViewPager extends ViewPager {

    private int heightPage;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Measures the pager to the height of that page next time. */
    public void resetHeight(int page) {
        // Starts at 0 until this is called. requestLayout makes the new height take effect.
        heightPage = page;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // An index at or past the child count leaves height at 0, so the parent's spec is used.
        if (heightPage < getChildCount()) {
            View page = getChildAt(heightPage);
            // UNSPECIFIED lets the child report its full content height.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = page.getMeasuredHeight();
        }
        // E.g. a child that measures 600 px gives EXACTLY 600. A child of height 0 falls back to
        // the incoming spec.
        super.onMeasure(widthMeasureSpec, height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Takes no touches, so the pager never drags.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so taps go to the page's own views.
        return false;
    }
}
