package app.publications.hub

import android.content.Context
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evsanor.elpaisandroid.R
import app.hub.adapters.SearchPagerAdapter

class TabTitleStrategy(private val adapter: SearchPagerAdapter) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val resources = (adapter.activity as Context).resources
        // The tab position indexes the section order. The exhaustive when stops a new HubSection
        // from compiling until it is given a title.
        tab.text = resources.getString(when (adapter.sections.toList()[position]) {
            SearchPagerAdapter.HubSection.ALL -> R.string.all
            SearchPagerAdapter.HubSection.LOCAL_EDITIONS -> R.string.local_store_title
            SearchPagerAdapter.HubSection.STORIES -> R.string.stories
            SearchPagerAdapter.HubSection.USER_INTERESTS -> R.string.userinterests_title
        })
    }
}
