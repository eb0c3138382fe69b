/*
 * No-argument Kotlin function that drives playback or article navigation for a
 * RadioListenFragment. Indices 0 and 1 skip to the next or previous item through the view model's
 * media transport controls. Indices 2 and 3 move the view model's article presenter to the
 * previous or next section. Each case returns Unit.
 */
package unnamed;

import android.support.v4.media.session.MediaControllerCompat;

import app.flow.article.ArticlePresenter;
import app.radio.player.listeners.RadioListenFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MediaControlAction extends Lambda implements Function0 {
    public final int caseIndex;
    public final Object target;

    public MediaControlAction(int i, Object obj) {
        super(0);
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // Function0
    public final Object invoke() {
        if (this.caseIndex == 0) {
            // Cases 0 and 1 reach the view model through the static
            // RadioListenFragment.getViewModel, and cases 2 and 3 through the instance getter.
            MediaControllerCompat.TransportControls transportControls = RadioListenFragment.getViewModel((RadioListenFragment) this.target).getTransportControls();
            // getTransportControls may return null; the skip is then dropped without error, and
            // Unit is still returned.
            if (transportControls != null) {
                transportControls.skipToNext();
            }
            return Unit.INSTANCE;
        } else if (this.caseIndex == 1) {
            MediaControllerCompat.TransportControls transportControls2 = RadioListenFragment.getViewModel((RadioListenFragment) this.target).getTransportControls();
            if (transportControls2 != null) {
                transportControls2.skipToPrevious();
            }
            return Unit.INSTANCE;
        } else if (this.caseIndex == 2) {
            ArticlePresenter articlePresenter = ((RadioListenFragment) this.target).getViewModel().presenter;
            // presenter is nullable; when there is no presenter the section change does nothing.
            if (articlePresenter != null) {
                articlePresenter.previousSection();
            }
            return Unit.INSTANCE;
        } else if (this.caseIndex == 3) {
            ArticlePresenter articlePresenter2 = ((RadioListenFragment) this.target).getViewModel().presenter;
            if (articlePresenter2 != null) {
                articlePresenter2.nextSection();
            }
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
