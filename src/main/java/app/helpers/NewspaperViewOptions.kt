package app.helpers

import app.view.util.AppUtils
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

/**
 * Sets the thumbnail's title, date, download and date-format flags from the hub item.
 */
fun ThumbnailView.applyNewspaperViewOptions(item: HubItem.Newspaper) =
    AppUtils.applyNewspaperViewOptions(this, item)
