package app.radio.repository;

import c1.v.c.k;

import app.article.model2.Issue;

import s1.c.a0;
import s1.c.v;
import s1.c.z;

/**
 * Links an Issue single with RadioStateRestorer.
 */
public final class StateRestorer<Upstream, Downstream> implements a0<Issue, Issue> {

    /**
     * Holds no state, so one shared instance serves every chain.
     */
    public static final StateRestorer INSTANCE = new StateRestorer();

    @Override // s1.c.a0
    public final z<Issue> a(v<Issue> radioItemSingle) {
        k.e(radioItemSingle, "radioItemSingle");
        return radioItemSingle.k(RadioStateRestorer.INSTANCE);
    }
}
