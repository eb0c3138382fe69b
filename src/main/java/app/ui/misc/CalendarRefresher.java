/*
 * Runnable that makes the held CalendarView refresh itself, so the refresh can be posted or
 * scheduled as a task.
 */
package app.ui.misc;

import com.evsanor.pressreader.android.view.CalendarView;

public final class CalendarRefresher implements Runnable {
    public final CalendarView calendarView;

    public CalendarRefresher(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.calendarView.refreshView();
    }
}
