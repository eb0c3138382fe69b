/*
 * Glide callbacks for the masthead request that ArticlePreviewObserver starts; only the failure
 * path changes any view.
 */
package app.radio.player.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.article.model2.Article;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

// Shows the toolbar title instead of the masthead image when the masthead fails to load.
public final class ImageLoadListener implements RequestListener<Drawable> {

  public final RadioListenFragment fragment;

  public ImageLoadListener(RadioListenFragment fragment, Article article) {
    this.fragment = fragment;
  }

  @Override
  public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
    TextView toolbarTitle = fragment.toolbarTitle;
    // Each view is null-checked on its own, so a missing title view does not stop the masthead
    // from being hidden.
    if (toolbarTitle != null) {
      toolbarTitle.setVisibility(View.VISIBLE);
    }
    ImageView toolbarMasthead = fragment.toolbarMasthead;
    if (toolbarMasthead != null) {
      toolbarMasthead.setVisibility(View.GONE);
    }

    // Returning false lets Glide carry on with its own failure handling on the target, such as an
    // error drawable.
    return false;
  }

  @Override
  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
    // Returning false lets Glide place the loaded drawable into the masthead as usual; the
    // visibility set before the load stays as it was.
    return false;
  }
}
