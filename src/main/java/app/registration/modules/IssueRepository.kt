/*
 * Fetches issue details for one date over the DQ request channel and turns the XML reply into a
 * GetIssuesResponse. requestIssues builds an XML fragment from the CID, the date and optional
 * flags, and wraps it in a get-issues DqRequest. It sends the request through the data source's
 * request client and maps the reply on the computation scheduler. A success reply yields
 * purchasable products, bundles and the issue attributes; an error reply rethrows its exception
 * into the Single.
 */
package app.registration.modules

import android.content.Context
import app.billing.PurchaseRecord
import app.net.activation.DqRequest
import app.net.activation.DqResponse
import app.net.activation.DqError as Error
import app.net.activation.DqSuccess as Success
import app.purchase.xml.DqDataSource
import app.registration.parse.AccountSummary
import app.util.ValueUtils
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.iap.IapProduct
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IssueRepository internal constructor(private val dqDataSource: DqDataSource, private val mapper: AccountSummary) {

    fun requestIssues(
        cid: String,
        date: Date,
        includeSupplements: Boolean,
        service: Service,
        purchaseRecord: PurchaseRecord?,
        skipMessageQueue: Boolean
    ): Single<GetIssuesResponse> {

        // The date is formatted as yyyy-MM-dd in Locale.US, so the digits stay ASCII whatever the
        // device locale. The skip-message-queue tag is added only when includeSupplements is
        // false, so the two tags never appear together.
        var message = with(StringBuilder()) {
            append("<CID>$cid</CID>")
            append("<issueDate>${SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)}</issueDate>")
            if (includeSupplements) {
                append("<include-supplements>1</include-supplements>")
            } else {
                append(if (skipMessageQueue) "<skip-message-queue>1</skip-message-queue>" else "")
            }
            toString()
        }

        if (dqDataSource.googleStore) {
            message += "<google-store>1</google-store>"
        }
        // The advertising and vendor ids are sent only for PressDisplay services.
        if (service.isPressDisplay) {
            message += "<advertising-id>${dqDataSource.generalInfo.advertisingId}</advertising-id>"
            message += "<vendor-id>${dqDataSource.generalInfo.androidId}</vendor-id>"

            val sp =
                dqDataSource.context.getSharedPreferences("BranchAnalytics", Context.MODE_PRIVATE)
            // The force-update flag is one-shot. It is cleared as soon as the tag is added, so it
            // goes into at most one request even if that request fails.
            if (sp.getBoolean("ForceUpdatingIds", false)) {
                message += "<force-update-ids>1</force-update-ids>"
                sp.edit().putBoolean("ForceUpdatingIds", false).apply()
            }
        }

        val requestContent = DqRequest(
            service.toModel(),
            "get-issues",
            message
        )

        return dqDataSource.requestHelper.sendRequestAsync(requestContent).map {
            val dqResponse: DqResponse = it
            val responseData = dqResponse.response

            if (responseData is Success) {

                val xml = responseData.xml

                // Getting in-app products
                val availableProducts = xml.getChild("products").children.map {
                    // Each flag is true only for the attribute value "1"; any other value or a
                    // missing attribute gives false. After mapping, time-limited products are
                    // dropped when the requested date is not after their expiry date. Products
                    // with no expiry date are kept.
                    IapProduct(
                        it.attributes["product-name"],
                        it.attributes["sku"],
                        it.attributes["is-subscription"] == "1",
                        it.attributes["non-consumable"] == "1",
                        it.attributes["is-renewable"] == "1",
                        it.attributes["back-issues"],
                        it.attributes["internal-bundle-id"]
                    )
                }.filterNot { iapProduct ->
                    iapProduct.isTimeLimited &&
                            (iapProduct.expiryDate?.let { !date.after(it) }
                                ?: false)
                }

                // Getting bundles
                val availableBundles = xml.getChild("internal-bundle-products").children.map {
                    // A bundle with a missing or non-numeric id throws here, which fails the whole
                    // Single.
                    val bundleId = it.attributes["id"]!!.toInt()
                    val name = it.attributes["product-name"]
                    val isSubscription = it.attributes["is-subscription"] == "1"
                    val isNonConsumable = it.attributes["non-consumable"] == "1"
                    val isRenewable = it.attributes["is-renewable"] == "1"
                    val price = it.attributes["price"]

                    // Parsed in radix 10, with 1 passed as the fallback value.
                    val docCountAvailable = ValueUtils.parseIntRadixOr(
                        it.attributes["issue-date-to"], 10, 1
                    )
                    val period = it.attributes["issue-date-to-type"]

                    BundleProduct(
                        bundleId, name, isSubscription, isNonConsumable, isRenewable,
                        price, BundleProduct.Period(docCountAvailable, period)
                    )
                }

                val issue = xml.getChild("issue");

                // Products are offered only when some remain and there is no purchase record, or
                // the record has no sku. Otherwise the result is null, not an empty list.
                val availablePurchases = if (
                    availableProducts.isNotEmpty() &&
                    (purchaseRecord == null || purchaseRecord.sku == null && purchaseRecord.sku == null)
                ) {
                    availableProducts
                } else {
                    null
                }

                GetIssuesResponse(
                    issue.attributes,
                    availablePurchases, availableBundles, service, includeSupplements, skipMessageQueue
                )

            } else {
                // Any reply that is not a success is cast to the error type, and its exception is
                // thrown; the Single emits it as onError.
                throw (responseData as Error).exception
            }

        }.subscribeOn(Schedulers.computation())
    }
}
