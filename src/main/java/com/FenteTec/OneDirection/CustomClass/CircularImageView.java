/*
 * Clips the image to a circle inset by the border width, then strokes a ring over the edge. Border
 * width starts at 0, so no ring is drawn until setBorderWidth is called.
 */
package com.FenteTec.OneDirection.CustomClass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image shown in a circle, with a ring of the given border width around it.
 */
public class CircularImageView extends AppCompatImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int borderWidth = 0;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.DKGRAY);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the shorter side. For a 100 by 80 view, cx is 50, cy is 40 and radius is
        // 40.
        float radius = Math.min(cx, cy);
        clip.reset();
        // The image is clipped a full border width in, and the ring is centred half a border in.
        // With radius 40 and border 4, the image reaches 36 and the stroke covers 36 to 40,
        // meeting the clip edge.
        clip.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
        // save and restore keep the clip away from the ring drawn afterwards.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
