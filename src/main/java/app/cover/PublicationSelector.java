/*
 * Holds the listener that decides selection, opens publications and loads covers. It sets a cell's
 * selected state from that listener.
 */
package app.cover;

import java.util.Objects;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

import app.dialog.IssueInfo;

public final class PublicationSelector {

    public SelectionListener listener;

    public CoverLoader loader = new CoverLoader();

    public final void updateSelected(PublicationCell cell, IssueInfo publication)
    {
        Objects.requireNonNull(cell, "cell");
        Objects.requireNonNull(publication, "publication");

        SelectionListener listener = this.listener;
        // With no listener, the cell is always shown unselected.
        cell.setSelected(listener != null ? listener.isSelected(publication) : false);
    }

    /**
     * Also a LoaderCallback, so one object decides selection and loads covers.
     */
    public interface SelectionListener extends CoverLoader.LoaderCallback {
        boolean isSelected(IssueInfo issueInfo);

        void onPublicationOpened(IssueInfo issueInfo);
    }
}
