/*
 * Pre-draw listener that runs the given action before every draw pass and returns true so drawing
 * always proceeds.
 */
package app.authorization.social;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final Function0 action;

    public PreDrawListener(Function0 action) {this.action = action;}

    @Override
    public final boolean onPreDraw() {
        this.action.invoke();
        return true;
    }
}
