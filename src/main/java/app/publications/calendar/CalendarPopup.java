/*
 * Popup window around a CalendarView for picking an issue date. bind subscribes the calendar to
 * the presenter's issuesSubject on the main thread. A Success fills the calendar with the issue
 * dates, and an Empty starts a full load from the repository for the presenter's service and
 * catalog id. Picking a date closes the popup, stores the date on the presenter, and then passes
 * it to the date listener or, without one, opens that issue through the host config on the router.
 * Dismissing clears the subscription, so new Resource values stop reaching the calendar until bind
 * is called again.
 */
package app.publications.calendar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.CalendarView;

import app.catalog.LatestIssuesRepository;
import app.catalog.issues.IssueDatesPresenter;
import app.di.AppContainer;
import app.dialog.Resource;
import app.view.util.AppUtils;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Consumer;
import com.bluelinelabs.conductor.Router;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public final class CalendarPopup extends PopupWindow {
    public final Router host;
    public final Function1<Date, Unit> dateListener;
    public final CompositeDisposable disposables;
    public final CalendarView calendarView;

    public CalendarPopup(Context context, Router host, Function1<? super Date, Unit> dateListener) {
        super(context);
        this.host = host;
        this.dateListener = (Function1<Date, Unit>) dateListener;
        disposables = new CompositeDisposable();
        calendarView = new CalendarView(context, null);
        setContentView(calendarView);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so phones wrap the calendar while tablets get
        // a fixed 400 dp width.
        setWidth(AppUtils.isTablet() ? AppUtils.dpToPx(400) : -2);
        setHeight(-2);
        setFocusable(true);
        // Colour 0 is fully transparent, so only the calendar view itself is visible.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public final void bind(final IssueDatesPresenter model) {
        disposables.add(model.issuesSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                Resource resource = (Resource) o;
                if (resource instanceof Resource.Success) {
                    calendarView.setData(model.lastIssueDate, (List) resource.getValue(), "", false);
                    calendarView.refreshView();
                } else if (resource instanceof Resource.Empty) {
                    LatestIssuesRepository latestIssuesRepository = model.repository;
                    Service service = model.service;
                    // checkNotNull throws when the presenter has no service, so an Empty result
                    // needs a presenter whose service is already set.
                    Intrinsics.checkNotNull(service);
                    latestIssuesRepository.maybeLoadAllIssues(new Pair<>(service, model.catalogId));
                }
            }
        }));
        this.calendarView.setListener(new CalendarView.DateSelectionListener() {
            @Override
            public boolean isSelectionEnabled() {
                LatestIssuesRepository latestIssuesRepository = model.repository;
                Service service = model.service;
                Intrinsics.checkNotNull(service);

                // Whether dates can be picked depends on maybeLoadAllIssues, which is called again
                // each time the calendar asks and can start a load as a side effect.
                return latestIssuesRepository.maybeLoadAllIssues(new Pair<>(service, model.catalogId));
            }

            @Override
            public void onDateSelected(Date date) {
                // Dismissing first also clears the issues subscription before the date is handed
                // on.
                dismiss();
                model.lastIssueDate = date;
                // The date listener takes priority; the router is used only when no listener was
                // given, and with neither, the date is only stored on the presenter.
                if (dateListener != null) {
                    dateListener.invoke(date);
                } else if (host != null) {
                    Objects.requireNonNull(AppContainer.getInstance(), "ServiceLocator.getInstance()").getHostConfig().openIssueOnDate(host, model.catalogId, date);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // clear() disposes the current subscription but keeps the container open, so a later bind
        // can add a new one.
        disposables.clear();
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (!AppUtils.isTablet()) {
            // 17 is Gravity.CENTER, so on phones the popup is centred in the window and the anchor
            // serves only to find the window.
            showAtLocation(anchor, 17, 0, 0);
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // On tablets the popup's top-left corner is placed at the anchor's top-left corner in
        // screen coordinates, so it covers the anchor rather than dropping below it.
        showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0], location[1]);
    }
}
