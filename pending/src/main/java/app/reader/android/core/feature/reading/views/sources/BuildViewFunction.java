package app.reader.android.core.feature.reading.views.sources;

import java.util.List;

import s1.c.v;

public final class BuildViewFunction implements s1.c.d0.h {

    public final CollectionSource source;

    public BuildViewFunction(CollectionSource source) {
        this.source = source;
    }

    @Override
    public Object apply(Object value) {
        List collections = (List) value;
        // Wraps the adapter in a single-value source so it can be chained after loading.
        return v.o(this.source.buildView(collections));
    }
}
