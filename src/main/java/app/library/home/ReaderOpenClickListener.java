/*
 * Click handler that opens the reader for the issue shown on the order screen. It looks up the
 * navigator and the activity's router and collects the newspaper title, the controller's cid and
 * issue date, and the default service name. It then pushes a new controller built from an issue
 * bundle of those values.
 */
package app.library.home;

import android.view.View;

import app.catalog2.Issue;
import app.di.AppContainer;
import app.nav.Navigator;
import app.catalog.presenter.IssueViewModel;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ReaderOpenClickListener implements View.OnClickListener {
    public final OrderController fragment;
    public final IssueViewModel viewModel;
    
    public ReaderOpenClickListener(OrderController fragment, IssueViewModel viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(View view) {
        Navigator navigator = AppContainer.getInstance().getHostConfig();
        Router router = Navigator.ContextHelper.findRouter(this.fragment.getActivity());
        Issue newspaper = this.viewModel.newspaper;
        // The value passed to the bundle as the issue id is the newspaper's title field.
        String issueId = newspaper.title;
        String cid = this.fragment.cid;
        // Formats the date as eight digits: four for the year, then two each for the month and
        // day. The US locale keeps them ASCII digits whatever the device locale is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Date issueDate = this.fragment.issueDate;
        String format = simpleDateFormat.format(issueDate);
        AppContainer serviceLocator = AppContainer.getInstance();
        Service service = serviceLocator.getSyncManager().getDefaultService();
        navigator.pushSimpleController(router, navigator.createIssueBundle(issueId, cid, format, service.getName(), false), -1);
    }
}
