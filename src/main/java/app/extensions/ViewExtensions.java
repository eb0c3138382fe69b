package app.extensions;

import android.view.View;

/**
 * View helpers shared by the account screens.
 */
public final class ViewExtensions {

    private ViewExtensions() {
    }

    /**
     * Shows the view, or hides it without keeping its space.
     */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
