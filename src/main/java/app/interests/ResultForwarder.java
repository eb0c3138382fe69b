/*
 * Success callback that wraps loaded SocialData in Resource.Success and emits it into the given
 * subject, the counterpart of ErrorForwarder for the failure path.
 */
package app.interests;

import app.dialog.Resource;
import app.social.profile.SocialData;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public final class ResultForwarder<T> implements Consumer {

    public final BehaviorSubject subject;

    public ResultForwarder(BehaviorSubject subject) {

        this.subject = subject;
    }

    @Override
    public void accept(Object t) {
        SocialData it = (SocialData) t;
        this.subject.onNext(new Resource.Success<SocialData>(it, false));
    }
}
