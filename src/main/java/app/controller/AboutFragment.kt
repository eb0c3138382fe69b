/*
 * Builds the About screen. It fills the logo and version from an AboutViewData made from the
 * dependency component. It wires the social, privacy, legal and optional online-view buttons to
 * open external URLs through pageController, using settings captured when the fragment is
 * constructed. Timed taps on the version label lead to the information screen, and two
 * tree-observer listeners keep a gradient image aligned with the logo.
 */
package app.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.about.AboutViewData
import app.di.AppComponent
import app.di.ContextFactory
import app.di.AppContainer
import app.di.ServiceLocatorHolder
import app.settings.InformationFragment
import app.settings2.AppSettings
import com.evsanor.elpaisandroid.R
import kotlin.math.abs

class AboutFragment : BaseController() {

    /**
     * Assigned only when ServiceLocatorHolder.component is non-null; otherwise the first read below
     * throws because the property was never initialised.
     */
    private lateinit var aboutViewModel: AboutViewData
    /**
     * Millisecond timestamps of the latest version-label taps. After each tap the list is trimmed
     * to at most three entries, and it is emptied once the information screen opens.
     */
    private val versionClickTimer = ArrayList<Long>()
    private val serviceLocator: AppSettings = AppContainer.getInstance().sessionManager

    /**
     * A null view is ignored. A null or empty URL hides the button; otherwise the button is shown
     * and each tap opens the URL captured at this call.
     */
    private fun bindLink(view: View?, url: String?) {
        view?.let {
            if (url.isNullOrEmpty()) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
                view.setOnClickListener {
                    pageController.openExternalUrl(activity, url)
                }
            }
        }
    }

    private fun openUrl(url: String?) {
        pageController.openExternalUrl(activity, url)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val provider = ServiceLocatorHolder.component as AppComponent?
        if (provider != null) {
            aboutViewModel = AboutViewData(
                ContextFactory.provideContext(provider.networkModule),
                provider.deviceIdentifierProvider.get()
            )
        }
        val view = inflater.inflate(R.layout.pr_about, container, false)

        aboutViewModel.logoResId?.let { logo ->
            view.findViewById<ImageView>(R.id.logo2)?.setImageResource(logo)
        }
        bindLink(
            view.findViewById(R.id.button_facebook),
            serviceLocator.aboutInfoSettings.facebookUrl
        )
        bindLink(
            view.findViewById(R.id.button_twitter),
            serviceLocator.aboutInfoSettings.twitterUrl
        )
        bindLink(
            view.findViewById(R.id.button_instagram),
            serviceLocator.aboutInfoSettings.instagramUrl
        )
        bindLink(
            view.findViewById(R.id.button_youtube),
            serviceLocator.aboutInfoSettings.youtubeUrl
        )
        // Unlike the social buttons, these two stay visible whatever the URL, and their URL is
        // read from settings at tap time rather than when the view is built.
        view.findViewById<View>(R.id.button_privacy_policy).setOnClickListener {
            openUrl(serviceLocator.aboutInfoSettings.privacyPolicyUrl)
        }
        view.findViewById<View>(R.id.button_legal).setOnClickListener {
            openUrl(serviceLocator.aboutInfoSettings.legalUrl)
        }

        val onlineView = serviceLocator.oemBuildParams.onlineViewParams
        // The online-view button appears only when the build places it on the About screen; its
        // title is set first, and bindLink can still hide it when the URL is null or empty.
        if (onlineView.location == AppSettings.OnlineViewLocation.About) {
            view.findViewById<TextView>(R.id.button_online_view_text)?.text = onlineView.onlineViewTitle
            bindLink(view.findViewById(R.id.button_online_view), onlineView.onlineViewUrl)
        } else {
            view.findViewById<View>(R.id.button_online_view)?.visibility = View.GONE
        }

        view.findViewById<TextView>(R.id.version).text = aboutViewModel.version

        // Three quick taps on the version label open the information screen
        view.findViewById<TextView>(R.id.version).setOnClickListener {
            versionClickTimer += System.currentTimeMillis()
            while (versionClickTimer.size > 3) {
                versionClickTimer.removeAt(0)
            }
            // Fires when the time between the first and last kept taps, divided by three, is at
            // most 2000 ms, so three taps within 6000 ms qualify. Taps at 0, 1000 and 4500 give
            // 4500 / 3 = 1500 and open the screen; taps at 0, 3000 and 7000 give about 2333 and do
            // not.
            if (versionClickTimer.size >= 3
                && abs(
                    ((versionClickTimer[0] - versionClickTimer.last()) * 1.0f) / versionClickTimer.size
                ) <= 2000
            ) {
                // After clearing, another opening needs three fresh taps.
                versionClickTimer.clear()
                InformationFragment.isInitialized = true
                AppContainer.getInstance().getHostConfig().openInformation(router)
            }
        }
        // Keeps the gradient centred on the logo while drawing and scrolling
        val positionGradient = {
            val location = IntArray(2)
            view.findViewById<ImageView>(R.id.logo1).getLocationInWindow(location)
            val y = location[1]
            view.findViewById<ImageView>(R.id.gradient_background).y =
                y.toFloat() + view.findViewById<ImageView>(R.id.logo1).height / 2 - view.findViewById<ImageView>(
                    R.id.gradient_background
                ).width / 2
        }
        // Sets the gradient's y to the logo's window y plus half the logo height minus half the
        // gradient width. For example, a logo at 300 px with height 200 and a gradient width of
        // 600 gives 300 + 100 - 300 = 100. Returning true lets each frame draw after the gradient
        // is repositioned.
        view.viewTreeObserver.addOnPreDrawListener {
            positionGradient()
            return@addOnPreDrawListener true
        }
        view.viewTreeObserver.addOnScrollChangedListener {
            positionGradient()
        }
        return view
    }
}
