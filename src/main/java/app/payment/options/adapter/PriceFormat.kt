package app.payment.options.adapter

import app.logging.LogRouter
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Formats an amount in the given currency for the device locale. An unknown or missing currency
 * code is logged and the amount is written as the code followed by two decimals, the form
 * NewspaperBundleInfo.formatPrice uses.
 */
fun Number.formatPrice(currency: String?): String {
    try {
        val currencyInstance = NumberFormat.getCurrencyInstance(Locale.getDefault())
        currencyInstance.currency = Currency.getInstance(currency)
        return currencyInstance.format(this.toDouble())
    } catch (e: Exception) {
        LogRouter.broadcast.error("PriceUtils", "Currency code is wrong ($currency)")
    }
    return String.format(Locale.getDefault(), "%s%.2f", currency ?: "", this.toDouble())
}
