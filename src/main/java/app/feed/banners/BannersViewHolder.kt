/*
 * Binds a placeholder feed item to a BannersView by building banners from the location permission
 * state, then applying padding, a theme background and elevation. getBanners finds the fine
 * location grant, looks up the hosting Activity through the view's context wrappers and reads a
 * shared preference flag. From these it derives whether the permission may still be requested, and
 * passes both flags to HubItem.buildBannerList. The result is installed through a new
 * HubBannerAdapter on every bind.
 */
package app.feed.banners

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import app.feed.card.PageSelector
import app.channel.holder.ArticleViewHolder
import app.feed.listeners.IssueListCallbacks
import app.feed.item.model.PlaceholderFeedItem
import app.articles.webbridge.ArticleHtmlController
import app.settings2.AppSettings
import app.di.AppContainer
import app.hub.adapters.HubBannerAdapter
import app.fensator.TrialHandle
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.BannersView
import app.pageslider.filter.ImageLoader

class BannersViewHolder(val view: View) : ArticleViewHolder<PlaceholderFeedItem>(view) {
    override fun bind(service: Service, model: PlaceholderFeedItem, listener: IssueListCallbacks,
                      imageLoader: ImageLoader?, articlePreviewLayoutManager: PageSelector, mode: ArticleHtmlController.ViewMode) {
        val bannersView = view as BannersView
        val application = view.context.applicationContext
                as Application

        val onLocationSettingsUpdatedListener: () -> Unit = {
            bind(service, model, listener, imageLoader, articlePreviewLayoutManager, mode)
        }

        AppContainer.getInstance()

        val banners = getBanners(application, null, null)

        bannersView.setAdapter(HubBannerAdapter(banners))
        val padding = AppUtils.dpToPx(14)
        val verticalPadding = AppUtils.dpToPx(16)
        bannersView.setPadding(padding, verticalPadding, padding, verticalPadding)
        // The background comes from the theme's feedCardBackground attribute, with white when it
        // is absent. The TypedArray must be recycled once read.
        val attrs = bannersView.context.obtainStyledAttributes(intArrayOf(R.attr.feedCardBackground))
        val color: Int = attrs.getColor(0, Color.WHITE)
        attrs.recycle()
        bannersView.setBackgroundColor(color)
        bannersView.elevation = AppUtils.dpToPxF(2)
    }

    fun getBanners(context: Application, trialHandle: TrialHandle?, trialHandle1: TrialHandle?): List<HubItem> {
        // Below Android M, permissions are granted at install time, so location counts as enabled
        // without a runtime check.
        val isEnabled = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            true
        else
            ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

        // Walk the context wrappers up to the hosting activity
        var viewContext: Context? = view.context
        var activity: Activity? = null
        // The walk ends at the first Activity, or at a context that is not a wrapper. In the
        // second case activity stays null, and both the preference read and the rationale check
        // are skipped.
        while (viewContext is ContextWrapper) {
            if (viewContext is Activity) {
                activity = viewContext
                break
            }
            viewContext = viewContext.baseContext
        }

        // Without an activity, the flag stays false. With one, it is true while the permission was
        // never asked. Once asked, it equals shouldShowRequestPermissionRationale on M and later,
        // so a permanent denial gives false. Below M it is always false.
        var noneverasked = false
        if (activity != null) {
            val sp = activity.applicationContext.getSharedPreferences(AppSettings.sharedValue, Context.MODE_PRIVATE)
            val permissionAsked = sp.getBoolean("Permission.Asked." + Manifest.permission.ACCESS_FINE_LOCATION, false)
            noneverasked = true
            if (permissionAsked) {
                noneverasked = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    false
                } else {
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                }
            }
        }

        return HubItem.buildBannerList(isEnabled, noneverasked, null, null)
    }


    override fun unbind() {
    }

}
