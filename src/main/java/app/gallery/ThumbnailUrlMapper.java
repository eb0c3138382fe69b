package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import app.catalog.net.NewspaperFavoriteManager;

import java.util.Objects;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx mapper that turns a favorite flag into a favorite update for the current issue's service, run
 * on the io scheduler.
 */
public final class ThumbnailUrlMapper implements Function {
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
        return favoriteManager.setFavorite(newspaperView.downloadsRepository.getServiceByName(newspaperView.issue.getServiceName()), newspaperView.issueFavorite, bool).subscribeOn(Schedulers.io());
    }
}
