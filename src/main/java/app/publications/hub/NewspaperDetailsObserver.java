/*
 * Reacts to a loaded issue on the details screen by filling the masthead, loading the order page
 * into the web viewer, refreshing subscribe visibility and, when a forced download is requested,
 * opening or fetching that issue. The masthead comes from one of three sources in priority order:
 * the view model's title, the issue's masthead image, then the issue's own title.
 */
package app.publications.hub;

import android.content.res.Resources;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.gallery.BaseReaderActivity;
import app.catalog.search.NewspaperListViewModel;
import app.catalog2.Issue;
import app.article.share.CatalogHelpers;
import app.issue.opener.IssueOpener.OpenOptions;
import app.masthead.MastheadBinder;
import app.ui.misc.PageName;
import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.view.WebViewerLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class NewspaperDetailsObserver<T> implements Observer<Issue> {
    public final PublicationDetailsController fragment;

    public NewspaperDetailsObserver(PublicationDetailsController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Issue issue) {
        PublicationDetailsController fragment = this.fragment;
        Resources r;
        NewspaperListViewModel viewModel = fragment.viewModel;
        // A title already held by the view model wins over anything the issue carries and is shown
        // as plain text.
        if (viewModel.getTitle() != null) {
            TextView mastheadTextView = fragment.mastheadText;
            if (mastheadTextView != null) {
                NewspaperListViewModel viewModel2 = fragment.viewModel;
                MastheadBinder.showMasthead(mastheadTextView, "", viewModel2.getTitle());
            }
        } else if (issue.masthead != null) {
            r = fragment.getResources();
            // Falls back to 48 pixels when getResources returns null.
            int mastheadSizePx = r != null ? r.getDimensionPixelOffset(R.dimen.publication_details_masthead_height) : 48;
            // The image loads asynchronously and is delivered on the Android main thread to
            // TitleBiConsumer, which gets both controller and issue. The disposable is added to
            // the controller's subscription.
            fragment.getSubscription().add(AppUtils.loadImage(issue.masthead.whiteImageId, mastheadSizePx)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TitleBiConsumer<>(fragment, issue)));
        } else {
            TextView mastheadTextView = fragment.mastheadText;
            if (mastheadTextView != null) {
                MastheadBinder.showMasthead(mastheadTextView, "", issue.getTitle());
            }
        }

        WebViewerLayout webView = this.fragment.webViewer;
        if (webView != null) {
            webView.loadPageContent(PageName.ORDER, issue, 0);
        }

        PublicationDetailsController.updateSubscribeVisibility(this.fragment);
        // Only when the view model asks for a forced download is a NewspaperInfo built, from the
        // issue title, the view model's order date and a service name, and then opened.
        if (PublicationDetailsController.requireViewModel(this.fragment).isForceDownload()) {
            NewspaperInfo newspaper = new NewspaperInfo();
            newspaper.title = issue.title;
            newspaper.date = PublicationDetailsController.requireViewModel(this.fragment).getOrderDate();
            Service service = (Service) PublicationDetailsController.requireViewModel(this.fragment).getSelectedService().getValue();
            String serviceName;
            // The selected service's name is used when both the service and its name are non-null.
            // Otherwise the issue's own service name is used; for example, with no service
            // selected it is issue.getServiceName().
            if (service == null || (serviceName = service.getName()) == null) {
                serviceName = issue.getServiceName();
            }
            newspaper.folder = serviceName;
            newspaper.type = issue.getPeriodicity();
            BaseReaderActivity activity = this.fragment.getActivityAsBase();
            OpenOptions options = new OpenOptions(newspaper);
            options.isCheckedOne = true;
            CatalogHelpers.openOrFetchIssue(activity, options, null);
        }

    }
}
