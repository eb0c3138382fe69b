/*
 * Builds a CalendarView on the app theme, hands it issue dates through setData, draws it with
 * refreshView, and reads the header at child 0: its month title and the table in its switcher. The
 * second test calls setData twice and checks that a date list lying in another year moves the
 * calendar there, and that the previous button steps back one month.
 */
package com.evsanor.pressreader.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.widget.TableLayout;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.GregorianCalendar;

/** The issue calendar the catalog shows: given issue dates, it draws the selected issue's month. */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    @Test
    public void drawsTheMonthOfTheSelectedIssue() {
        // The application context is wrapped in the app's theme, as an activity would supply it.
        CalendarView view = new CalendarView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Pressreader), null);
        // GregorianCalendar months start at 0, so 2 is March: the dates are 5 and 20 March 2024.
        IssueDateInfo first = new IssueDateInfo(new GregorianCalendar(2024, 2, 5).getTime());
        IssueDateInfo second = new IssueDateInfo(new GregorianCalendar(2024, 2, 20).getTime());
        // The second date is the selected one; the empty string and false are passed as they
        // stand.
        view.setData(second.date, Arrays.asList(first, second), "", false);
        view.refreshView();

        CalendarView.CalendarHeaderLayout header = (CalendarView.CalendarHeaderLayout) view.getChildAt(0);
        assertEquals("March 2024", header.getMonthTitle().getText().toString());
        // The drawn month is a TableLayout with at least one row.
        assertTrue(((TableLayout) header.getSwitcher().getCurrentView()).getChildCount() > 0);
    }

    @Test
    public void newDatesOfAnotherYearMoveTheCalendarToThem() {
        CalendarView view = new CalendarView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Pressreader), null);
        // Month 2 is March, and below 5 is June and 4 is May, all in 2023 for the new list.
        IssueDateInfo march = new IssueDateInfo(new GregorianCalendar(2024, 2, 20).getTime());
        view.setData(march.date, Arrays.asList(march), "", false);
        IssueDateInfo june = new IssueDateInfo(new GregorianCalendar(2023, 5, 10).getTime());
        IssueDateInfo may = new IssueDateInfo(new GregorianCalendar(2023, 4, 10).getTime());
        // The selected date stays in March 2024, but this list holds only 2023 dates; the header
        // is expected to show June 2023.
        view.setData(march.date, Arrays.asList(june, may), "", false);
        view.refreshView();

        CalendarView.CalendarHeaderLayout header = (CalendarView.CalendarHeaderLayout) view.getChildAt(0);
        assertEquals("June 2023", header.getMonthTitle().getText().toString());
        // The previous button steps one month back, from June to May 2023.
        header.getPrevButton().performClick();
        assertEquals("May 2023", header.getMonthTitle().getText().toString());
    }
}
