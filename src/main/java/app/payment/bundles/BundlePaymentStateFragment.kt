/*
 * A variant of the payment options screen that, when products are bound, adds in-app purchase
 * products and the sign-in prompt and then asks the dialog layout to refresh.
 */
package app.payment.bundles

import android.os.Bundle
import app.controller.PaymentOptionsFragment
import app.view.util.AppUtils

class BundlePaymentStateFragment(arguments: Bundle) : PaymentOptionsFragment(arguments) {
    override fun bindProducts(data: PaymentOptionsFragment.SubscriptionHolder) {
        addIapProducts()
        bindSignInPrompt(view)
        AppUtils.requestDialogLayoutRefresh(this)
    }
}
