/*
 * Shows payment options as a RecyclerView list built from BundlePaymentOptionsItem cells: bundle
 * offers, single issues, a footer and a restore-purchases row. onCreateViewHolder turns each
 * item's type number into a holder class, and onBindViewHolder picks a branch by the item's
 * subclass and casts the holder to match. cellBinder supplies price formatting, button binding,
 * savings text, cover loading and click handling. Bundle cells save the scroll state of their
 * publication list in recyclerStates when recycled and restore it on the next bind with the same
 * cell key. The list diffing relies on diffCallback.
 */
package app.payment.options.adapter

import android.os.Parcelable
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import app.logging.LogRouter
import app.view.util.AppUtils
import app.paywall.model.BundlePaymentOptionsItem
import app.ui.misc.BaseItemsAdapter
import app.lifecycle.getLayoutInflater
import com.google.android.material.button.MaterialButton
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.paymentoptions.view.BundlePaymentOptionsPublicationsView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.view.PRImageView
import com.evsanor.pressreader.android.view.URLSpanNoUnderline
import java.text.NumberFormat
import java.util.Currency
import java.util.LinkedHashMap
import java.util.Locale

/**
 * The item list is kept by BaseItemsAdapter and diffed with diffCallback; every binding detail
 * outside layout and view lookup goes through cellBinder.
 */
