/*
 * Click listener that takes the context of the thumbnail view and calls the handler's loadInto
 * with it and false. It throws NullPointerException if that context is null.
 */
package app.thumbnail;

import android.content.Context;
import android.view.View;

import java.util.Objects;

import app.library.items.NewspaperThumbnail;

import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

public final class ThumbnailClickListener implements View.OnClickListener {
    public final ThumbnailView thumbnail;
    public final NewspaperThumbnail handler;

    public ThumbnailClickListener(ThumbnailView thumbnail, NewspaperThumbnail handler) {
        this.thumbnail = thumbnail;
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        NewspaperThumbnail newspaperThumbnail = handler;
        Context context = thumbnail.getContext();
        Objects.requireNonNull(context, "context");
        newspaperThumbnail.loadInto(context, false);
    }
}
