/*
 * Declares the contract between a startup screen and its view model: the screen observes a State
 * stream and a stream of one-shot NavigationEvent objects, and reports user actions back through
 * the callback methods.
 */
package app.main.tasks

import androidx.lifecycle.LiveData

interface StartupContract {

    fun getState(): LiveData<State>

    fun getEvents(): LiveData<NavigationEvent>

    fun initialize()

    fun onContinue()

    fun onClose()

    fun onSplashFinished()

    fun onAuthorize()

    fun onGdprAccepted()

    fun onOnboardingFinished(isSkipped: Boolean, destination: String?)

    fun onSkipSplash(isSkipped: Boolean)
    
    fun refreshSubscription()

    fun onRefresh()

    fun checkAuthorization()

    fun openHome()

    enum class State {
        Loading,
        Authorization,
        GDPR, Closed;
    }

    abstract class NavigationEvent {
        /**
         * Mutable flag that lets an observer mark an event as handled, since LiveData redelivers
         * its last value to newly attached observers.
         */
        @JvmField var consumed = false

        class Onboarding : NavigationEvent()

        class Trial(val canSkip: Boolean) : NavigationEvent()

        class Continue : NavigationEvent()

        class Finish : NavigationEvent()

        class Destination(val destination: String) : NavigationEvent()

        class Error : NavigationEvent()

        class SubscriptionStatus(val isExpired: Boolean, val daysLeft: Long, val showBanner: Boolean) : NavigationEvent()
    }
}
