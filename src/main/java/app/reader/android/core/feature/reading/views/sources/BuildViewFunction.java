/*
 * An RxJava mapping step that casts its input to a list of collections and returns the adapter its
 * source builds for them, wrapped in a single-value Single.
 */
package app.reader.android.core.feature.reading.views.sources;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class BuildViewFunction implements Function {

    public final CollectionSource source;

    public BuildViewFunction(CollectionSource source) {
        this.source = source;
    }

    @Override
    public Object apply(Object value) {
        List collections = (List) value;
        return Single.just(this.source.buildView(collections));
    }
}