class PaymentOptionsAdapter(@JvmField val cellBinder: BundlePriceBinder) :
    BaseItemsAdapter<BundlePaymentOptionsItem<*>, PaymentOptionsAdapter.CellViewHolder>(diffCallback) {

    // Scroll states of the publication lists, keyed by the cell key of the bundle cell
    val recyclerStates: MutableMap<Any, Parcelable?> = LinkedHashMap()

    /**
     * The type number must match a case in onCreateViewHolder that creates the holder class the
     * binding branch casts to; otherwise the cast in onBindViewHolder throws ClassCastException.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    /**
     * Items that match none of the branches get no binding; PrivacyPolicyViewHolder needs none
     * because it fills its text in its init block.
     */
    override fun onBindViewHolder(holder: CellViewHolder, position: Int) {
        val cellInfo = getItem(position)
        val cellBinder = cellBinder
        if (cellInfo is BundlePaymentOptionsItem.BundleListItem) {
            val bundleViewHolder = holder as BundleCellViewHolder
            // cellKey is set before the state lookup so the key that onViewRecycled later saves
            // under is the same one read here.
            bundleViewHolder.cellKey = cellInfo.firstItem().bundleId
            val state = recyclerStates[bundleViewHolder.cellKey]
            val context = bundleViewHolder.itemView.context
            bundleViewHolder.titleView.text = cellInfo.firstItem().productName

            bundleViewHolder.publicationsView.showNewspapers(
                cellInfo.newspapers.toHubItemViewPublications(),
                cellBinder.baseUrl,
                state
            )
            // Unlike the BundleInfoListItem branch below, which builds its buttons in place, this
            // branch leaves button creation and savings text to cellBinder.bindButtons.
            cellBinder.bindButtons(
                cellInfo.items,
                cellInfo.pairs,
                cellInfo.minPair,
                bundleViewHolder,
                context
            )
        } else if (cellInfo is BundlePaymentOptionsItem.BundleGroupItem) {
            val bundleViewHolder = holder as BundleCellViewHolder
            // Group cells use the item key instead of a bundle id, so their saved scroll state is
            // kept apart from single-bundle cells.
            bundleViewHolder.cellKey = cellInfo.getItemKey()
            val state = recyclerStates[bundleViewHolder.cellKey]
            val context = bundleViewHolder.itemView.context
            bundleViewHolder.titleView.setText(R.string.bundle_all_you_can_read_title)

            bundleViewHolder.publicationsView.showNewspapers(
                cellInfo.newspapers.toHubItemViewPublications(),
                cellBinder.baseUrl,
                state
            )
            cellBinder.bindButtons(
                cellInfo.items,
                cellInfo.pairs,
                cellInfo.minPair,
                bundleViewHolder,
                context
            )
        } else if (cellInfo is BundlePaymentOptionsItem.BundleInfoListItem) {
            val unlimitedViewHolder = holder as BundleCellViewHolder
            unlimitedViewHolder.cellKey = cellInfo.firstItem().first.bundleId
            val state = recyclerStates[unlimitedViewHolder.cellKey]
            val context = unlimitedViewHolder.itemView.context
            // first() throws NoSuchElementException on an empty list, so this item type needs at
            // least one newspaper.
            val publication = cellInfo.newspapers.first().newspaper
            unlimitedViewHolder.titleView.text = String.format(
                context.resources.getString(R.string.bundle_title_subscription_title),
                publication.title
            )
            // The subtitle is always set in one branch or the other, so a reused holder never
            // shows the previous cell's subtitle.
            if (publication.getPeriodicity() != null) {
                val startDate = publication.getPeriodicity().toString(context)

                unlimitedViewHolder.subtitleView.text = String.format(
                    context.resources.getString(R.string.bundle_title_subscription_subtitle),
                    startDate
                )
            } else {
                unlimitedViewHolder.subtitleView.text = ""
            }
            unlimitedViewHolder.publicationsView.showNewspapers(
                cellInfo.newspapers.toHubItemViewPublications(),
                cellBinder.baseUrl,
                state
            )
            val buttonCount = cellInfo.items.size
            // addButtons rebuilds the layout with exactly items.size children, so the loop runs
            // items.size times and pairs must hold at least as many entries as items.
            unlimitedViewHolder.addButtons(buttonCount)
            val buttons: LinearLayout = unlimitedViewHolder.buttonsLayout
            for (i in 0 until buttons.childCount) {
                val pair = cellInfo.items[i]
                val currentSubscription = cellInfo.pairs[i]
                val minSubscription = cellInfo.minPair
                // The currency value comes from the IAP product's formattedPrice when the product
                // is present, and from the bundle's own getCurrencyCode otherwise.
                val currencyCode = pair.first.iapProduct?.formattedPrice ?: pair.first.getCurrencyCode()
                val savingsText =
                    cellBinder.savingsText(context, currentSubscription, minSubscription, currencyCode)
                cellBinder.bindButton(
                    unlimitedViewHolder.buttonsLayout.getChildAt(i) as MaterialButton,
                    pair.first,
                    pair.second, true, savingsText
                )
            }
        } else if (cellInfo is BundlePaymentOptionsItem.NewspaperBundleItem) {
            val newspaperViewHolder = holder as SingleIssueCellViewHolder
            val newspaperBundle: NewspaperBundleInfo = cellInfo.firstItem()
            // A highlighted item gets the latest-issue title; any other gets the this-issue title.
            val titleId = if (cellInfo.highlighted) {
                R.string.order_buy_latest_issue
            } else {
                R.string.order_buy_this_issue
            }
            newspaperViewHolder.titleView.text = newspaperViewHolder.itemView.context.getString(titleId)
            newspaperViewHolder.dateView.text = cellBinder.priceFormat.format(newspaperBundle.price)

            cellBinder.bindButton(
                newspaperViewHolder.purchaseButton,
                cellInfo.bundle,
                newspaperBundle,
                false,
                ""
            )

            newspaperViewHolder.dateView.text = cellBinder.priceFormat.format(newspaperBundle.price)

            // The cover is looked up by catalog id and issue date; the result goes to
            // ThumbnailBitmapSetter, which holds this holder.
            val newspaperInfo = NewspaperInfo.createWithDate(
                newspaperBundle.catalogId,
                newspaperBundle.issueDate
            )

            val coverLoader = cellBinder.coverLoader
            val imageView = newspaperViewHolder.imageView
            val setImage = ThumbnailBitmapSetter(newspaperViewHolder)
            coverLoader.loadCover(imageView, newspaperInfo, setImage)
        } else if (cellInfo is BundlePaymentOptionsItem.SingleIapProductItem) {

            val newspaperViewHolder = holder as SingleIssueCellViewHolder
            // The !! throws NullPointerException when issues is null, so this item type requires
            // issues to be present.
            val newspaperBundle: GetIssuesResponse = cellInfo.issues!!

            val titleId = if (cellInfo.showIssues) {
                R.string.order_buy_latest_issue
            } else {
                R.string.order_buy_this_issue
            }
            newspaperViewHolder.titleView.text = newspaperViewHolder.itemView.context.getString(titleId)
            newspaperViewHolder.dateView.text = cellBinder.priceFormat.format(newspaperBundle.date)

            val purchaseButton: Button = newspaperViewHolder.purchaseButton
            val product: IapProduct = cellInfo.firstItem()
            purchaseButton.visibility = View.VISIBLE
            val price = product.price
            val currency = product.formattedPrice
            // formattedPrice stays null when formatting fails, and the button then shows no text.
            var formattedPrice: String? = null
            val locale = Locale.getDefault()
            try {
                // The format uses the device's default locale for symbol placement and the
                // product's code for the currency; for example, price 4.99 with "EUR" under en_US
                // gives "€4.99".
                val currencyInstance = NumberFormat.getCurrencyInstance(locale)
                // Currency.getInstance throws IllegalArgumentException for a string that is not an
                // ISO 4217 code; the catch logs it and leaves the button without a price.
                currencyInstance.currency = Currency.getInstance(currency)
                formattedPrice = currencyInstance.format(price)
            } catch (e: Exception) {
                LogRouter.broadcast.error("PriceUtils", "Currency code is wrong ($currency)")
            }
            purchaseButton.text = formattedPrice
            // A new listener is set on each bind, so a reused button always acts on the product of
            // the current cell.
            purchaseButton.setOnClickListener(ProductClickListener(cellBinder, product))

            newspaperViewHolder.dateView.text = cellBinder.priceFormat.format(newspaperBundle.date)

            val newspaperInfo = NewspaperInfo.createWithDate(
                newspaperBundle.cid,
                newspaperBundle.date
            )

            val coverLoader = cellBinder.coverLoader
            val imageView = newspaperViewHolder.imageView
            // This branch hands the cover to CoverBitmapSetter, where the NewspaperBundleItem
            // branch uses ThumbnailBitmapSetter.
            val setImage = CoverBitmapSetter(newspaperViewHolder)
            coverLoader.loadCover(imageView, newspaperInfo, setImage)
        } else if (cellInfo is BundlePaymentOptionsItem.RestorePurchasesItem) {
            val restoreViewHolder = holder as RestorePurchasesViewHolder

            // Clicks are handled by ActionClickListener with cellBinder; the item itself is not
            // passed to it.
            restoreViewHolder.restorePurchasesView.setOnClickListener(ActionClickListener(cellBinder))
        }
    }

    /**
     * The parameter i is the view type from getItemViewType. Types 1 to 3 share the bundle layout,
     * and 4 and 7 share the single-issue layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CellViewHolder {
        val inflater = viewGroup.getLayoutInflater()
        return when (i) {
            1, 2, 3 -> {
                val viewHolder: CellViewHolder = BundleCellViewHolder(
                    inflater.inflate(
                        R.layout.oem_payment_options_bundle_cell,
                        viewGroup,
                        false
                    )
                )
                viewHolder
            }
            4 -> {
                val viewHolder: CellViewHolder = SingleIssueCellViewHolder(
                    inflater.inflate(
                        R.layout.oem_payment_options_single_issue_cell,
                        viewGroup,
                        false
                    )
                )
                viewHolder
            }
            5 -> {
                val viewHolder: CellViewHolder = PrivacyPolicyViewHolder(
                    inflater.inflate(
                        R.layout.oem_payment_options_privacy_policy,
                        viewGroup,
                        false
                    )
                )
                viewHolder
            }
            6 -> {
                val viewHolder: CellViewHolder = RestorePurchasesViewHolder(
                    inflater.inflate(
                        R.layout.oem_payment_options_restore_purchases,
                        viewGroup,
                        false
                    )
                )
                viewHolder
            }
            7 -> {
                val viewHolder: CellViewHolder = SingleIssueCellViewHolder(
                    inflater.inflate(
                        R.layout.oem_payment_options_single_issue_cell,
                        viewGroup,
                        false
                    )
                )
                viewHolder
            }
            else -> {
                // Any other type gets a bare empty View, and no bind branch touches it.
                val viewHolder: CellViewHolder = CellViewHolder(
                    View(viewGroup.context)
                )
                viewHolder
            }
        }
    }

    /**
     * Runs before a holder is reused, so the scroll position of the outgoing bundle cell is saved
     * under its key. Then publicationsView.subscription is cleared before the view shows another
     * cell.
     */
    override fun onViewRecycled(holder: CellViewHolder) {
        if (holder is BundleCellViewHolder) {
            val viewHolder: BundleCellViewHolder = holder
            val cellKey = viewHolder.cellKey
            // cellKey is null only for a holder that was never bound, so there is nothing to save.
            if (cellKey != null) {
                recyclerStates[cellKey] = viewHolder.publicationsView.recyclerState
            }
            viewHolder.publicationsView.subscription.clear()
        }
    }

    open class CellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class PrivacyPolicyViewHolder(itemView: View) : CellViewHolder(itemView) {
        val footerView: TextView = itemView.findViewById<View>(R.id.text) as TextView

        init {
            // The footer text is read through AppContainer's app context, not the item view's
            // context. It is parsed as HTML, the URL spans lose their underline, and
            // LinkMovementMethod makes the links respond to taps.
            val formattedText = AppContainer.getInstance().appContext.getString(
                R.string.bundle_footer_text
            ).let { Html.fromHtml(it) as Spannable }
            URLSpanNoUnderline.removeUnderlines(formattedText)
            footerView.text = formattedText
            footerView.movementMethod = LinkMovementMethod.getInstance()
            footerView.setLinkTextColor(
                ContextCompat.getColorStateList(itemView.context, R.color.pressreader_main_green)
            )
        }
    }

    class RestorePurchasesViewHolder(itemView: View) : CellViewHolder(itemView) {
        val restorePurchasesView: TextView = itemView.findViewById(R.id.tv_restore_purchases)
    }

    class SingleIssueCellViewHolder(itemView: View) : CellViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.buy_title)
        @JvmField val imageView: PRImageView = itemView.findViewById(R.id.image)
        val dateView: TextView = itemView.findViewById(R.id.date)
        val purchaseButton: MaterialButton = itemView.findViewById(R.id.purchase_button)

        init {
            imageView.setNeedFillVertically(false)

            // On phones the purchase button gets width 0 and is pinned to the parent's right edge;
            // tablets keep the size and rules from the layout file.
            if (!AppUtils.isTablet()) {
                val layoutParams = purchaseButton.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = 0
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
        }
    }

    class BundleCellViewHolder(itemView: View) : CellViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<View>(R.id.title) as TextView
        val subtitleView: TextView = itemView.findViewById<View>(R.id.subtitle) as TextView
        val publicationsView: BundlePaymentOptionsPublicationsView = itemView.findViewById(R.id.list)
        val buttonsLayout = itemView.findViewById<LinearLayout>(R.id.purchase_buttons)
        /**
         * Null until the holder is first bound; set by onBindViewHolder to a bundle id or item
         * key.
         */
        var cellKey: Any? = null

        /**
         * Removes all earlier buttons first, so repeated binds never pile up buttons. Only the
         * first button uses the selected layout: a count of 3 gives one selected and two plain
         * buttons, and a count of 0 leaves the layout empty.
         */
        fun addButtons(count: Int) {
            buttonsLayout.removeAllViews()
            for (i in 0 until count) {
                buttonsLayout.getLayoutInflater().inflate(
                    if (i == 0) R.layout.payment_options_button_selected else R.layout.payment_options_button,
                    buttonsLayout, false
                ).also {
                    buttonsLayout.addView(it)
                }
            }
        }
    }

    companion object {
        /**
         * areItemsTheSame decides whether two items are the same row, and areContentsTheSame
         * decides whether that row must be rebound; the second uses the items' equals.
         */
        val diffCallback = object : DiffUtil.ItemCallback<BundlePaymentOptionsItem<*>>() {
            override fun areContentsTheSame(
                oldCellInfo: BundlePaymentOptionsItem<*>,
                newCellInfo: BundlePaymentOptionsItem<*>
            ): Boolean = oldCellInfo == newCellInfo

            // Both type and key must match. Two items with equal keys but different types count as
            // different rows, so the old row is removed and a new one is inserted instead of
            // rebinding in place.
            override fun areItemsTheSame(
                oldCellInfo: BundlePaymentOptionsItem<*>,
                newCellInfo: BundlePaymentOptionsItem<*>
            ): Boolean = oldCellInfo.type == newCellInfo.type &&
                    oldCellInfo.getItemKey() == newCellInfo.getItemKey()
        }
    }
}
