/*
 * Combines the bundle rows with the payment loading flag. If either is still pending the result is
 * Pending; otherwise the bundle resource passes through unchanged, so Success rows with flag false
 * stay Success.
 */
package app.bundles.purchase

import app.paywall.model.BundlePaymentOptionsItem
import app.dialog.Resource

internal object BundleStateMerger : (Resource<List<BundlePaymentOptionsItem<*>>>?, Boolean?) -> Resource<List<BundlePaymentOptionsItem<*>>> {
    override fun invoke(
        bundles: Resource<List<BundlePaymentOptionsItem<*>>>?, paymentsLoading: Boolean?,
    ): Resource<List<BundlePaymentOptionsItem<*>>> = if (bundles is Resource.Pending || paymentsLoading == true) {
        Resource.Pending()
    } else {
        bundles!!
    }
}
