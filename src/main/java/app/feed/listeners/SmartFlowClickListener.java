/*
 * Click listener that opens the catalog filter for all newspapers, using the smart flow's dialog
 * router when it has one and otherwise the router found from the list view's context.
 */
package app.feed.listeners;

import android.view.View;

import app.di.AppContainer;
import app.nav.Navigator;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;

public final class SmartFlowClickListener implements View.OnClickListener {
    public final FlowBlockListView flowListView;
    public final NativeSmartFlow smartFlow;

    @Override
    public final void onClick(View view) {
        FlowBlockListView flowBlockListView = this.flowListView;
        NativeSmartFlow nativeSmartFlow = this.smartFlow;
        // Read at click time, so a dialog router set after this listener was created is still
        // used.
        com.bluelinelabs.conductor.Router dialogRouter = nativeSmartFlow.dialogRouter;
        if (dialogRouter == null) {
            dialogRouter = Navigator.findRouter(flowBlockListView.getContext());
        }
        // The filter and both boolean arguments match what HomeFeedTouchListener passes, so both
        // entry points open the same filter.
        AppContainer.getInstance().getHostConfig().openCatalogFilter(dialogRouter, new NewspaperFilter(NewspaperFilter.FilterMode.All), false, true);
    }

    public SmartFlowClickListener(FlowBlockListView flowBlockListView, NativeSmartFlow nativeSmartFlow) {
        this.flowListView = flowBlockListView;
        this.smartFlow = nativeSmartFlow;
    }
}
