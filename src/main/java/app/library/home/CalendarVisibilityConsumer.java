/*
 * RxJava consumer that shows or hides a calendar view and, when showing it, connects it to the
 * issue dates of the selected publication. On true it reads the view model's order state, builds a
 * (service, cid) key, gets that key's stream from the latest-issues repository, requests its first
 * page and subscribes the calendar to the stream. On false it only hides the view. The
 * subscription is stored on the view model, so each later show replaces the one before.
 */
package app.library.home;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.view.CalendarView;

import app.dialog.OrderHelper;
import app.catalog.LatestIssuesRepository;
import app.catalog.presenter.CalendarDataConsumer;
import app.catalog.presenter.CalendarDateListener;
import app.catalog.presenter.IssueViewModel;

import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

public final class CalendarVisibilityConsumer implements Consumer {
    public final CalendarView calendarView;
    public final OrderController fragment;
    public final IssueViewModel viewModel;
    
    public CalendarVisibilityConsumer(OrderController fragment, IssueViewModel viewModel, CalendarView calendarView) {
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.calendarView = calendarView;
    }

    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        if (bool.booleanValue()) {
            IssueViewModel issueViewModel = this.viewModel;
            CalendarView view = this.calendarView;
            this.fragment.getActivity();
            Objects.requireNonNull(issueViewModel);
            OrderHelper.OrderState orderState = issueViewModel.result;
            IssueDateInfo issueDateInfo = orderState.issueDate;
            // Without a chosen issue date the calendar is still made visible, but it gets no data
            // source or date listener.
            if (issueDateInfo != null && issueDateInfo.date != null) {
                Service service = orderState.service;
                String cid = orderState.cid;
                // One key serves the stream, the first-page load and the date listener, so all
                // three refer to the same publication.
                Pair key = new Pair<>(service, cid);
                Observable issueDates = issueViewModel.latestIssuesRepository.latestIssuesSubject(key);
                issueViewModel.latestIssuesRepository.loadFirstPage(key, null);
                // Drop the previous calendar subscription before starting a new one
                Disposable disposable = issueViewModel.calendarDisposable;
                if (disposable != null) {
                    disposable.dispose();
                    issueViewModel.calendarDisposable = null;
                }
                // Dates are fetched on the io scheduler and delivered on the Android main thread
                // before they reach the consumer that holds the calendar view.
                issueViewModel.calendarDisposable = issueDates.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CalendarDataConsumer<>(issueViewModel, view), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                view.setListener(new CalendarDateListener(issueViewModel, key));
            }
        }
        // 0 and 8 are View.VISIBLE and View.GONE. Visibility is set after the wiring above.
        this.calendarView.setVisibility(bool.booleanValue() ? 0 : 8);
    }
}
