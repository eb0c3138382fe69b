/*
 * Scroll-change listener that runs the given action every time the view tree reports a scroll.
 */
package app.authorization.social;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final Function0 action;

    public ScrollListener(Function0 action) {this.action = action;}

    @Override
    public final void onScrollChanged() {
        this.action.invoke();
    }
}
