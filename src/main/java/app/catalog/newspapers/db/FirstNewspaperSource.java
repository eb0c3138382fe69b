/*
 * Looks up one newspaper by cid when subscribed. It takes the default filter, narrows it to the
 * given name, asks for supplement counts, and runs it through NewspaperQuery.queryFiltered with
 * the same emitter. It then emits the first entry of the result wrapped in Optional.
 */
package app.catalog.newspapers.db;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.view.util.AppUtils;
import app.catalog2.Issue;
import app.dialog.Optional;

import java.util.List;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class FirstNewspaperSource implements SingleOnSubscribe {
    public final NewspaperQuery catalog;
    public final String name;

    public FirstNewspaperSource(NewspaperQuery catalog, String name) {
        this.catalog = catalog;
        this.name = name;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        NewspaperFilter filter = AppUtils.createDefaultFilter();
        filter.cid = this.name;
        filter.addSupplementCount = true;
        List<Issue> issues = this.catalog.queryFiltered(filter, emitter);
        // Emits the first matching newspaper, or an empty value when nothing matched
        emitter.onSuccess(Optional.ofNullable(!issues.isEmpty() ? issues.get(0) : null));
    }
}
