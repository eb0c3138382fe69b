/*
 * Click handler that asks the issue view model to open the newspaper with arguments 2 and false;
 * ModeOnClickListener passes 0 and true instead.
 */
package app.library.home;

import android.view.View;

import app.catalog.presenter.IssueViewModel;

public final class ModeOffClickListener implements View.OnClickListener {
    public final IssueViewModel viewModel;
    
    public ModeOffClickListener(IssueViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(View view) {
        this.viewModel.openNewspaper(2, false);
    }
}
