package app.media.playback;

import android.graphics.Bitmap;

/**
 * Publishes each cover bitmap emitted by the presenter as the player artwork.
 */
public final class CoverImageConsumer<T> implements s1.c.d0.e<Bitmap> {
    public final ContentLoadConsumer loadConsumer;

    public CoverImageConsumer(ContentLoadConsumer contentLoadConsumer) {
        this.loadConsumer = contentLoadConsumer;
    }

    @Override // s1.c.d0.e
    public void accept(Bitmap bitmap) {
        this.loadConsumer.viewModel.artMutable.l(bitmap);
    }
}
