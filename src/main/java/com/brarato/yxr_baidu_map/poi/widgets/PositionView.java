/*
 * Draws a round location dot sized to the smaller side of the view: a white disc of full radius
 * with a coloured disc of 70% of that radius on top, which leaves a white ring. The colour starts
 * at a fixed default, and setBgColor replaces it and redraws.
 */
package com.brarato.yxr_baidu_map.poi.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The user's location dot: a filled circle with a white ring, in the colour that setBgColor gives.
 */
public class PositionView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF553F"));
    }

    public void setBgColor(String color) {
        // Color.parseColor accepts only "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything else, so the leading # is required.
        paint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The single Paint is switched to white and then set back, so the chosen colour survives
        // every draw; in a 40 by 30 view the ring has radius 15 and the dot 10.5.
        int color = paint.getColor();
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(color);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.7f, paint);
    }
}
