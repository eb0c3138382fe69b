/*
 * Presents an email opt-in screen, built in code with ViewBuilder, with a news digest switch, an
 * offers and promotions switch and a continue button. Each switch change sends both current
 * consent flags to the server together. On success it broadcasts an AccountSettingChangedEvent and
 * logs the toggle. On failure it puts the switch and its flag back and shows a network error
 * toast. The controller also reports its preferred dialog size through onPositionSelected, and a
 * back press finishes it and tells the ResultListener.
 */
package app.authorization.social

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.controller.BaseController
import app.controller.PositionSelectionListener
import app.di.AppContainer
import app.rx.RxBus
import app.subscription.events.AccountSettingChangedEvent
import app.ui.misc.ViewBuilder
import app.ui.misc.addButton as addButtonWithMargins
import app.ui.misc.addImage as addImageWithMargins
import app.ui.misc.addText as addTextWithMargins
import app.ui.misc.addTitleText as addTitleTextWithMargins
import androidx.appcompat.widget.SwitchCompat
import android.widget.LinearLayout
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import com.evsanor.pressreader.android.core.Service
import kotlin.math.max
import kotlin.math.min

internal class FinishableView(args: Bundle?) : BaseController(args),
    PositionSelectionListener,
    CompoundButton.OnCheckedChangeListener {

    var listener: ResultListener? = null

    /**
     * Taken from the sync manager's default service when the controller is built; the consent
     * update and the success event both use it.
     */
    private var service: Service?

    private var newsConsent: Boolean = false
    /**
     * Both flags start false, matching the unchecked switches, and hold the last state sent or
     * reverted, since every request carries both.
     */
    private var promoConsent: Boolean = false

    init {
        service = AppContainer.getInstance().syncManager.defaultService
    }

    /**
     * Writes the wanted size into position rather than a location. Here x is the dialog width
     * dimension, and y is the larger of the content height and the minimum height (capped at the
     * screen height), plus 150dp. For example, content 400px, minimum 600px and screen 1920px give
     * max(400, min(600, 1920)) + dp(150) = 600px + dp(150).
     */
    override fun onPositionSelected(maxHeight: Int, position: Point) {
        val contentView = view ?: return
        val minHeight = min(
            contentView.resources.getDimensionPixelOffset(R.dimen.onboarding_finished_dialog_min_height),
            AppUtils.getScreenSize(view?.context).y)
        position.x = contentView.resources.getDimensionPixelOffset(R.dimen.onboarding_finished_dialog_width)
        position.y = max(contentView.height, minHeight) + AppUtils.dp(150)
    }

    override fun handleBack(): Boolean {
        // Finishes before notifying the listener; returning true marks the back press as handled.
        finish()
        listener?.onFinished()
        return true
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Any other switch id leaves both flags as they were, and the toggle is logged as unknown.
        var type = "unknown"
        when(buttonView.id) {
            R.id.email_consent_news_switch -> {
                type = "newsdigest"
                newsConsent = isChecked
            }
            R.id.email_consent_offers_and_promo_switch -> {
                type = "promo"
                promoConsent = isChecked
            }
        }

        // Results are handled on the main thread because both branches touch views, and the
        // disposable is added to the controller's subscription.
        subscription.add(AppUtils.updateEmailConsent(service, promoConsent, newsConsent).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action {
                val event = AccountSettingChangedEvent(service!!)
                RxBus.instance.subject.onNext(event)
                AppContainer.getInstance().preferencesStore.logToggle(type, isChecked)
            }, Consumer<Throwable> {
                // Revert the switch without triggering this listener again
                buttonView.setOnCheckedChangeListener(null)
                // The stored flag already holds the failed change, so negating it gives the
                // previous state. For example, turning news on sets newsConsent to true; a failure
                // then makes it false and unchecks the switch.
                buttonView.isChecked = when(buttonView.id) {
                    R.id.email_consent_news_switch -> {
                        (!newsConsent).apply { newsConsent = this }
                    }
                    R.id.email_consent_offers_and_promo_switch -> {
                        (!promoConsent).apply { promoConsent = this }
                    }
                    else -> {
                        false
                    }
                }
                // Reattached only after the revert, so the programmatic change sends no second
                // request.
                buttonView.setOnCheckedChangeListener(this)
                it.printStackTrace()

                val context = activity
                Toast.makeText(context, AppContainer.getInstance().appContext.getString(R.string.error_network_error), Toast.LENGTH_LONG).show()
            }))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val context = container.context
        val builder = ViewBuilder(context)

        val newsDigestHeader = context.resources.getString(R.string.news_digest)
        val newsDigestPrompt = context.resources.getString(R.string.news_digest_description)
        val promoHeader = context.resources.getString(R.string.offers_and_promotions)
        val promoPromptTemplate = context.resources.getString(R.string.offers_and_promotions_description)
        // The promotions description is a format template filled with the app name.
        val promoPrompt = String.format(promoPromptTemplate, context.resources.getString(R.string.app_name))
        builder.apply {
            addImage(R.drawable.email_optin, topPadding = AppUtils.dp(20))
            addTitleText(R.string.stay_up_to_date, topPadding = AppUtils.dp(10))
            addText(R.string.get_latest_news_updates_and_new_issue_alerts,
                topPadding = AppUtils.dp(30),
                leftPadding = AppUtils.dp(35), rightPadding = AppUtils.dp(35))

            // Both switches start unchecked, matching the false consent flags, and share this
            // controller as their listener, which tells them apart by id.
            addSwitch(newsDigestHeader, newsDigestPrompt, checked = false, checkChangeListener = this@FinishableView, id = R.id.email_consent_news_switch,
            topPadding = AppUtils.dp(12))
            addSwitch(promoHeader, promoPrompt, checked = false, checkChangeListener = this@FinishableView, id = R.id.email_consent_offers_and_promo_switch,
                topPadding = AppUtils.dp(30)
            )

            addButton(R.string.onboarding_continue,
                id = R.id.btn_yes, topPadding = AppUtils.dp(2),
                onClickListener = FinishAndNotifyClickListener(this@FinishableView))
        }

        // The builder's root is centered vertically, given the banner background and made to fill
        // its parent, then returned from onCreateView as the controller's view.
        with(builder.rootLayout) {
            gravity = Gravity.CENTER_VERTICAL
            background = ContextCompat.getDrawable(context, R.drawable.banner_bg)
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            return this
        }
    }

    interface ResultListener {

        fun onFinished()
    }
}

