/*
 * A shared click listener that posts a session marker event on the app-wide Rx bus for subscribers
 * to react to; NavigationTabs attaches its single instance to the SDK exit button.
 */
package app.navigation;

import android.view.View;

import app.gallery.BaseReaderActivity;
import app.rx.RxBus;

public final class ExitClickListener implements View.OnClickListener {
    public static final ExitClickListener INSTANCE = new ExitClickListener();

    public ExitClickListener() {
    }

    @Override
    public final void onClick(View view) {
        RxBus.instance.subject.onNext(new BaseReaderActivity.SessionMarker());
    }
}
