/*
 * A Runnable that applies a color filter to one compound drawable of an action menu item view, so
 * the tint can be applied later. getCompoundDrawables returns the left, top, right and bottom
 * drawables, and index picks one. mutate keeps the filter off other drawables that share the same
 * state.
 */
package app.ui.misc;

import android.graphics.PorterDuffColorFilter;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ColorFilterRunnable implements Runnable {
    public final View view;
    public final int index;
    public final PorterDuffColorFilter colorFilter;

    public ColorFilterRunnable(View view, int i, PorterDuffColorFilter porterDuffColorFilter) {
        this.view = view;
        this.index = i;
        this.colorFilter = porterDuffColorFilter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View view = this.view;
        int i = this.index;
        PorterDuffColorFilter porterDuffColorFilter = this.colorFilter;
        ((ActionMenuItemView) view).getCompoundDrawables()[i].mutate().setColorFilter(porterDuffColorFilter);
    }
}
