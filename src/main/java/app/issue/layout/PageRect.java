/*
 * Represents an integer rectangle in page coordinates, stored as left, top, width and height. It
 * can be built from numbers, a RectF, four strings, or space-separated "left top width height"
 * text. Each text part parses as an int when it has no comma or dot, otherwise as a float
 * truncated toward zero; blank or unparseable parts become 0. parse wraps the text constructor and
 * returns null when it throws. Rect and RectF conversions derive right and bottom by adding width
 * and height, and equality compares all four fields.
 */
package app.issue.layout;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

public class PageRect {

    public int left;
    public int top;
    public int width;
    public int height;

    public PageRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    /**
     * Splits on single spaces and reads the first four parts, ignoring extra parts. Too few parts
     * throws, and a double space yields an empty part that reads as 0: "0  0 10 10" gives left 0,
     * top 0, width 0, height 10.
     */
    public PageRect(String box) {
        final String[] arr = box.split(" ");
        setBounds(arr[0], arr[1], arr[2], arr[3]);
    }

    /**
     * Returns null instead of throwing, e.g. for "0 0 10" with only three parts.
     */
    public static PageRect parse(String box) {
        try {
            return new PageRect(box);
        } catch (Exception e) {
            return null;
        }
    }

    public PageRect(String left, String top, String width, String height) {
        setBounds(left, top, width, height);
    }

    /**
     * Width and height are truncated after subtracting, so left 1.5 and right 4.2 give left 1 and
     * width 2.
     */
    public PageRect(RectF rect) {
        this.left = (int) rect.left;
        this.top = (int) rect.top;
        this.width = (int) rect.width();
        this.height = (int) rect.height();

    }

    public Rect toRect() {
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * Scales every edge, e.g. 10, 20, 30, 40 at scale 2 gives 20, 40, 80, 120.
     */
    public RectF toRectF(float scale) {
        return new RectF(left * scale, top * scale, (left + width) * scale, (top + height) * scale);
    }

    public final void setBounds(String left, String top, String width, String height) {
        this.left = parseCoordinate(left);
        this.top = parseCoordinate(top);
        this.width = parseCoordinate(width);
        this.height = parseCoordinate(height);
    }

    /**
     * "12" gives 12 and "-3.9" gives -3 through the float path. "1,5" and "abc" fail both parses
     * and give 0. A value too large for int fails the int parse, and the float cast clamps it to
     * Integer.MAX_VALUE.
     */
    public final int parseCoordinate(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        if (!value.contains(",") && !value.contains(".")) {
            try {
                return Integer.parseInt(value);
            } catch (Throwable t) {
            }
        }
        float floatValue;
        try {
            floatValue = Float.parseFloat(value);
        } catch (Throwable t) {
            return 0;
        }

        return (int) floatValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact PageRect class, so an instance of a subclass never equals a PageRect.
        if (o == null || PageRect.class != o.getClass()) {
            return false;
        }

        PageRect pageRect = (PageRect) o;

        if (left != pageRect.left) {
            return false;
        }
        if (top != pageRect.top) {
            return false;
        }
        if (width != pageRect.width) {
            return false;
        }
        if (height != pageRect.height) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = left;
        result = 31 * result + top;
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }

}
