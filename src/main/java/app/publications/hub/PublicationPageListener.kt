/*
 * Logs a screen event each time the pager settles on a page. The event is chosen by the ordinal of
 * the HubPagerAdapter tab at that position. Scroll callbacks do nothing.
 */
package app.publications.hub

import androidx.viewpager.widget.ViewPager
import app.di.AppContainer
import app.hub.adapters.HubPagerAdapter

class PublicationPageListener(
    val fragment: PublicationDetailsController
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Throws if viewPager is null or its adapter is not a HubPagerAdapter.
        val tab = (fragment.viewPager!!.adapter as HubPagerAdapter).tabs[position]

        // Nothing is logged while the controller has no activity.
        fragment.activity?.also {
            // Ordinals above 3 log nothing.
            when (tab.ordinal) {
                0 -> AppContainer.getInstance().preferencesStore.logScreenView(it)
                1 -> AppContainer.getInstance().preferencesStore.logScreenShown(it)
                2, 3 -> AppContainer.getInstance().preferencesStore.logSettingsShown(it)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }


}
