package app.publications.hub

import android.content.Context
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evsanor.elpaisandroid.R
import app.hub.adapters.SearchPagerAdapter

class TabTitleStrategy(private val adapter: SearchPagerAdapter) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val resources = (adapter.activity as Context).resources
        // The tab position indexes the section order. The exhaustive when stops a new SearchSection
        // from compiling until it is given a title.
        tab.text = resources.getString(when (adapter.sections.toList()[position]) {
            SearchPagerAdapter.SearchSection.All -> R.string.all
            SearchPagerAdapter.SearchSection.Publications -> R.string.local_store_title
            SearchPagerAdapter.SearchSection.Articles -> R.string.stories
            SearchPagerAdapter.SearchSection.Interests -> R.string.userinterests_title
        })
    }
}
