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

/**
 * Contract for one purchase flow. Screens watch observeLoading and observeActions and react to
 * each FlowAction it posts.
 */
interface PurchaseFlow {
    /**
     * Sealed, so a `when` over FlowAction can be exhaustive, and every new action has to be
     * handled by each screen that switches on it.
     */
    sealed class FlowAction {
        object Dismiss : FlowAction()
        object Back : FlowAction()
        data class Finish(val code: Int) : FlowAction()

        enum class AccountScreen {
            RegisterAccount,
            AuthorizeAccount,
            Confirmation
        }

        /**
         * The args field is the Android Bundle type, written in full because the imported name
         * Bundle is the catalog bundle.
         */
        data class OpenScreen(val screen: AccountScreen, val args: android.os.Bundle, val requestCode: Int) : FlowAction()

        object Retry : FlowAction()

        data class OpenAvailableNewspaper(val getIssuesResponse: GetIssuesResponse) : FlowAction()
        data class DownloadAvailableNewspaper(val getIssuesResponse: GetIssuesResponse) : FlowAction()
        /**
         * The completion callback receives whether the order succeeded. Because it is a lambda,
         * data-class equality compares it by reference.
         */
        data class StartOrder(
            val getIssuesResponse: GetIssuesResponse,
            val item: Purchase?,
            val completion: (Boolean) -> Unit
        ) : FlowAction()

        data class SelectService(
            val allServices: List<Service>,
            val callback: (newspaper: Service) -> Unit
        ) : FlowAction()

        /**
         * Every field except fromTrialBanner and requestCode is nullable, since the confirmation
         * can be reached through a product, a subscription or a bundle path.
         */
        data class OpenPaymentConfirmation(
            val bundleProduct: BundleProduct?,
            val subscription: Subscription?,
            val bundle: Bundle?,
            val newspaperBundle: NewspaperBundleInfo?,
            val service: Service?,
            val fromTrialBanner : Boolean,
            val requestCode: Int,
            val getIssuesResponse: GetIssuesResponse?,
            val billingInfo: BillingInfoUiData?
        ) : FlowAction()

        /**
         * The callback receives the activity and an int to measure against, so thumbnail sizing
         * can run once an activity is available.
         */
        data class GetThumbnailMetrics(val callback: (Activity, Int) -> Unit) : FlowAction()

        data class ShowNetworkError(val callback: () -> Unit) : FlowAction()

    }

    enum class FlowStage {
        Landing,
        PaymentOptions,
        SingleIssue
    }

    fun observeLoading(): LiveData<Boolean>
    fun observeActions(): LiveData<FlowAction>

    fun dismiss()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun openBundlePurchase(activity: Activity, bundle: Bundle, newspaperBundle: NewspaperBundleInfo)
    fun purchaseProduct(activity: Activity, product: IapProduct)
}
