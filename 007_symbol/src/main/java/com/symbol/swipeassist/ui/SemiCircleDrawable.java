/*
 * Draws a filled half-oval by doubling the bounds along the chosen direction into a full oval,
 * then drawing the half of that oval that falls back inside the bounds. The paint is set once in
 * the constructor, and later alpha and colour filter changes go straight to it.
 */
package com.symbol.swipeassist.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with half an oval in one colour, the curved side towards the given direction
 * (the rounded top edge of the full-screen scan area).
 */
public class SemiCircleDrawable extends Drawable {

    public enum Direction { LEFT, TOP, RIGHT, BOTTOM }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Direction direction;
    /**
     * Reused by each draw call instead of being allocated on every frame.
     */
    private final RectF oval = new RectF();

    public SemiCircleDrawable(int color, Direction direction) {
        this.direction = direction;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float start;
        switch (direction) {
            case TOP:
                // For TOP with bounds 0,0,100,50 the oval is 0,0,100,100. The arc sweeps from 180
                // to 360 degrees, measured clockwise from the right-hand side, which is the oval's
                // upper half and lies exactly within the bounds.
                oval.set(b.left, b.top, b.right, b.bottom + b.height());
                start = 180;
                break;
            case BOTTOM:
                oval.set(b.left, b.top - b.height(), b.right, b.bottom);
                start = 0;
                break;
            case LEFT:
                oval.set(b.left, b.top, b.right + b.width(), b.bottom);
                start = 90;
                break;
            default:
                oval.set(b.left - b.width(), b.top, b.right, b.bottom);
                start = 270;
                break;
        }
        canvas.drawArc(oval, start, 180, true, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // The corners outside the curve stay transparent and setAlpha can lower the fill, so the
        // drawable is not reported as opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
