package app.interests;

import app.dialog.ArticleItem;
import app.social.profile.SocialData;

import s1.c.d0.e;

/**
 * Wraps the social data in a Success item and pushes it to the subject without any further checks.
 */
public final class ResultForwarder<T> implements e {

    public final s1.c.j0.a subject;

    public ResultForwarder(s1.c.j0.a subject) {

        this.subject = subject;
    }

    @Override
    public void accept(Object t) {
        SocialData it = (SocialData) t;
        this.subject.c(new ArticleItem.Success<SocialData>(it, false, 2));
    }
}
