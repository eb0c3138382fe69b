/*
 * Builds a lowercase path from a filter and a search query and logs it as an event for the given
 * activity.
 */
package app.publications.launch

import android.app.Activity
import android.text.TextUtils
import app.di.AppContainer
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.util.Locale

class FilterNavigator {

    companion object {
        fun openPath(activity: Activity, filter: NewspaperFilter?, query: String?) {
            val path = StringBuilder()
            // Uses the filter's path, falls back to its title when the path is empty, and is null
            // when there is no filter.
            val section = (if (filter != null) if (TextUtils.isEmpty(filter.path)) filter.title else filter.path else null)

            // A section of "all" adds nothing to the path.
            if ("all" != section && !section.isNullOrEmpty())
                path.append("/").append(section)
            if (!query.isNullOrEmpty())
                path.append("/").append("filter=").append(query)
            if (path.isEmpty())
                path.append("/")

            // With title "Sports" and query "Gol" the id is "/sports/filter=gol"; ids are capped
            // at 100 characters.
            val logId = path.toString().lowercase(Locale.US).let { it.substring(0, Math.min(100, it.length)) }
            AppContainer.getInstance().preferencesStore.logEventForActivity(activity, logId)
        }
    }
}
