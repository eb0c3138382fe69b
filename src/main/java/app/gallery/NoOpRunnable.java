/*
 * Rx action whose run has no observable effect; the single INSTANCE can be shared by all callers.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import io.reactivex.functions.Action;

public final class NoOpRunnable implements Action {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
        String str = NewspaperView.handoffArticleId;
    }
}
