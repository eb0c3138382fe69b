/*
 * Gives a presenter a fixed list of issue dates and binds the calendar popup to it. It then fires
 * the calendar view's date listener directly and checks both the popup's callback and the
 * presenter's remembered date.
 */
package app.publications.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import app.catalog.LatestIssuesRepository;
import app.catalog.issues.IssueDatesPresenter;
import app.dialog.Resource;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.subjects.BehaviorSubject;
import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The issue calendar of a publication's details: a picked date goes to the listener and is kept. */
@RunWith(RobolectricTestRunner.class)
public class CalendarPopupTest {

    @Test
    public void pickedDateReachesListenerAndPresenter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A device with its service stored (start-up stores it once the server answers).
        app.dialog.ServiceRepository services = app.di.AppContainer.getInstance().getSyncManager();
        // The service is stored enabled under the name from the repository's general info, so a
        // lookup by that name finds it.
        com.evsanor.pressreader.android.core.Service service = new com.evsanor.pressreader.android.core.Service();
        service.setName(services.generalInfo.serviceName);
        service.enabled = true;
        services.servicesById.put(service.getName(), service);
        // The presenter gets an id and a new repository; its issues subject is replaced below with
        // fixed data.
        IssueDatesPresenter presenter = new IssueDatesPresenter("abc1", new LatestIssuesRepository());
        List<IssueDateInfo> dates = new ArrayList<>();
        for (long t : new long[] {2000L, 1000L}) {
            IssueDateInfo info = new IssueDateInfo();
            // Each value is a day count: t times 86400000 ms is t days after the epoch, listed
            // newest first (day 2000, then day 1000).
            info.date = new Date(t * 86400000L);
            dates.add(info);
        }
        // A behavior subject replays its value to the subscriber that bind adds, so the popup gets
        // the dates as soon as it binds.
        presenter.issuesSubject = BehaviorSubject.createDefault(new Resource.Success<>(dates, false));
        List<Date> picked = new ArrayList<>();
        CalendarPopup popup = new CalendarPopup(activity, null, d -> { picked.add(d); return Unit.INSTANCE; });
        popup.bind(presenter);
        // Drains the main looper so the dates reach the calendar before a day is picked.
        ShadowLooper.idleMainLooper();

        // Picks the second and older date, day 1000.
        Date date = dates.get(1).date;
        popup.calendarView.getListener().onDateSelected(date);
        assertEquals(1, picked.size());
        assertSame(date, picked.get(0));
        // The same instance, not just an equal date: the presenter keeps the very Date passed to
        // the listener.
        assertSame(date, presenter.lastIssueDate);
    }
}
