/*
 * ViewPager that draws its page indicator itself, after super.dispatchDraw, so the dots appear on
 * top of the pages. It draws one dot per adapter page and none when there is no adapter.
 */
package com.bratetra.basecomponet.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager of pictures with a row of circles at its bottom, the current page's filled.
 */
public class CircleIndicatorViewPager extends ViewPager {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleIndicatorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        float radius = 4 * getResources().getDisplayMetrics().density;
        // Dots have radius r = 4dp in pixels, and their centres are 6r apart, so the row spans
        // ((count-1)·6 + 2)·r and is centred. Example: density 2 gives r = 8; with 3 pages on a
        // 1080 px width the span is 112, and the centres fall at 492, 540 and 588. getScrollX is
        // added because the canvas scrolls with the pages, which keeps the dots fixed on screen.
        // The dots sit 3r above the bottom edge.
        float left = getScrollX() + (getWidth() - ((count - 1) * 6 + 2) * radius) / 2 + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == getCurrentItem() ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(left + i * radius * 6, getHeight() - radius * 3, radius, paint);
        }
    }
}
