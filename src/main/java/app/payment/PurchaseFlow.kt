/*
 * Defines the contract between a purchase flow and the screen hosting it. The flow exposes a
 * loading flag and a stream of FlowAction values as LiveData, and the observer turns each action
 * into navigation, a dialog or a result. Several actions carry lambdas so the UI can hand a choice
 * or outcome back and let the flow go on. Activity results are passed back through
 * onActivityResult, and purchases start from openBundlePurchase or purchaseProduct with an
 * Activity.
 */
package app.payment

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.registration.BillingInfoUiData
import com.evsanor.pressreader.android.registration.Subscription

interface PurchaseFlow {
    sealed class FlowAction {
        object Dismiss : FlowAction()
        object Back : FlowAction()
        /**
         * The code is the result the hosting screen finishes with.
         */
        data class Finish(@JvmField val code: Int) : FlowAction()

        enum class AccountScreen {
            RegisterAccount,
            AuthorizeAccount,
            Confirmation
        }

        /**
         * args is an Android Bundle, fully qualified because the catalog Bundle imported above
         * shares the name.
         */
        data class OpenScreen(@JvmField val screen: AccountScreen, @JvmField val args: android.os.Bundle, @JvmField val requestCode: Int) : FlowAction()

        object Retry : FlowAction()

        data class OpenAvailableNewspaper(@JvmField val getIssuesResponse: GetIssuesResponse) : FlowAction()
        data class DownloadAvailableNewspaper(@JvmField val getIssuesResponse: GetIssuesResponse) : FlowAction()
        /**
         * item may be null. completion receives a single true or false outcome for the order.
         */
        data class StartOrder(
            @JvmField val getIssuesResponse: GetIssuesResponse,
            @JvmField val item: Purchase?,
            @JvmField val completion: (Boolean) -> Unit
        ) : FlowAction()

        /**
         * The callback receives the one service the user picks from allServices.
         */
        data class SelectService(
            @JvmField val allServices: List<Service>,
            @JvmField val callback: (newspaper: Service) -> Unit
        ) : FlowAction()

        /**
         * Every payload here may be null except fromTrialBanner and requestCode, so a handler must
         * cope with any combination being absent.
         */
        data class OpenPaymentConfirmation(
            @JvmField val bundleProduct: BundleProduct?,
            @JvmField val subscription: Subscription?,
            @JvmField val bundle: Bundle?,
            @JvmField val newspaperBundle: NewspaperBundleInfo?,
            @JvmField val service: Service?,
            @JvmField val fromTrialBanner : Boolean,
            @JvmField val requestCode: Int,
            @JvmField val getIssuesResponse: GetIssuesResponse?,
            @JvmField val billingInfo: BillingInfoUiData?
        ) : FlowAction()

        /**
         * As data classes, these compare their lambdas by reference, so two actions are equal only
         * when they hold the same function instance.
         */
        data class GetThumbnailMetrics(@JvmField val callback: (Activity, Int) -> Unit) : FlowAction()

        data class ShowNetworkError(@JvmField val callback: () -> Unit) : FlowAction()

    }

    /**
     * Names the steps the flow can be in: landing, payment options, or single issue.
     */
    enum class FlowStage {
        Landing,
        PaymentOptions,
        SingleIssue
    }

    fun observeLoading(): LiveData<Boolean>
    fun observeActions(): LiveData<FlowAction>

    fun dismiss()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun openBundlePurchase(activity: Activity, bundle: Bundle, newspaperBundle: NewspaperBundleInfo?)
    fun purchaseProduct(activity: Activity, product: IapProduct)
}
