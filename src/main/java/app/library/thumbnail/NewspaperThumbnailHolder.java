package app.library.thumbnail;

import android.view.View;

import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;

import app.ui.misc.BindableViewHolder;

/**
 * View holder whose item view is always a NewspaperThumbnailView; bind, called when the holder
 * is recycled, releases the thumbnail.
 */
public class NewspaperThumbnailHolder extends BindableViewHolder {
    public NewspaperThumbnailHolder(View view) {
        super(view);
    }

    @Override
    public void bind() {
        ((NewspaperThumbnailView) itemView).release();
    }
}