/*
 * ViewBuilder's calls under the argument names this screen uses: topPadding is the top margin,
 * leftPadding and rightPadding the side margins; nothing is added below a view.
 */
private fun ViewBuilder.addImage(drawableId: Int, topPadding: Int): ViewBuilder =
    addImageWithMargins(drawableId, topPadding, 0)

private fun ViewBuilder.addTitleText(text: Int, topPadding: Int): ViewBuilder =
    addTitleTextWithMargins(text, topPadding, 0)

private fun ViewBuilder.addText(text: Int, topPadding: Int, leftPadding: Int, rightPadding: Int): ViewBuilder =
    addTextWithMargins(text, topPadding, 0, paddingStart = leftPadding, paddingEnd = rightPadding)

private fun ViewBuilder.addButton(text: Int, id: Int, topPadding: Int, onClickListener: View.OnClickListener): ViewBuilder =
    addButtonWithMargins(text, topPadding, 0, onClickListener, id = id)

/** A titled switch in the given state; the listener hears only the user's later changes. */
private fun ViewBuilder.addSwitch(
    title: String,
    description: String,
    checked: Boolean,
    checkChangeListener: CompoundButton.OnCheckedChangeListener,
    id: Int,
    topPadding: Int
): ViewBuilder {
    ViewBuilder.`addSwitch$default`(this, title, description, topPadding, 0, null, 0, 0, id, 0x20 or 0x40)
    // The switch is looked up inside the container's last child, so this relies on the row just
    // added being appended at the end.
    val switchView = container.getChildAt(container.childCount - 1).findViewById<SwitchCompat>(id)
    switchView.isChecked = checked
    switchView.setOnCheckedChangeListener(checkChangeListener)
    return this
}

/**
 * The container that every add call above fills, which onCreateView returns as the screen's view.
 */
private val ViewBuilder.rootLayout: LinearLayout
    get() = container
