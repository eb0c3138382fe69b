/*
 * One-shot RxJava consumer: for each Resource received, when the predicate returns true it runs
 * the action, then removes the Disposable held in target from the composite, which disposes it and
 * ends further delivery.
 */
package app.lifecycle;

import kotlin.jvm.functions.Function1;

import app.dialog.Resource;
import app.dialog.Holder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class ConditionalConsumer<T> implements Consumer {
    public final Function1 predicate;
    public final Function1 action;
    public final CompositeDisposable disposables;
    /**
     * target.value must already hold this subscription's Disposable when the first matching item
     * arrives.
     */
    public final Holder target;

    public ConditionalConsumer(Function1 lVar, Function1 lVar2, CompositeDisposable aVar, Holder holder) {
        this.predicate = lVar;
        this.action = lVar2;
        this.disposables = aVar;
        this.target = holder;
    }

    @Override
    public void accept(Object o) {
        Resource item = (Resource) o;
        // The predicate result is unboxed, so it must return a non-null Boolean.
        if ((Boolean) this.predicate.invoke(item)) {
            this.action.invoke(item);
            this.disposables.remove((Disposable) this.target.value);
        }
    }
}
