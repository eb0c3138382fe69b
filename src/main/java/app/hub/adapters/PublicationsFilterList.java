/*
 * Subclass of BaseNewspaperAdapter that passes its constructor arguments through unchanged and
 * adds no behaviour of its own; FilteredPublicationsList builds on it.
 */
package app.hub.adapters;

import android.graphics.Point;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import io.reactivex.disposables.CompositeDisposable;

public class PublicationsFilterList extends BaseNewspaperAdapter {
    public PublicationsFilterList(String baseUrl, Point pageSize, boolean settingFreePreviewFoldersOnLogin, CompositeDisposable subscription, NewspaperFilter.FilterMode mode) {
        super(baseUrl, pageSize, settingFreePreviewFoldersOnLogin, subscription, mode);
    }
}
