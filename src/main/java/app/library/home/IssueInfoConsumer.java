/*
 * RxJava consumer that refreshes the order screen's issue details whenever the stream emits; the
 * emitted value is ignored. It redraws the calendar, builds a filter from the view model for the
 * controller's subscription and binds it to the thumbnail, then sets the formatted issue date
 * text.
 */
package app.library.home;

import android.view.View;
import android.widget.TextView;

import app.catalog.filter.AllNewspapersFilter;
import app.catalog.presenter.IssueViewModel;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView;
import com.evsanor.pressreader.android.view.CalendarView;

import io.reactivex.functions.Consumer;

public final class IssueInfoConsumer implements Consumer {
    public final OrderController fragment;
    public final IssueViewModel viewModel;

    

    public IssueInfoConsumer(OrderController fragment, IssueViewModel viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object obj) {
        OrderThumbnailView thumbnailView;
        TextView issueDateView;
        

        // getView() can return null, so each of the three lookups checks both the root view and
        // the child it finds. If either is missing, that update is skipped without error.
        View view = this.fragment.getView();
        if (view != null) {
            CalendarView calendarView = view.findViewById(R.id.calendar_view);
            if (calendarView != null) {
                calendarView.refreshView();
            }
        }

        // The filter is built even when there is no view to show it in.
        AllNewspapersFilter filter = this.viewModel.createDownloadTask(this.fragment.getSubscription());

        View thumbnailParent = this.fragment.getView();
        if (thumbnailParent != null && (thumbnailView = thumbnailParent.findViewById(R.id.thumbnailView)) != null) {
            thumbnailView.bind(filter);
        }
        View dateParent = this.fragment.getView();
        if (dateParent != null && (issueDateView = dateParent.findViewById(R.id.issue_date)) != null) {
            issueDateView.setText(this.viewModel.formatDate());
        }
    }
}
