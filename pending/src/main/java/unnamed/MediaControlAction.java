package unnamed;

import android.support.v4.media.session.MediaControllerCompat;

import app.flow.article.ArticlePresenter;
import app.radio.player.listeners.RadioListenFragment;

import c1.o;
import c1.v.b.a;
import c1.v.c.m;

/**
 * Transport and section actions for the radio player; caseIndex 0 to 3 picks one, others throw.
 */
public final class MediaControlAction extends m implements a {
    public final int caseIndex;
    public final Object target;

    public MediaControlAction(int i, Object obj) {
        super(0);
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // c1.v.b.a
    public final Object invoke() {
        if (this.caseIndex == 0) {
            // Transport controls may be null while no media session is connected, in which case
            // the action is skipped.
            MediaControllerCompat.d transportControls = RadioListenFragment.getViewModel((RadioListenFragment) this.target).getTransportControls();
            if (transportControls != null) {
                transportControls.g();
            }
            return o.a;
        } else if (this.caseIndex == 1) {
            MediaControllerCompat.d transportControls2 = RadioListenFragment.getViewModel((RadioListenFragment) this.target).getTransportControls();
            if (transportControls2 != null) {
                transportControls2.h();
            }
            return o.a;
        } else if (this.caseIndex == 2) {
            // Section moves go through the article presenter and are skipped when none is
            // attached.
            ArticlePresenter articlePresenter = RadioListenFragment.getViewModel((RadioListenFragment) this.target).articlePresenter;
            if (articlePresenter != null) {
                articlePresenter.previousSection();
            }
            return o.a;
        } else if (this.caseIndex == 3) {
            ArticlePresenter articlePresenter2 = RadioListenFragment.getViewModel((RadioListenFragment) this.target).articlePresenter;
            if (articlePresenter2 != null) {
                articlePresenter2.nextSection();
            }
            return o.a;
        } else {
            // Every case returns Unit so the action fits a no-argument function type.
            throw null;
        }
    }
}
