/*
 * Runs a filtered newspaper query when subscribed and emits the whole result list as the Single's
 * value. The filter is fixed at construction, and the emitter is also passed to
 * NewspaperQuery.queryFiltered.
 */
package app.catalog.newspapers.db;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class NewspaperListSource implements SingleOnSubscribe {
    public final NewspaperQuery catalog;
    public final NewspaperFilter filter;

    public NewspaperListSource(NewspaperQuery catalog, NewspaperFilter newspaperFilter) {
        this.catalog = catalog;
        this.filter = newspaperFilter;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        emitter.onSuccess(this.catalog.queryFiltered(this.filter, emitter));
    }
}
