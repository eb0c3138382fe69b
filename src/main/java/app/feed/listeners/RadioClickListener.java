/*
 * When clicked, publishes the Radio toolbar action through the list view, leaving the response to
 * whatever handles published events; a null list view throws at click time.
 */
package app.feed.listeners;

import android.view.View;

import app.subscription.events.ToolbarButton;

import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;

import java.util.Objects;

public final class RadioClickListener implements View.OnClickListener {
    public final FlowBlockListView listView;

    @Override
    public final void onClick(View view) {
        FlowBlockListView listView = this.listView;
        Objects.requireNonNull(listView);
        listView.publishEvent(ToolbarButton.ToolbarAction.Radio);
    }

    public RadioClickListener(FlowBlockListView listView) {
        this.listView = listView;
    }
}
