/*
 * Sizes the summary thumbnail view to the bitmap's aspect ratio at the view's current height, then
 * shows the bitmap.
 */
package app.bookmarks.collections;

import android.graphics.Bitmap;
import android.view.ViewGroup;

public class ThumbnailConsumer implements io.reactivex.functions.Consumer<Bitmap> {
    public final BookmarkCollectionsAdapter.SummaryViewHolder holder;

    public ThumbnailConsumer(BookmarkCollectionsAdapter.SummaryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(Bitmap bitmap) throws Exception {
        ViewGroup.LayoutParams params = holder.thumbnailView.getLayoutParams();
        // Width is the view height times the bitmap's width over its height; for example, a 200 px
        // tall view and a 100×150 bitmap give 133.
        params.width = ((int) (holder.thumbnailView.getHeight() * 1f / bitmap.getHeight() * bitmap.getWidth()));
        holder.thumbnailView.setLayoutParams(params);

        holder.thumbnailView.setImageBitmap(bitmap);
    }
}
