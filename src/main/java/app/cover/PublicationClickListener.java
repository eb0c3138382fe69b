/*
 * Handles a click on a publication cell by telling the selector's listener the publication was
 * opened. It then refreshes the cell's selected flag.
 */
package app.cover;

import android.view.View;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

import app.dialog.IssueInfo;

public final class PublicationClickListener implements View.OnClickListener {

    public final PublicationSelector selector;
    public final IssueInfo publication;
    public final PublicationCell cell;

    public PublicationClickListener(PublicationSelector selector, IssueInfo publication, PublicationCell
            cell) {
        this.selector = selector;
        this.publication = publication;
        this.cell = cell;
    }

    @Override
    public final void onClick(View v) {
        PublicationSelector.SelectionListener listener = selector.listener;
        if (listener != null)
            listener.onPublicationOpened(publication);

        // Runs after onPublicationOpened, so any selection change made by the listener shows in
        // the cell.
        selector.updateSelected(cell, publication);
    }
}
