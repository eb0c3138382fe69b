package app.interests;

import android.content.Context;

import app.dialog.ArticleItem;
import app.social.profile.SocialData;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one subject per user id. The map is never cleared here, so every user id seen keeps its
 * subject.
 */
public final class UserInterestCache {

    public final Context context;
    public final s1.c.c0.a subscriptions;
    public final Map<String, s1.c.j0.a<ArticleItem<SocialData>>> subjectsByUser;

    public UserInterestCache(Context context) {
        this.context = context;
        this.subscriptions = new s1.c.c0.a();
        this.subjectsByUser = new HashMap<>();
    }

    /**
     * Creates the subject on first request, starting as Empty. Later calls with the same id return
     * that same subject.
     */
    public final s1.c.j0.a<ArticleItem<SocialData>> getUserSubject(String userId) {
        s1.c.j0.a subject = subjectsByUser.get(userId);
        if (subject == null) {
            subject = s1.c.j0.a.r(new ArticleItem.Empty());
            subjectsByUser.put(userId, subject);
        }
        return subject;
    }
}
