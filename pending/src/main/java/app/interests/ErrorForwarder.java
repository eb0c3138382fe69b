package app.interests;

import app.article.share.CatalogHelpers;

import s1.c.d0.e;

/**
 * Converts a failure into an error item, using the owning cache's context, and pushes it to the
 * subject.
 */
public final class ErrorForwarder<T> implements e {

    public final UserInterestCache owner;
    public final s1.c.j0.a subject;
    public ErrorForwarder(UserInterestCache owner, s1.c.j0.a subject) {

        this.owner = owner;
        this.subject = subject;
    }
    public void accept(Object t) {
        Throwable it = (Throwable) t;
        this.subject.c(CatalogHelpers.toError(it, this.owner.context));
    }
}
