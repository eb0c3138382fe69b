/*
 * Click listener that has the flow list view show its table of contents.
 */
package app.feed.listeners;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;

public final class TocClickListener implements View.OnClickListener {
    public final FlowBlockListView flowListView;

    @Override
    public final void onClick(View view) {
        FlowBlockListView flowListView2 = this.flowListView;
        // The looked-up toolbar_toc view is not kept; only the following call changes what is
        // shown.
        flowListView2.findViewById(R.id.toolbar_toc);
        flowListView2.showTableOfContents();
    }

    public TocClickListener(FlowBlockListView flowBlockListView) {
        this.flowListView = flowBlockListView;
    }
}
