/*
 * On dialog dismissal, only checks that the gallery reference is not null. Objects.requireNonNull
 * throws if it is. The holder argument is not kept.
 */
package app.bookmarks.collections;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

import java.util.Objects;

public class GalleryDismissListener implements android.content.DialogInterface.OnDismissListener {
    public final ArticleGallery                        gallery;

    public GalleryDismissListener(CommentThreadAdapter.CommentHolder commentHolder, ArticleGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Objects.requireNonNull(gallery);
    }
}
