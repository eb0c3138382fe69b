/*
 * Pairs a view with a visibility flag; holds no behavior.
 */
package app.state;

import android.view.View;

public class ViewFlag {
    public View view;
    public boolean visible;

    public ViewFlag(View view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }
}
