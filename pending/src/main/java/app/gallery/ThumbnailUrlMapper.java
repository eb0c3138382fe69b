package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import app.catalog.net.NewspaperFavoriteManager;

import java.util.Objects;

import s1.c.d0.h;
import s1.c.i0.a;

/**
 * Rx mapper that turns a favorite flag into a favorite update for the current issue's service, run
 * on the scheduler a.c.
 */
public final class ThumbnailUrlMapper implements h {
    public final NewspaperView view;

    public ThumbnailUrlMapper(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final Object apply(Object obj) {
        NewspaperView newspaperView = this.view;
        // The incoming value must be a Boolean. Any other type throws ClassCastException.
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(newspaperView);
        NewspaperFavoriteManager favoriteManager = new NewspaperFavoriteManager();
        return favoriteManager.updateFavorite(newspaperView.downloadsRepository.loadFavorites(newspaperView.issue.getServiceName()), newspaperView.issueFavorite, bool).t(a.c);
    }
}
