package app.catalog;

import app.dialog.Resource;

/**
 * On failure it caches a Failure copy of loadState under key, then reports it. A later lookup of
 * that key sees the same failure.
 */
public final class ErrorStateEmitter<T> implements s1.c.d0.e {

    public final Resource loadState;
    public final c1.i key;
    public final c1.v.b.l onResult;
    public final LatestIssuesRepository cache;

    @Override
    public void accept(Object o) {
        // The message is empty. The error's own text is not used.
        Resource.Failure result = Resource.copyFailure(this.loadState, "", true, null, false, 12, null);
        this.cache.sectionIssues.put(this.key, result);
        this.onResult.g(result);
    }

    public ErrorStateEmitter(LatestIssuesRepository cache, Resource loadState, c1.i key, c1.v.b.l onResult) {
        this.cache = cache;
        this.loadState = loadState;
        this.key = key;
        this.onResult = onResult;
    }
}
