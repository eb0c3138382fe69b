/*
 * Shared click listener that posts two toolbar events on the app RxBus: SetCurrentPage, then
 * PageSlider carrying the clicked view.
 */
package app.feed.listeners;

import android.view.View;

import app.rx.RxBus;
import app.subscription.events.ToolbarButton;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;

public final class PageEventClickListener implements View.OnClickListener {
    public static final PageEventClickListener instance = new PageEventClickListener();

    @Override
    public final void onClick(View view) {
        int i = IssueTextView.DEFAULT_POSITION;
        RxBus rxBus = RxBus.instance;
        ToolbarButton toolbarButton = new ToolbarButton(ToolbarButton.ToolbarAction.SetCurrentPage);
        // Posted first, so subscribers receive SetCurrentPage before the PageSlider event.
        rxBus.subject.onNext(toolbarButton);
        RxBus rxBus2 = RxBus.instance;
        ToolbarButton toolbarButton2 = new ToolbarButton(ToolbarButton.ToolbarAction.PageSlider, view);
        rxBus2.subject.onNext(toolbarButton2);
    }
}
