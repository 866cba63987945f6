/*
 * A custom view that draws a grey track, a fill whose width follows progress, and centred white
 * text. Each setter stores its value and calls invalidate, so the change appears on the next draw.
 * Once finishLoad has run, the text and the green colour stay on completion whatever status is set
 * later.
 */
package com.jalvino.thailandtong.view.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download bar: the loaded part filled in green while loading, in orange while paused, with
 * its state and percentage written over it.
 */
public class FlikerProgressBar extends View {
    /**
     * Values for setStatus; any value other than STATUS_PAUSED draws as loading.
     */
    public static final int STATUS_PROGRESS = 1;
    public static final int STATUS_PAUSED = 2;

    private int status = STATUS_PROGRESS;
    private float progress;
    /**
     * Set only by finishLoad and never cleared here.
     */
    private boolean finished;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 14 times the screen density gives a 14dp text size in pixels.
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void finishLoad() {
        finished = true;
        invalidate();
    }

    /**
     * The text written over the bar.
     */
    public String getText() {
        if (finished) {
            return "下载完成";
        }
        // The progress is truncated, not rounded, so 42.9 shows as 42%.
        return (status == STATUS_PAUSED ? "已暂停 " : "下载中 ") + (int) progress + "%";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // Finishing overrides a pause, so a finished bar is always drawn green.
        paint.setColor(status == STATUS_PAUSED && !finished ? 0xFFFF9800 : 0xFF02CB73);
        // Progress above 100 is capped so the fill stops at the right edge. For example, width 300
        // at progress 40 fills 120 px, and 101 fills all 300.
        canvas.drawRect(0, 0, getWidth() * Math.min(progress, 100) / 100, getHeight(), paint);
        paint.setColor(Color.WHITE);
        // Subtracting ascent and descent and halving centres the text vertically. Ascent is
        // negative, so a height of 40 with ascent -13 and descent 3 gives a baseline at (40 + 13 -
        // 3) / 2 = 25.
        canvas.drawText(getText(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
    }
}
