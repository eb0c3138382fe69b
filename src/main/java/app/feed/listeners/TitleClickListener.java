/*
 * Shared, stateless click listener that posts a Title toolbar event on the app RxBus; the clicked
 * view is not sent.
 */
package app.feed.listeners;

import android.view.View;

import app.rx.RxBus;
import app.subscription.events.ToolbarButton;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;

public final class TitleClickListener implements View.OnClickListener {
    public static final TitleClickListener instance = new TitleClickListener();

    @Override
    public final void onClick(View view) {
        int i = IssueTextView.DEFAULT_POSITION;
        RxBus rxBus = RxBus.instance;
        ToolbarButton toolbarButton = new ToolbarButton(ToolbarButton.ToolbarAction.Title);
        // Goes straight onto the bus subject, so every current subscriber receives it.
        rxBus.subject.onNext(toolbarButton);
    }
}
