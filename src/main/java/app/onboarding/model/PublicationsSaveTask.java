/*
 * Runnable that applies a stored selection by calling setSelected on the target's view model with
 * the target's selected flag and issue, read when it runs.
 */
package app.onboarding.model;

public final class PublicationsSaveTask implements Runnable {
    public final PublicationsViewModel.SelectionTarget task;

    public PublicationsSaveTask(PublicationsViewModel.SelectionTarget selectionTarget) {
        this.task = selectionTarget;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PublicationsViewModel.SelectionTarget selectionTarget = this.task;
        selectionTarget.viewModel.setSelected(selectionTarget.selected, selectionTarget.issue);
    }
}
