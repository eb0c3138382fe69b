/*
 * Turns a successful issues resource into calendar entries. Each issue becomes an IssueDateInfo,
 * in list order, and the calendar gets them together with the model's currently selected issue
 * date and is then redrawn. Any resource that is not a success is ignored, so the calendar keeps
 * what it last showed.
 */
package app.catalog.presenter;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.view.CalendarView;

import app.dialog.Resource;
import app.catalog2.Issue;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.functions.Consumer;
import kotlin.collections.CollectionsKt;

public final class CalendarDataConsumer<T> implements Consumer<Resource<? extends List<? extends Issue>>> {
    public final IssueViewModel viewModel;
    public final CalendarView calendarView;

    public CalendarDataConsumer(IssueViewModel issueViewModel, CalendarView calendarView) {
        this.viewModel = issueViewModel;
        this.calendarView = calendarView;
    }

    @Override
    public final void accept(Resource<? extends List<? extends Issue>> resource) {
        Resource<? extends List<? extends Issue>> resource2 = resource;
        if (resource2 instanceof Resource.Success) {
            Iterable<Issue> issues = (Iterable<Issue>) ((Resource.Success) resource2).getValue();
            // Presized to the collection's size, or to 10 when the iterable is not a collection.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(issues, 10));
            for (Issue issue : issues) {
                arrayList.add(new IssueDateInfo(issue));
            }
            CalendarView calendarView = this.calendarView;
            calendarView.setData(this.viewModel.result.issueDate.date, arrayList, "", false);
            this.calendarView.refreshView();
        }
    }
}
