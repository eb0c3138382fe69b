/*
 * Rx consumer that finishes the bound reader activity when an event arrives, unless it is already
 * finishing. BaseReaderActivity subscribes it to SessionMarker events on the main thread in SDK
 * mode.
 */
package app.gallery;

import android.app.Activity;

import io.reactivex.functions.Consumer;

public final class FinishOnEventConsumer implements Consumer<Object> {
    public final BaseReaderActivity activity;

    @Override
    public final void accept(Object obj) {
        Activity activity = this.activity;
        BaseReaderActivity.SessionMarker sessionMarker = (BaseReaderActivity.SessionMarker) obj;
        if (activity.isFinishing()) {
            return;
        }
        activity.finish();
    }

    public FinishOnEventConsumer(BaseReaderActivity activity) {
        this.activity = activity;
    }
}
