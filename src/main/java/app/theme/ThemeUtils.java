package app.theme;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Reads values of the current theme's attributes.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * Returns the color the context's theme gives the attribute, or 0 if it gives none. The array
     * is recycled even if reading it fails.
     */
    public static int resolveThemeColor(Context context, int attr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return typedArray.getColor(0, 0);
        } finally {
            typedArray.recycle();
        }
    }
}
