package app.library.home;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout transition listener that removes itself and turns off animated layout changes on its
 * container once a transition ends and nothing is still running.
 */
public final class SelfRemovingTransitionListener implements LayoutTransition.TransitionListener {
    public final ViewGroup container;

    public SelfRemovingTransitionListener(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override
    public void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
        // Checking that the container still has a transition makes the cleanup run once. Later
        // callbacks find null and do nothing.
        if (layoutTransition != null && !layoutTransition.isRunning() && this.container.getLayoutTransition() != null) {
            this.container.getLayoutTransition().removeTransitionListener(this);
            this.container.setLayoutTransition(null);
        }
    }

    @Override
    public void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
    }
}
