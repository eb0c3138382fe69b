/*
 * Loads the subscription list for a service with a remote request and keeps one Single per
 * service. fetchSubscriptions sends the request and turns each XML child into a Subscription.
 * getSubscriptions reuses or builds the Single held in SubscriptionCache, checking trial
 * eligibility first unless app mode is enabled. A failed request fails the returned Single.
 */
package app.registration.modules

import app.catalog.net.TrialEligibilityRepository
import app.net.activation.DqError
import app.net.activation.DqRequest
import app.net.activation.DqSuccess
import j.a.a.a.config.PushRequestClient
import app.purchase.cache.SubscriptionCache
import app.purchase.xml.PurchaseRequestHelperHolder
import app.registration.parse.ConfigData
import app.settings2.AppSettings
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.registration.PromoCampaign
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class SubscriptionRepository(private val dqDataSource: PurchaseRequestHelperHolder,
                                      private val cacheDataSource: SubscriptionCache,
                                      private val trialEligibilityService: TrialEligibilityRepository,
                                      private val mapper: ConfigData,
                                      private val appConfiguration: AppSettings) {

    /**
     * Sends a get-subscriptions-list request and maps the reply; an error response rethrows its
     * exception so the Single fails, and downstream work moves to the io scheduler.
     */
    fun fetchSubscriptions(service: Service, promo: String?): Single<List<Subscription>> {
        // A null or empty promo adds nothing; promo ABC becomes <promocode>ABC</promocode>.
        val promoCode = (if (!promo.isNullOrEmpty()) "<promocode>${promo}</promocode>" else "")
        val dqRequest = DqRequest(service.toModel(), "get-subscriptions-list", promoCode)
        return PushRequestClient.sendRequestAsync(dqDataSource.requestHelper, dqRequest)
                .map {
                    when (val response = it.response) {
                        is DqSuccess -> {
                            // Builds one Subscription per child of the reply root, in document
                            // order, with the list capacity set to the child count.
                            val subscriptions = ArrayList<Subscription>(response.xml.children.size)
                            for (subscriptionDataNode in response.xml.children) {
                                val sub = Subscription().apply {
                                    productId = subscriptionDataNode.getChild("product-id").text
                                    title = subscriptionDataNode.getChild("subscription-name").text
                                    price = subscriptionDataNode.getChild("price").text
                                    currency = subscriptionDataNode.getChild("issue-balance").text
                                    period = subscriptionDataNode.getChild("additional-issue-price").text
                                    description = subscriptionDataNode.getChild("max-monitoring-alerts").text
                                    backIssues = subscriptionDataNode.getChild("back-issues").text
                                    autodownloads = subscriptionDataNode.getChild("max-auto-downloads").text
                                    expiryDate = subscriptionDataNode.getChild("reading-map-option").text
                                    // Boolean fields are true only for the exact text 1; any other
                                    // value, such as 0 or true, gives false.
                                    active = subscriptionDataNode.getChild("is-renewed").text == "1"
                                    cancelable = subscriptionDataNode.getChild("is-print-subscription").text == "1"
                                    autoRenew = subscriptionDataNode.getChild("is-featured").text == "1"
                                    trial = subscriptionDataNode.getChild("is-popular").text == "1"
                                    // promo-info is optional, so its presence is checked before
                                    // getChild. When it is present, a missing duration attribute
                                    // throws at !!, and a non-numeric one throws in toInt, which
                                    // fails the whole Single.
                                    if (subscriptionDataNode.childIndexes.containsKey("promo-info")) {
                                        val promoInfo = subscriptionDataNode.getChild("promo-info")
                                        promoCampaign = PromoCampaign().apply {
                                            duration = promoInfo.attributes["duration"]!!.toInt()
                                            productId = promoInfo.attributes["product-id"]
                                            price = promoInfo.attributes["price"]
                                        }
                                    }
                                }
                                subscriptions.add(sub)
                            }
                            return@map subscriptions.toList()
                        }
                        else -> throw (response as DqError).exception
                    }
                }.observeOn(Schedulers.io())
    }

    /**
     * Returns the Single stored under the service's id, or builds and stores a new one.
     */
    fun getSubscriptions(service: Service, canFetchFromCache: Boolean): Single<List<Subscription>> {
        var call = cacheDataSource.subscriptionsByService[cacheDataSource.getServiceId(service)]
        if (call == null || canFetchFromCache) {
            call = when {
                // In app mode the request goes out without a promo code and the Single is not
                // cached, so each subscriber sends its own request.
                appConfiguration.appMode.enabled -> fetchSubscriptions(service, null)
                else -> trialEligibilityService.requestTrialEligibility(service).flatMap {
                    return@flatMap fetchSubscriptions(service, if (it.eligible) it.promoCode else null)
                }.doOnError { cacheDataSource.removeSubscriptions(service) }.cache()
            }
            // The Single is stored under the same id key used for the lookup, replacing any
            // earlier one.
            cacheDataSource.subscriptionsByService[cacheDataSource.getServiceId(service)] = call
        }
        return call
    }
}
