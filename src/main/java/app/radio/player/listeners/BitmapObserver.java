/*
 * Receives preview bitmaps and places them in whatever image view ArticlePreviewObserver last
 * stored in fragment.articlePreviewImage.
 */
package app.radio.player.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

/**
 * Shows the received bitmap in the article preview image, hiding it when there is none.
 */
public final class BitmapObserver<T> implements Observer<Bitmap> {

  public final RadioListenFragment fragment;

  public BitmapObserver(RadioListenFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(Bitmap bitmap) {

    ImageView articlePreviewImage = fragment.articlePreviewImage;
    // When no preview image view is stored, the bitmap is dropped.
    if (articlePreviewImage != null) {
      // A null bitmap still gets a drawable set, and the visibility call below then hides the
      // view.
      articlePreviewImage.setImageDrawable(
          new BitmapDrawable(bitmap));

      articlePreviewImage.setVisibility(
          bitmap != null
              ? View.VISIBLE
              : View.GONE);
    }

  }
}
