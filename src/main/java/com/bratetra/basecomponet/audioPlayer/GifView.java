/*
 * Loops a decoded GIF: setMovieResource loads it, onMeasure sizes the view to the movie, and
 * onDraw picks the frame from elapsed time and schedules the next draw.
 */
package com.bratetra.basecomponet.audioPlayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated GIF resource in a loop, with android.graphics.Movie.
 */
public class GifView extends View {
    private Movie movie;
    /**
     * Uptime of the first draw since the movie was set; 0 means it has not started yet.
     */
    private long start;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        // Resetting start makes a new movie play from its first frame; requestLayout runs because
        // its size may differ.
        start = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        int duration = movie.duration();
        // Example: a duration of 1000 ms with 2350 ms elapsed gives time 350. A movie of duration
        // 0 stays at time 0 and is drawn once, without further invalidation.
        movie.setTime(duration > 0 ? (int) ((now - start) % duration) : 0);
        movie.draw(canvas, 0, 0);
        if (duration > 0) {
            postInvalidateOnAnimation();
        }
    }
}
