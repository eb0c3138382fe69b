/*
 * Error callback for a UserInterestCache load: the throwable and the cache's context go to
 * CatalogHelpers.toError, and the result is emitted through onNext, so the user's subject carries
 * the failure as a value and does not terminate.
 */
package app.interests;

import app.article.share.CatalogHelpers;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public final class ErrorForwarder<T> implements Consumer {

    public final UserInterestCache owner;
    public final BehaviorSubject subject;
    public ErrorForwarder(UserInterestCache owner, BehaviorSubject subject) {

        this.owner = owner;
        this.subject = subject;
    }
    public void accept(Object t) {
        Throwable it = (Throwable) t;
        this.subject.onNext(CatalogHelpers.toError(it, this.owner.context));
    }
}
