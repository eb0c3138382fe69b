/*
 * Click handler that asks the issue view model to open the newspaper with arguments 0 and true,
 * the counterpart of ModeOffClickListener's 2 and false.
 */
package app.library.home;

import android.view.View;

import app.catalog.presenter.IssueViewModel;

public final class ModeOnClickListener implements View.OnClickListener {
    public final IssueViewModel viewModel;
    
    public ModeOnClickListener(IssueViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(View view) {
        this.viewModel.openNewspaper(0, true);
    }
}
