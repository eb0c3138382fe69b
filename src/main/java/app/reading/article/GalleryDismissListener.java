/*
 * Dismiss listener for an article gallery. It keeps a reference to the gallery passed to its
 * constructor, and its onDismiss body is empty.
 */
package app.reading.article;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

public final class GalleryDismissListener implements DialogInterface.OnDismissListener {
    public final ArticleGallery gallery;

    public GalleryDismissListener(ArticleGallery articleGallery) {
        this.gallery = articleGallery;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Nothing to do when the gallery is dismissed.
    }
}
