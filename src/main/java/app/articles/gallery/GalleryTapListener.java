/*
 * Toggles the gallery's scroll lock on a confirmed single tap and shows or hides the tapped page's
 * text overlay to match. Double taps are not handled here. Every method returns false, so none of
 * the events is consumed.
 */
package app.articles.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

public class GalleryTapListener implements GestureDetector.OnDoubleTapListener {
    public final ArticleGalleryAdapter adapter;
    public final View view;

    public GalleryTapListener(ArticleGalleryAdapter galleryAdapter, View itemView) {
        this.adapter = galleryAdapter;
        this.view = itemView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        ArticleGalleryAdapter galleryAdapter = this.adapter;
        View itemView = this.view;
        ArticleGallery articleGallery = galleryAdapter.gallery;
        // The flag lives on the gallery, so pages that the adapter inflates later read the new
        // state in instantiateItem.
        articleGallery.scrollLocked = !articleGallery.scrollLocked;
        // Only this page's overlay is updated directly: INVISIBLE (4) when locked, VISIBLE (0)
        // otherwise.
        itemView.findViewById(R.id.dataLayout).setVisibility(articleGallery.scrollLocked ? 4 : 0);
        articleGallery.reset();
        return false;
    }
}
