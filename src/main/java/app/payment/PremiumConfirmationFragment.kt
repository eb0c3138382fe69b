/*
 * Builds a confirmation screen whose content comes from its argument bundle. onCreateView reads
 * the newspaper info, an optional issue schedule and a download flag from args, then picks one of
 * three layouts by an integer view type. The subscription and single-issue layouts load a cover
 * thumbnail through loadCoverImage, while the premium layout shows a fixed, tinted logo. Whether
 * the newspaper info has both a title and a date decides the action button's label and whether the
 * "not now" button shows. Both buttons close the screen with a result code, and onPositionSelected
 * reports a fixed size for placing the dialog.
 */
package app.payment

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.article.share.CatalogHelpers
import app.controller.BaseController
import app.controller.PositionSelectionListener
import app.dialog.Period
import app.image.loader.ImageLoaderManager
import app.image.loader.PageImageRequest
import app.image.loader.ThumbnailSizes
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

class PremiumConfirmationFragment : BaseController, PositionSelectionListener {

    /**
     * Null until onCreateView reads it from args, so anything reading it before the view exists
     * sees null.
     */
    @JvmField var newspaperInfo: NewspaperInfo? = null
    private var issueSchedule: Period? = null
    /**
     * Starts as true and is overwritten from args, with the same default of true, each time the
     * view is created.
     */
    @JvmField var skipDownload = true

    constructor(bundleParam: Bundle?) : super(bundleParam)

    /**
     * maxHeight is ignored: the size is always the dialog_width dimension by 600dp. Nothing is
     * written while the view is null, so outSize keeps the caller's values.
     */
    override fun onPositionSelected(maxHeight: Int, outSize: Point) {
        view?.run {
            val width = resources.getDimensionPixelOffset(R.dimen.dialog_width)
            val height = AppUtils.dpToPx(600)

            outSize.x = width
            outSize.y = height
        }
    }

    /**
     * True only when the info is non-null and has both a title and a date. It both guards the
     * cover load and switches the buttons between "continue" and "open".
     */
    fun hasNewspaperInfo(): Boolean {
        return newspaperInfo?.title != null && newspaperInfo?.date != null
    }

    private fun loadCoverImage(container: View) {
        if (!hasNewspaperInfo()) {
            return
        }
        // Copies only the title and date into a new NewspaperInfo for the image request rather
        // than passing the stored object.
        val info: NewspaperInfo = NewspaperInfo.createWithDate(newspaperInfo?.title, newspaperInfo?.date)

        val cardContainer = container.findViewById<CardView>(R.id.image_container)
        val imageView = container.findViewById<ImageView>(R.id.image)
        // The width is 164dp rounded to the nearest supported thumbnail width, with no scaling.
        // The request resolves against the service URL and delivers into a target that gets both
        // the image and its card.
        PageImageRequest(info).also { pageImageRequest ->
            pageImageRequest.width = ThumbnailSizes.nearestWidth(AppUtils.dpToPx(164))
            pageImageRequest.scaleMode = ImageLoaderManager.ScaleMode.None

            pageImageRequest.run {
                buildRequest(
                    resolveServiceUrl(), cardContainer
                ).into(ThumbnailTarget(imageView, cardContainer))
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.premium_confirmation, container, false)

        // Fields are refreshed from args on every view creation, so a recreated view reflects the
        // same bundle.
        newspaperInfo = args.getParcelable(NEWSPAPER_INFO)
        issueSchedule = CatalogHelpers.getPeriodOrNull(args, ISSUE_SCHEDULE_KEY)
        skipDownload = args.getBoolean(SKIP_DOWNLOAD, true)

        // A missing type defaults to premium. A value other than 0, 1 or 2 matches no branch and
        // leaves the layout's own image, title and subtitle.
        when (args.getInt(
            PREMIUM_CONFIRMATION_VIEW_TYPE, VIEW_TYPE_PREMIUM
        )) {
            VIEW_TYPE_PREMIUM -> {
                val imageView: ImageView = view.findViewById(R.id.image)
                imageView.setImageResource(R.drawable.premium_confirmation_logo)
                imageView.setColorFilter(
                    CatalogHelpers.getColorCompat(
                        view.context, R.color.premium_confirmation_logo_color_filter
                    )

                )
                // Mutates the existing layout params in place, giving the logo 126 by 149 dp.
                imageView.layoutParams.apply {
                    width = AppUtils.dpToPx(126)
                    height = AppUtils.dpToPx(149)
                }

                view.findViewById<TextView>(R.id.title).setText(R.string.premium_confirmation_premium)

                view.findViewById<TextView>(R.id.subtitle).setText(R.string.premium_confirmation_premium_subtitle)

            }

            VIEW_TYPE_ISSUE_SUBSCRIPTION -> {
                loadCoverImage(view)

                view.findViewById<TextView>(R.id.title).setText(R.string.premium_confirmation_issue_subscription)

                // The subtitle is set only when a schedule was passed; otherwise the layout's
                // default text stays.
                issueSchedule?.apply {
                    val scheduleText = toString(view.context)
                    val subtitleText =
                        view.resources.getString(R.string.premium_confirmation_subscribing_subtitle_format, scheduleText)
                    view.findViewById<TextView>(R.id.subtitle).text = subtitleText
                }
            }

            VIEW_TYPE_SINGLE_ISSUE -> {
                loadCoverImage(view)

                view.findViewById<TextView>(R.id.title).setText(R.string.premium_confirmation_single_issue)

            }
        }
        // Example: a premium screen opened without a title or date gets isBuy true, so it shows
        // "continue" and hides "not now".
        val isBuy = !hasNewspaperInfo()

        view.findViewById<TextView>(R.id.action_button).setText(
            if (isBuy) {
                R.string.premium_confirmation_continue
            } else { R.string.menu_issue_open  }
        )

        view.findViewById<TextView>(R.id.not_now_button).apply {
            // INVISIBLE rather than GONE, so the hidden button still takes up its space in the
            // layout.
            visibility = if (isBuy) View.INVISIBLE else View.VISIBLE
        }

        // Both buttons finish through the same listener type and differ only in the code, CONTINUE
        // or NOT_NOW.
        view.findViewById<View>(R.id.action_button).setOnClickListener(
            FinishWithResultListener(
                CONTINUE,
                this
            )
        )

        view.findViewById<View>(R.id.not_now_button)
            .setOnClickListener(FinishWithResultListener(NOT_NOW, this))

        return view
    }

    /**
     * These keys must match the ones used to build this screen's args bundle. The view-type values
     * 0 to 2 select the onCreateView branch.
     */
    private companion object {
        const val NEWSPAPER_INFO = "NEWSPAPER_INFO"
        const val ISSUE_SCHEDULE_KEY = "ISSUE_SCHEDULE_KEY"
        const val SKIP_DOWNLOAD = "SKIP_DOWNLOAD"
        const val PREMIUM_CONFIRMATION_VIEW_TYPE = "PremiumConfirmationViewControllerType"

        const val VIEW_TYPE_PREMIUM = 0
        const val VIEW_TYPE_ISSUE_SUBSCRIPTION = 1
        const val VIEW_TYPE_SINGLE_ISSUE = 2

        const val CONTINUE = 0
        const val NOT_NOW = 1
    }
}
