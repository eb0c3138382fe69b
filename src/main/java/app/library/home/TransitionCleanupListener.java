/*
 * Layout transition listener that waits until a transition ends with none still running. It then
 * removes itself from the container's transition and turns off layout transitions on that
 * container.
 */
package app.library.home;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class TransitionCleanupListener implements LayoutTransition.TransitionListener {
    public final ViewGroup container;

    public TransitionCleanupListener(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override
    public void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
        // A null transition, or one still running, leaves everything in place, so cleanup waits
        // for the last animation to end.
        if (layoutTransition != null && !layoutTransition.isRunning()) {
            LayoutTransition containerTransition = this.container.getLayoutTransition();
            if (containerTransition != null) {
                containerTransition.removeTransitionListener(this);
            }
            // Layout transitions are cleared even when the container no longer had one.
            this.container.setLayoutTransition(null);
        }
    }

    @Override
    public void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
    }
}
