/*
 * Fetches the user profile for a service and parses it into either a PurchaseInfo or a SparseArray
 * of registration fields. Both paths share fetchUserData, which either answers from a time-limited
 * ResponseCache entry or sends a get-user-profile request. After a successful reply it stores the
 * response, updates the service's expiry time and runs the given parser.
 */
package app.registration.modules

import android.util.SparseArray
import app.view.util.AppUtils
import app.dialog.PurchaseInfo
import app.net.activation.DqError
import app.net.activation.DqRequest
import app.net.activation.DqSuccess
import j.a.a.a.config.PushRequestClient
import app.purchase.cache.ResponseCache
import app.purchase.xml.DqRequestConfig
import app.registration.RegistrationFieldData
import app.registration.parse.ConfigParser
import app.registration.parse.ProfileData
import app.registration.parse.ProfileParser
import app.registration.parse.XmlParser
import app.util.ValueUtils
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * mapperUpdateCCData is read by CreditUpdateMapper to parse its success replies.
 */
class UserProfileRepository(val dqDataSource: DqRequestConfig,
                            private val cacheDataSource: ResponseCache,
                            private val mapperToProfile: ProfileParser,
                            private val mapperToSparseArray: ConfigParser,
                            val mapperUpdateCCData: ProfileData) {

    /**
     * After a successful parse, ServiceProfileUpdater copies profile values onto the service.
     */
    fun getUserProfile(service: Service, canFetchFromCache: Boolean, needTrialEligibility: Boolean): Single<PurchaseInfo> =
        fetchUserData(service, needTrialEligibility, canFetchFromCache, mapperToProfile).doOnSuccess(ServiceProfileUpdater(service))

    fun getSparseArray(service: Service, canFetchFromCache: Boolean, needTrialEligibility: Boolean): Single<SparseArray<RegistrationFieldData>?> =
        fetchUserData(service, needTrialEligibility, canFetchFromCache, mapperToSparseArray)

    /**
     * The cache key comes from the request, so requests with and without the trial flag are cached
     * separately.
     */
    private fun <T> fetchUserData(service: Service, needTrialEligibility: Boolean, canFetchFromCache: Boolean, mapper: XmlParser<T>): Single<T> {
        val dqRequest = DqRequest(service.toModel(), "get-user-profile",
                (if (needTrialEligibility) "<get-additional-info>1</get-additional-info>" else ""))
        if (!canFetchFromCache) {
            val cached = cacheDataSource.cache[cacheDataSource.createCacheKey(dqRequest)]?.run {
                // An entry is usable when expires is zero or negative, meaning no expiry, or when
                // its millisecond timestamp has not passed. A stale entry is removed, and the null
                // result falls through to a network request.
                if (expires <= 0 || expires >= Date().time) {
                    response
                } else {
                    cacheDataSource.cache.remove(cacheDataSource.createCacheKey(dqRequest))
                    null
                }
            }
            if (cached != null) {
                // fromCallable parses the cached response only when the Single is subscribed.
                return Single.fromCallable(ResponseMapperCallable(cached, mapper))
            }
        }
        return PushRequestClient.sendRequestAsync(dqDataSource.requestHelper, dqRequest)
                .map {
                    when (val response = it.response) {
                        is DqSuccess -> {
                            // the response stays cached for one hour
                            cacheDataSource.cache.put(cacheDataSource.createCacheKey(dqRequest), ResponseCache.CacheEntry(it, Date().time + 3600000))
                            with(response.xml) {
                                getChild("account-status").run {
                                    val showPrintSubscriberPhoneNodeValue = attributes["show-print-subscriber-phone"]
                                    val showPrintSubscriberPhoneName = attributes["print-subscriber-phone-name"]
                                }
                                // The service is saved through AppUtils only when the parsed time
                                // differs from its stored expiryTime.
                                val time = ValueUtils.safeParseLong(getChild("account-number").text)
                                if (service.expiryTime != time) {
                                    service.expiryTime = time
                                    AppUtils.updateService(service)
                                }
                                // Parsing runs on the whole reply root with the caller's parser
                                // after the cache put, so a parser failure still leaves the reply
                                // cached.
                                return@map mapper.parse(this)
                            }
                        }
                        else -> throw (response as DqError).exception
                    }
                }.observeOn(Schedulers.io())
    }
}
