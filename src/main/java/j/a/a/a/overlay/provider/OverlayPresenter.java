/*
 * Contract for overlays attached to a parent ViewGroup for a Campaign and Anchor, plus a release
 * call and a creating Provider.
 */
package j.a.a.a.overlay.provider;

import android.view.ViewGroup;

import app.comments.Campaign;

public interface OverlayPresenter {
    void attach(ViewGroup parent, Campaign campaign, Anchor anchor);
    void release();

    interface Anchor {
    }

    interface Provider {
        OverlayPresenter create();
    }
}
