/*
 * Relays a language pick from the language adapter to the filter view's listener, passing the
 * language and the filter through unchanged.
 */
package app.publications.listeners;

import app.catalog2.Language;
import app.hub.adapters.LanguageAdapter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;
import kotlin.jvm.internal.Intrinsics;

public final class PublicationsFilterForwarder implements LanguageAdapter.OnLanguageSelectedListener {
    public final PublicationsFilterView view;

    public PublicationsFilterForwarder(PublicationsFilterView view) {
        this.view = view;
    }

    @Override
    public void onLanguageSelected(Language language, NewspaperFilter filter) {
        // Both arguments must be non-null, or these checks throw before anything is forwarded.
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(filter, "filter");
        // The listener is fetched on each event, so one set later is used. Without a listener the
        // pick is a no-op.
        PublicationsFilterView.Listener listener = view.getListener();
        if (listener != null) {
            listener.onLanguageSelected(language, filter);
        }
    }
}
