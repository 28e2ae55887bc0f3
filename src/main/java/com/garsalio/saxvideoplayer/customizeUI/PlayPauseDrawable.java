/*
 * Draws two four-point shapes whose corners are interpolated between the play and pause layouts by
 * fraction, from 0 for play to 1 for pause. showPlay and showPause set the drawable level and
 * either jump fraction straight there or animate it from its current value. Each animation step
 * calls invalidateSelf, so draw rebuilds the path. The shapes are scaled to the bounds, so the
 * icon fills whatever rectangle it is given.
 */
package com.garsalio.saxvideoplayer.customizeUI;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A white play triangle (level 0) or pause bars (level 10000), morphing from one to the other when animated.
 */
public class PlayPauseDrawable extends Drawable {

    // Two quadrilaterals, x and y as fractions of the bounds: the halves of the triangle, and the two bars.
    private static final float[] PLAY = {.2f, 0, .6f, .25f, .6f, .75f, .2f, 1, .6f, .25f, 1, .5f, 1, .5f, .6f, .75f};
    /**
     * Matches PLAY point for point, so index i in one array pairs with index i in the other; here
     * the points form the left and right bars.
     */
    private static final float[] PAUSE = {.1f, 0, .4f, 0, .4f, 1, .1f, 1, .6f, 0, .9f, 0, .9f, 1, .6f, 1};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * 0 draws play and 1 draws pause; values in between are the morph.
     */
    private float fraction;
    private ValueAnimator animator;

    public PlayPauseDrawable() {
        paint.setColor(Color.WHITE);
    }

    public void showPlay(boolean animate) {
        show(0, animate);
    }

    public void showPause(boolean animate) {
        show(10000, animate);
    }

    private void show(int level, boolean animate) {
        setLevel(level);
        if (animator != null) {
            // Cancels a running morph so it stops writing fraction; the new morph starts from
            // wherever that one stopped.
            animator.cancel();
        }
        if (animate) {
            // Starts from the current fraction, so reversing mid-morph continues smoothly:
            // pressing pause at 0.4 animates from 0.4 to 1.
            animator = ValueAnimator.ofFloat(fraction, level / 10000f);
            animator.addUpdateListener(animation -> {
                fraction = (float) animation.getAnimatedValue();
                invalidateSelf();
            });
            animator.start();
        } else {
            fraction = level / 10000f;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        path.reset();
        for (int i = 0; i < PLAY.length; i += 2) {
            // Linear interpolation per coordinate: at fraction 0.5 the first x is .2 + (.1 - .2) *
            // .5 = .15 of the width from the left.
            float x = bounds.left + bounds.width() * (PLAY[i] + (PAUSE[i] - PLAY[i]) * fraction);
            float y = bounds.top + bounds.height() * (PLAY[i + 1] + (PAUSE[i + 1] - PLAY[i + 1]) * fraction);
            // Every 8 floats (4 points) begin a new subpath, which gives the two shapes; the fill
            // closes each shape without an explicit close.
            if (i % 8 == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
