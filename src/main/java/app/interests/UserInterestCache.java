/*
 * Keeps one BehaviorSubject of SocialData resource per user id, created on first request with
 * Empty so every observer gets a value immediately. ErrorForwarder uses this cache's context to
 * build error resources, and ResultForwarder emits successes into such subjects.
 */
package app.interests;

import android.content.Context;

import app.dialog.Resource;
import app.social.profile.SocialData;

import java.util.HashMap;
import java.util.Map;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

public final class UserInterestCache {

    public final Context context;
    public final CompositeDisposable subscriptions;
    public final Map<String, BehaviorSubject<Resource<SocialData>>> subjectsByUser;

    public UserInterestCache(Context context) {
        this.context = context;
        this.subscriptions = new CompositeDisposable();
        this.subjectsByUser = new HashMap<>();
    }

    public final BehaviorSubject<Resource<SocialData>> getUserSubject(String userId) {
        // Repeated calls with the same id return the same subject, so all observers of one user
        // share a single state.
        BehaviorSubject subject = subjectsByUser.get(userId);
        if (subject == null) {
            subject = BehaviorSubject.createDefault(new Resource.Empty());
            subjectsByUser.put(userId, subject);
        }
        return subject;
    }
}
