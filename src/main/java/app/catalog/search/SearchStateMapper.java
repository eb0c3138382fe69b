/*
 * Maps a results Resource to a Resource<Boolean> that reports search status. Empty, and pending
 * with no value, map to pending, and a failure keeps its message. A non-empty success, or pending
 * with a value, becomes Success(true). An empty or null success becomes a failure whose message is
 * the error_searching string formatted with the repository query. Any other Resource subtype maps
 * to Success(true).
 */
package app.catalog.search;

import androidx.arch.core.util.Function;
import com.evsanor.elpaisandroid.R;

import app.dialog.Resource;
import app.article.share.CatalogHelpers;

import java.util.Collection;

public final class SearchStateMapper<I, O> implements Function {
    public final SearchViewModel context;

    public SearchStateMapper(SearchViewModel searchViewModel) {
        this.context = searchViewModel;
    }

    @Override
    public Object apply(Object obj) {
        Resource resourceSuccess;
        Resource resource2 = (Resource) obj;
        if (resource2 instanceof Resource.Empty) {
            resourceSuccess = new Resource.Pending<>(null, false);
        } else if (resource2 instanceof Resource.Pending) {
            if (((Resource.Pending) resource2).getValue() == null) {
                resourceSuccess = new Resource.Pending<>(null, false);
            } else {
                resourceSuccess = new Resource.Success<>(Boolean.TRUE, false);
            }
        } else if (resource2 instanceof Resource.Failure) {
            resourceSuccess = new Resource.Failure<>(((Resource.Failure) resource2).getMessage(), false, null, false);
        } else if (resource2 instanceof Resource.Success) {
            // The success value is read as a Collection, and a null collection counts as no
            // results, the same as an empty one.
            Collection collection = (Collection) ((Resource.Success) resource2).getValue();
            boolean hasResults = false;
            if (collection != null) {
                if (!collection.isEmpty()) {
                    hasResults = true;
                }
            }
            if (hasResults) {
                resourceSuccess = new Resource.Success<>(Boolean.TRUE, false);
            } else {
                SearchViewModel searchViewModel = this.context;
                String format = CatalogHelpers.getString(searchViewModel, R.string.error_searching);
                // The query is read from the repository at mapping time, not from the resource
                // being mapped.
                String message = String.format(format, searchViewModel.getRepository().query);
                resourceSuccess = new Resource.Failure<>(message, false, null, false);
            }
        } else {
            resourceSuccess = new Resource.Success<>(Boolean.TRUE, false);
        }
        return resourceSuccess;
    }
}
