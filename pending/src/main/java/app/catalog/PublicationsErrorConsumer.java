package app.catalog;

import app.dialog.Resource;

/**
 * Marks the search result as failed with an empty message. This happens only if the state still
 * equals this request's Pending.
 */
public final class PublicationsErrorConsumer<T> implements s1.c.d0.e {

    public final Resource.Pending expected;
    public final SearchController repository;

    @Override
    public void accept(Object o) {
        if (c1.v.c.k.a(this.repository.result.d(), this.expected)) {
            o1.q.p liveData = this.repository.result;
            Object value = liveData.d();
            // Asserts that a current value exists before copying it.
            c1.v.c.k.c(value);
            liveData.l(Resource.copyFailure((Resource) value, "", true, null, false, 12, null));
        }
    }

    public PublicationsErrorConsumer(SearchController repository, Resource.Pending expected) {
        this.repository = repository;
        this.expected = expected;
    }
}
