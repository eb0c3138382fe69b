/*
 * Pushes a SocialData value into the ProfileFeed's pageSubject and then completes that subject, so
 * the subject ends right after emitting this value.
 */
package app.articles.parse;

import app.social.profile.SocialData;

public final class ArticleCompleteConsumer implements io.reactivex.functions.Consumer {

    public final ProfileFeed feed;

    @Override
    public final void accept(Object o) {
        ProfileFeed feed = this.feed;
        SocialData socialProfileData = (SocialData) o;
        feed.pageSubject.onNext(socialProfileData);
        feed.pageSubject.onComplete();
    }

    public ArticleCompleteConsumer(ProfileFeed feed) {
        this.feed = feed;
    }
}
