/*
 * Clips only the children's drawing, in dispatchDraw, so the layout's own background, drawn before
 * it, keeps square corners. The corner settings live in a CornerAttributes holder that starts with
 * an absolute radius unit, then reads the XML attributes in the second constructor.
 * setCornerRadius replaces both radius and unit and redraws.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ui.misc.CornerAttributes;

/**
 * Frame whose children are clipped to rounded corners: all four, or only the top two. The radius
 * is absolute, or relative to the shorter side.
 */
public class RoundedFrameLayout extends FrameLayout {
    public final CornerAttributes attributes = new CornerAttributes();
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();

    public RoundedFrameLayout(Context context) {
        super(context);
        attributes.radiusUnit = CornerAttributes.RadiusUnit.ABSOLUTE;
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributes.radiusUnit = CornerAttributes.RadiusUnit.ABSOLUTE;
        attributes.readAttributes(context, attrs);
    }

    public void setCornerRadius(float radius, CornerAttributes.RadiusUnit unit) {
        attributes.cornerRadius = radius;
        attributes.radiusUnit = unit;
        invalidate();
    }

    public void setCornerRadius(int radius, CornerAttributes.RadiusUnit unit) {
        setCornerRadius((float) radius, unit);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The shorter side is passed in so a relative radius can be resolved against it; a radius
        // of 0 or less draws the children unclipped.
        float radius = attributes.resolveRadius(Math.min(getWidth(), getHeight()));
        if (radius <= 0f) {
            super.dispatchDraw(canvas);
            return;
        }
        bounds.set(0f, 0f, getWidth(), getHeight());
        clipPath.reset();
        if (attributes.corners == CornerAttributes.Corners.RoundTopCorners) {
            // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the top two corners round.
            clipPath.addRoundRect(bounds, new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f}, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
        // Restoring to the saved count keeps the clip from reaching anything drawn after the
        // children.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
