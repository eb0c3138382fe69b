/*
 * Connects calendar date picks to the issue view model. The picked date becomes both the result's
 * issue date and the newspaper's date, the issue is loaded again, and the new date is published on
 * the model's issue date subject. The repository decides whether picking is enabled for the stored
 * date range.
 */
package app.catalog.presenter;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.view.CalendarView;

import app.catalog2.Issue;

import java.util.Date;
import kotlin.Pair;
import kotlin.UninitializedPropertyAccessException;

public final class CalendarDateListener implements CalendarView.DateSelectionListener {
    public final IssueViewModel viewModel;
    public final Pair dateRange;

    public CalendarDateListener(IssueViewModel issueViewModel, Pair iVar) {
        this.viewModel = issueViewModel;
        this.dateRange = iVar;
    }

    @Override // com.evsanor.pressreader.android.view.CalendarView.DateSelectionListener
    public boolean isSelectionEnabled() {
        return this.viewModel.latestIssuesRepository.maybeLoadAllIssues(this.dateRange);
    }

    @Override // com.evsanor.pressreader.android.view.CalendarView.DateSelectionListener
    public void onDateSelected(Date date) {
        // Set before the newspaper check, so the result keeps the new date even when the throw
        // below happens.
        this.viewModel.result.issueDate = new IssueDateInfo(date);
        IssueViewModel issueViewModel = this.viewModel;
        Issue issue = issueViewModel.newspaper;
        if (issue == null) {
            throw new UninitializedPropertyAccessException("lateinit property newspaper has not been initialized");
        }
        issue.issueDate = date;
        issueViewModel.loadIssue();
        IssueViewModel issueViewModel2 = this.viewModel;
        issueViewModel2.getIssueDateSubject().onNext(issueViewModel2.result.issueDate);
    }
}
