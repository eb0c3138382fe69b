/*
 * Passes only pairing events whose service is enabled; other event types fail the cast.
 */
package app.articles.interstitial

import app.subscription.events.ServicePairEvent
import io.reactivex.functions.Predicate

object ServiceAddedFilter : Predicate<Any> {
    override fun test(event: Any): Boolean = (event as ServicePairEvent).service.isEnabled
}
