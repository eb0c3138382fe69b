package app.lifecycle;

import c1.v.b.l;

import app.core.ArticleItem;
import app.dialog.Holder;

import s1.c.d0.e;

public final class ConditionalConsumer<T> implements e {
    public final l predicate;
    public final l action;
    public final s1.c.c0.a disposables;
    public final Holder target;

    public ConditionalConsumer(l lVar, l lVar2, s1.c.c0.a aVar, Holder holder) {
        this.predicate = lVar;
        this.action = lVar2;
        this.disposables = aVar;
        this.target = holder;
    }

    @Override
    public void accept(Object o) {
        ArticleItem item = (ArticleItem) o;
        // The predicate must return a Boolean; a null result would throw on unboxing.
        if ((Boolean) this.predicate.g(item)) {
            this.action.g(item);
            // On a match, the holder's disposable is added to the composite after the action runs,
            // tying its life to that container.
            this.disposables.a((s1.c.c0.b) this.target.value);
        }
    }
}
