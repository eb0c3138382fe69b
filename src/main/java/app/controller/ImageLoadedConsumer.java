/*
 * Completes loading of an image block. When the resulting content block arrives, it closes the
 * source stream, attaches the block to the view as a tag, and hides the progress bar.
 */
package app.controller;

import android.view.View;
import android.widget.ProgressBar;

import app.article.model.ArticleModel.ContentBlock;
import app.io.FileUtils;

import com.evsanor.elpaisandroid.R;

import java.io.InputStream;

public final class ImageLoadedConsumer implements io.reactivex.functions.Consumer {

    public final InputStream stream;
    public final View view;
    public final ProgressBar progressBar;

    public ImageLoadedConsumer(final InputStream stream,
                               final View view,
                               final ProgressBar progressBar) {
        this.stream = stream;
        this.view = view;
        this.progressBar = progressBar;
    }

    @Override
    public final void accept(final Object result) {
        final ContentBlock block = (ContentBlock) result;
        FileUtils.closeQuietly(stream);
        // The backspace handler reads this same tag key to recognize image and video blocks.
        view.setTag(R.id.toolbar_fmt_header, block);
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        progressBar.setVisibility(View.INVISIBLE);
    }
}
