package app.ui.misc;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import app.view.util.AppUtils;

import java.util.Set;
import io.reactivex.functions.Consumer;

/**
 * A callback that reads the issue from a JSON response and passes it,
 * together with the selected pages, to the view's page selector.
 */
public class IssueLoadConsumer implements Consumer {

    public final CreatePageSetContextView view;
    public final Set pages;

    public IssueLoadConsumer(CreatePageSetContextView view, Set pages) {
        this.view = view;
        this.pages = pages;
    }

    @Override
    public void accept(Object t) throws Exception {
        // The response must be a JsonElement; any other type fails the cast.
        String issue = ((JsonElement) t).getAsJsonObject().get("issue").getAsString();
        // Selected pages are set before the issue, and enabling comes last.
        view.pagesView.setSelectedPages(pages);
        view.pagesView.loadIssue(issue);
        view.pagesView.setEnabled(AppUtils.isEnabled());
    }
}
