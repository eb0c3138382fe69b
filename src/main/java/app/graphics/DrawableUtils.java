package app.graphics;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Drawable measurements shared by the layout helpers.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * The drawable's own padding (for a shadow, how far it reaches past the content); an empty
     * rect when the drawable has none.
     */
    public static Rect getPaddingRect(Drawable drawable) {
        Rect padding = new Rect();
        drawable.getPadding(padding);
        return padding;
    }
}
