/*
 * Receives filter-row selections from FilterListAdapter for a downloaded-items panel, keeping only
 * the panel; selecting any row always throws UninitializedPropertyAccessException.
 */
package app.issue.opener;

import android.content.Context;

import com.evsanor.pressreader.android.mylibrary.DownloadedFilterPanelView;

public final class DownloadedFilterListener implements FilterListAdapter.SelectionListener {

    private final DownloadedFilterPanelView panel;

    public DownloadedFilterListener(DownloadedFilterPanelView panel, Context context) {
        this.panel = panel;
    }

    /**
     * The chosen item is never read, so the panel is not updated on selection.
     */
    @Override
    public void onSelected(FilterItem item) {
        // The panel's "model" property is read before it has been initialized
        throw new kotlin.UninitializedPropertyAccessException("lateinit property model has not been initialized");
    }
}
