/*
 * Holds the corner radius, stroke and corner style for a rounded shape, filled from XML attributes
 * by readAttributes. The radius is either an absolute dimension or a fraction of a side length,
 * and resolveRadius turns it into pixels for a given side.
 */
package app.ui.misc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.gallery.StyleableIds;

public class CornerAttributes {
    public Corners corners = Corners.RoundAllCorners;
    public Paint fillPaint;
    public Paint strokePaint;
    public float cornerRadius;
    public RadiusUnit radiusUnit;
    public int strokeWidth;
    public int strokeColor;
    public int padding;
    public int margin;
    public int alpha;
    public int elevation;

    /**
     * For RELATIVE the fraction is capped at 1. For example, 0.25 on a 200 px side gives 50, and
     * 1.5 gives 200. Any other unit, including an unset one, returns the stored value unchanged.
     */
    public float resolveRadius(int side) {
        float f = this.cornerRadius;
        return this.radiusUnit == RadiusUnit.RELATIVE ? Math.min(1.0f, f) * ((float) side) : f;
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, StyleableIds.textStyleables);
        TypedValue value = new TypedValue();
        if (obtainStyledAttributes.getValue(2, value)) {
            int i = value.type;
            // Type 5 is TypedValue.TYPE_DIMENSION and 4 is TYPE_FLOAT. Any other type leaves the
            // radius and unit as they were.
            if (i == 5) {
                this.cornerRadius = obtainStyledAttributes.getDimension(2, 0.0f);
                this.radiusUnit = RadiusUnit.ABSOLUTE;
            } else if (i == 4) {
                this.cornerRadius = obtainStyledAttributes.getFloat(2, 0.0f);
                this.radiusUnit = RadiusUnit.RELATIVE;
            }
        }
        this.strokeWidth = (int) obtainStyledAttributes.getDimension(1, 0.0f);
        this.strokeColor = obtainStyledAttributes.getColor(0, 0);
        // When attribute 3 is true, only the top corners are rounded; when it is false or missing,
        // all corners are.
        this.corners = obtainStyledAttributes.getBoolean(3, false) ? Corners.RoundTopCorners : Corners.RoundAllCorners;
        // Recycled last because a TypedArray must not be read after recycling.
        obtainStyledAttributes.recycle();
    }

    public enum Corners {
        RoundAllCorners,
        RoundTopCorners
    }

    public enum RadiusUnit {
        ABSOLUTE,
        RELATIVE
    }

    public CornerAttributes() {
        // Flag 1 is ANTI_ALIAS_FLAG; the stroke paint copies the fill paint's settings as they are
        // at this point.
        Paint paint = new Paint(1);
        this.fillPaint = paint;
        this.strokePaint = new Paint(paint);
    }
}
