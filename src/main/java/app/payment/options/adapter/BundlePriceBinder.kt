/*
 * Builds the price labels and click handlers for paywall bundle buttons. Price text prefers a
 * bundle's in-app product price and falls back to the bundle's or bundle info's own price; it is
 * then wrapped in a per-period string and an optional "save" suffix. `bindButtons` fills a
 * multi-button cell and computes savings against the cheapest pair. `bindButton` fills a single
 * button and takes its saving text from the caller. Clicks are reported through the mutable
 * `listener`, which may be null; in that case clicks do nothing.
 */
package app.payment.options.adapter

import android.content.Context
import android.view.View
import app.cover.CoverLoader
import app.dialog.Period
import app.payment.options.adapter.PaymentOptionsAdapter.BundleCellViewHolder
import com.google.android.material.button.MaterialButton
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import java.text.SimpleDateFormat
import java.util.Locale

class BundlePriceBinder constructor(@JvmField var baseUrl: String) {

    val priceFormat = SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault())
    @JvmField val coverLoader = CoverLoader()

    /**
     * Callbacks for paywall actions; it extends the cover loader callback, so one object can also
     * receive cover loading results.
     */
    interface BundleSelectionListener : CoverLoader.LoaderCallback {
        fun onBundleSelected(bundle: Bundle)
        fun onProductSelected(product: IapProduct)
        fun onBundleInfoSelected(bundleInfo: NewspaperBundleInfo, bundle: Bundle)
        fun onRestoreClicked()
    }

    @JvmField var listener: BundleSelectionListener? = null

    fun bindButtons(bundles: List<Bundle>, pricePairs: List<Pair<Int, Float>>,
                    minPair: Pair<Int, Float>, cell: BundleCellViewHolder, context: Context) {

        // Ensures the layout holds buttons for every bundle before the loop reads them; the loop
        // then indexes `bundles` and `pricePairs` by child position, so both lists need at least
        // `childCount` entries.
        cell.addButtons(bundles.size)

        with(cell.buttonsLayout) {
            for (i in 0 until childCount) {
                val bundle = bundles[i]
                val pair = pricePairs[i]

                val currencyCode = bundle.iapProduct?.formattedPrice ?: bundle.getCurrencyCode()
                // Each button's saving is measured against the same `minPair`, so the cheapest
                // option itself gets no saving text.
                val savingText = savingsText(context, pair, minPair, currencyCode)

                (getChildAt(i) as MaterialButton).apply {
                    visibility = View.VISIBLE

                    val iapProduct = bundle.iapProduct
                    // The in-app product's numeric price, formatted with its store-formatted
                    // price, takes precedence; the bundle's own `formatPrice()` is used only when
                    // there is no product.
                    val iapPriceText = iapProduct?.let { it.price.formatPrice(it.formattedPrice) }
                            ?: bundle.formatPrice()
                    text = periodPriceText(
                        this.context,
                        bundle,
                        iapPriceText,
                        savingText
                    )

                    // The lambda captures this iteration's `bundle`, so each button reports its
                    // own bundle.
                    setOnClickListener {
                        listener?.onBundleSelected(bundle)
                    }
                }
            }
        }
    }

    fun bindButton(
        paymentOptionButton: MaterialButton,
        bundle: Bundle,
        newspaperBundleInfo: NewspaperBundleInfo,
        isActiveOption: Boolean,
        savingText: String
    ) {
        paymentOptionButton.visibility = View.VISIBLE

        val iapProduct = bundle.iapProduct
        // The fallback formats the bundle info's price with the bundle's currency code, unlike
        // `bindButtons`, which formats the bundle itself.
        val iapPriceText = iapProduct?.let { it.price.formatPrice(it.formattedPrice) }
                ?: newspaperBundleInfo.formatPrice(bundle.getCurrencyCode())

        // Only the active option gets the period wording and saving suffix; other options show the
        // bare price.
        paymentOptionButton.text = if (isActiveOption) {
            periodPriceText(
                paymentOptionButton.context,
                bundle,
                iapPriceText,
                savingText
            )
        } else {
            iapPriceText
        }

        paymentOptionButton.setOnClickListener {
            listener?.onBundleInfoSelected(newspaperBundleInfo, bundle)
        }
    }

    fun periodPriceText(context: Context, bundle: Bundle, price: String, savingText: String): String {
        val resource = when (bundle.periodType) {
            // The first format argument writes a literal "%s" back into the string, so the price
            // can still be substituted below; `periodNumber` fills the following placeholder.
            Period.Months -> context.resources.getString(
                R.string.bundle_price_per_amount_months
            ).format("%s", bundle.periodNumber)

            Period.Weekly -> context.resources.getString(R.string.bundle_price_per_week)
            Period.BiWeekly -> context.resources.getString(R.string.bundle_price_per_bi_week)
            Period.Monthly -> context.resources.getString(R.string.bundle_price_per_month)
            Period.Quarterly -> context.resources.getString(R.string.bundle_price_per_quarter)
            Period.HalfYearly -> context.resources.getString(R.string.bundle_price_per_half_year)
            Period.Yearly -> context.resources.getString(R.string.bundle_price_per_year)
            Period.BiYearly -> context.resources.getString(R.string.bundle_price_per_bi_year)

            else -> "%s"
        }

        // The resolved pattern has one remaining placeholder, and the formatted price fills it.
        val base = String.format(Locale.US, resource, price)
        return if (savingText.isNotEmpty()) "$base $savingText" else base
    }

    fun savingsText(
        context: Context,
        pairNextValue: Pair<Int, Float>,
        pairMinValue: Pair<Int, Float>,
        currencyCode: String
    ): String {
        // Pairs are (issue count, price). For min (1, 2.0) and next (12, 20.0), the difference in
        // count is 11, and `savings` is 11 × 2.0 − 20.0 = 2.0.
        val amountDiff = (pairNextValue.first - pairMinValue.first).toFloat()
        val priceNext = pairNextValue.second
        val priceMin = pairMinValue.second

        val savings = amountDiff * priceMin - priceNext

        // -1 marks that no saving is shown
        val realSavings = if (savings <= 0f) -1f else pairMinValue.second * pairNextValue.first - pairNextValue.second

        return if (realSavings > 0f) {
            String.format(
                Locale.US,
                context.resources.getString(R.string.bundle_price_save),
                realSavings.formatPrice(currencyCode)
            )
        } else ""
    }
}
