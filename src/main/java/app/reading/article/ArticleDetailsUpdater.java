/*
 * RxJava consumer that stores each emitted value on the article view as its profile, then calls
 * updateProfileView. The value is cast to UserProfile, so any other emitted type throws
 * ClassCastException.
 */
package app.reading.article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.social.profile.UserProfile;
import io.reactivex.functions.Consumer;

public final class ArticleDetailsUpdater implements Consumer {
    public final ArticleDetailsView articleView;

    public ArticleDetailsUpdater(ArticleDetailsView articleDetailsView) {
        this.articleView = articleDetailsView;
    }

    @Override
    public final void accept(Object obj) {
        ArticleDetailsView articleView = this.articleView;
        articleView.profile = (UserProfile) obj;
        articleView.updateProfileView();
    }
}
