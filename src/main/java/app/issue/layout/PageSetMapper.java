package app.issue.layout;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.comments.IssuePages;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Takes the page sets read from an issue's pagesets response (PageSetListMapper) and tags each
 * with the service they were fetched from.
 */
public class PageSetMapper implements Function<Object, SingleSource<List<IssuePages>>> {
    public final Service service;

    public PageSetMapper(Service service) {
        this.service = service;
    }

    @Override
    @SuppressWarnings("unchecked")
    public SingleSource<List<IssuePages>> apply(Object obj) {
        List<IssuePages> pageSets = (List<IssuePages>) obj;
        for (IssuePages pageSet : pageSets) {
            pageSet.service = service;
        }
        return Single.just(pageSets);
    }
}
