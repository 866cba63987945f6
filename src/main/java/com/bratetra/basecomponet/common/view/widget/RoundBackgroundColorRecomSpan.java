/*
 * ReplacementSpan that reserves the text width plus one text size in getSize. draw then paints a
 * rounded rectangle from the line's top to its bottom and the text inset by half a text size. The
 * paint's colour is swapped while drawing and restored afterwards.
 */
package com.bratetra.basecomponet.common.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a badge: in textColor on a rounded rectangle of bgColor.
 */
public class RoundBackgroundColorRecomSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;

    public RoundBackgroundColorRecomSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Adds half a text size of padding on each side. Example: text size 20 and text width 60
        // give 80 px. The font metrics are left alone, so the line height doesn't change.
        return (int) (paint.measureText(text, start, end) + paint.getTextSize());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        float padding = paint.getTextSize() / 2;
        paint.setColor(bgColor);
        // The rectangle spans the same 80 px that getSize reserved; its corner radius equals the
        // padding, 10 in the example.
        canvas.drawRoundRect(new RectF(x, top, x + paint.measureText(text, start, end) + 2 * padding, bottom), padding, padding, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        // Restored because the same Paint goes on to draw the text that follows the span.
        paint.setColor(color);
    }
}
