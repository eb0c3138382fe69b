/*
 * Renders publication items as list rows (PublicationListItemView) instead of the base thumbnails,
 * reusing another adapter's base URL, page size, subscription and mode, with false as the third
 * constructor argument. A publication item is drawn from its first item's newspaper. Any other
 * item kind goes through the base class binding.
 */
package app.hub.adapters

import android.view.ViewGroup
import app.catalog2.Issue
import app.library.items.BitmapCopyThumbnail
import app.view.util.AppUtils
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

internal class PublicationListAdapter(adapter: BaseNewspaperAdapter) :
    BaseNewspaperAdapter(adapter.baseUrl, adapter.pageSize, false, adapter.subscription, adapter.mode) {

    override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
        // The cast in onBindViewHolder depends on this returning a PublicationListItemView.
        return PublicationListItemView(parent.context, null)
    }

    override fun onBindViewHolder(holder: BaseNewspaperAdapter.ThumbnailHolder, position: Int) {
        val item = getItem(position)
        if (item is HubItemView.Publication) {
            (holder.itemView as PublicationListItemView).bind(createItemModel(item.firstItem().newspaper))
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun createItemModel(newspaper: Issue): BitmapCopyThumbnail {
        // Thumbnail size is fixed at 80dp by 80dp, converted to pixels by dpToPx. The showDate and
        // showTitle values come from the base adapter.
        return BitmapCopyThumbnail(
            newspaper,
            subscription,
            baseUrl,
            AppUtils.dpToPx(80),
            AppUtils.dpToPx(80),
            showDate,
            showTitle
        )
    }
}
