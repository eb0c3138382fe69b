package app.feed.card;

import android.view.View;

import com.bumptech.glide.RequestBuilder;

import app.catalog2.Issue;
import app.image.loader.PageImageRequest;
import app.image.loader.ThumbnailSizes;

import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView;

/**
 * Page image request that loads issue thumbnails for the newspaper list.
 */
public class ThumbnailBinder extends PageImageRequest {
    /** Width of the thumbnail image in pixels, as the list sets it for its cells. */
    public int thumbWidth;

    public ThumbnailBinder(NewspaperListView.NewspaperListAdapter adapter, Issue issue) {
        super(issue);
    }

    @Override
    public RequestBuilder load(View itemView) {
        // Asks for the supported thumbnail width nearest to 80, not exactly 80.
        return loadForWidth(itemView, ThumbnailSizes.nearestWidth(80));
    }

}
