/*
 * Forwards each cover bitmap emitted by the presenter into the view model's art live data,
 * reaching the view model through the content-load consumer that created it.
 */
package app.media.playback;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

public final class CoverImageConsumer<T> implements Consumer<Bitmap> {
    public final ContentLoadConsumer loadConsumer;

    public CoverImageConsumer(ContentLoadConsumer contentLoadConsumer) {
        this.loadConsumer = contentLoadConsumer;
    }

    @Override
    public void accept(Bitmap bitmap) {
        this.loadConsumer.viewModel.artMutable.setValue(bitmap);
    }
}
