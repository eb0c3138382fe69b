package app.analytics.tracking;

import android.content.Context;

import app.issue.layout.Article;
import app.issue.layout.Issue;
import io.reactivex.Observable;

/**
 * Repository class providing convenience wrapper around {@link ProfileService} class
 */
public final class ProfileRepository {
    public ProfileService profileService;

    public ProfileRepository(Context context) {
        profileService = new ProfileService(context);
    }

    /**
     * Resolves the tracking sessions of an article from its own profiles, or else from the profiles of its issue.
     */
    public final Observable<TrackingSession> getProfile(final Article article) {
        // Attachments take precedence; issue profiles are used only when the article has none.
        if (article.attachments != null) {
            return Observable.fromIterable(article.attachments)
                    .flatMap(new ProfileMemoryLoader(profileService));
        } else if (article.issue != null && article.issue.getLibraryItem() != null) {
            return fetchIssueProfile(article.issue);
        } else {
            // Neither source applies, so an empty stream is returned and no session is emitted.
            return (Observable<TrackingSession>) (Observable) Observable.empty();
        }
    }

    public Observable<TrackingSession> fetchIssueProfile(final Issue issue) {
        // The profile list is flattened to single profiles, and each one is resolved through the
        // persistent store.
        return profileService.fetchIssueProfiles(issue)
                .toObservable()
                .flatMap(Observable::fromIterable)
                .flatMap(new ProfileDiskLoader(profileService));
    }
}
