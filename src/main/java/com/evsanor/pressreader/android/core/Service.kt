package com.evsanor.pressreader.android.core

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.view.model.UserInfo

import app.dialog.SubscriptionState
import app.di.AppContainer
import app.net.activation.DqActivation

/**
 * Equality and hashCode use only serviceId, so two Service objects with the same id are equal even
 * when other fields differ.
 */
class Service : Parcelable {

    @JvmField
    var serviceId: Long = 0

    val id: Long get() = serviceId

    lateinit var name: String

    var displayName: String? = null
        get() {
            // When no display name is set, the getter returns name, so it yields null only before
            // name is initialized.
            return field ?: name
        }

    @JvmField
    var phone: String? = null
    @JvmField
    var fax: String? = null
    @JvmField
    var website: String? = null
    @JvmField
    var accountType: AccountType? = null
    @JvmField
    var organizationName: String? = null
    @JvmField
    var region: String? = null
    // The catalog country the service's latest issues are filtered by: no service response names one, so
    // none is set and the filter spans every country
    var country: app.catalog2.Country? = null

    lateinit var activationId: String
    @JvmField var clientName: String? = null
    @JvmField var serviceUrl: String? = null
    @JvmField var applicationUrl: String? = null
    @JvmField var userName: String? = null
    @JvmField var activationNumber: String? = null
    @JvmField var onlineViewUrl: String? = null
    @JvmField var logonName: String? = null
    @JvmField var fullName: String? = null
    @JvmField var photoUrl: String? = null
    @JvmField var favorite: Boolean = false
    @JvmField var defaultService: Boolean = false
    @JvmField var language: String? = null
    /**
     * The setter also saves the URL under "<name>_url", so name must be set before url. Storage
     * errors are swallowed.
     */
    var url: String? = null
        set(value) {
            field = value
            try {
                val sp: SharedPreferences =
                    AppContainer.getInstance().settings.context.getSharedPreferences("services", Context.MODE_PRIVATE)
                sp.edit().putString(name + "_url", value).apply()
            } catch (ignored: Exception) {
            }
        }

    @JvmField var expiryDate: Long = 0
    @JvmField var expiryTime: Long = 0
    @JvmField var host: String? = null
    @JvmField var title: String? = null
    @JvmField var token: String? = null
    @JvmField var active: Boolean = true
    @JvmField var userInfo: UserInfo? = null
    /**
     * Reading prefers the stored "<name>_internalRefNumber" value and falls back to the in-memory
     * field when there is no stored value or the lookup throws.
     */
    var internalRefNumber: String? = null
        get() {
            try {
                val sp: SharedPreferences =
                    AppContainer.getInstance().appContext.getSharedPreferences("services", Context.MODE_PRIVATE)
                return sp.getString(name + "_internalRefNumber", field)
            } catch (ignored: Throwable) {

            }
            return field
        }
        /**
         * Writes go to both the field and preferences, so a parcel restore also overwrites the
         * stored value.
         */
        private set(value) {
            field = value
            try {
                val sp: SharedPreferences =
                    AppContainer.getInstance().appContext.getSharedPreferences("services", Context.MODE_PRIVATE)
                sp.edit().putString(name + "_internalRefNumber", value).apply()
            } catch (ignored: Exception) {
            }
        }

    val isDeviceAccount get() = accountType === AccountType.DeviceAccount

    val isRegisteredUser get() = accountType === AccountType.RegisteredUser

    /** Signed in with a registered user, as AppUtils.isAuthorized(service) answers. */
    val isAuthorized: Boolean get() = isRegisteredUser

    /** Nobody is signed in with this service: it is not a registered user's. */
    val isAnonymous: Boolean get() = !isRegisteredUser

    /** Unavailable to actions that need a signed-in account (AppUtils.isServiceAvailable). */
    val isUnavailable: Boolean get() = !isAuthorized

    /**
     * Full (unlimited) access, as the last loaded subscription state says: SubscriptionXmlListener
     * keeps the is-unlimited-account flag in `loading` (the reading AppUtils.hasFullAccess uses).
     */
    val isFullAccessEnabled: Boolean get() = subscription?.loading == true

    /** The account comes from an outside sign-in; nothing sets it yet, so it is false. */
    var isExternal: Boolean = false

    /** Subscription plans are offered as auto-renewing only; false unless set. */
    var isAutoRenewOnly: Boolean = false

    /** A hotspot (venue) service; false unless set. */
    var isHotspot: Boolean = false

    /** The service is flagged for the event predicates that filter on it; false unless set. */
    @JvmField var flagged: Boolean = false

    /** Issue downloads are turned off for this service; false unless set. */
    @JvmField var downloadDisabled: Boolean = false

    /** Whether issue requests send the advertising and vendor ids; false unless set. */
    @JvmField var deviceIdsShared: Boolean = false

    fun sharesDeviceIds(): Boolean = deviceIdsShared

    @JvmField
    var enabled = false

    val isEnabled: Boolean get() = enabled

    @JvmField
    var subscription: SubscriptionState? = null

    @JvmField
    var trialEligibility: TrialEligibilityResponse? = null


    @JvmField var optedOut: Boolean = false

    /**
     * setOptedOut also writes "<name>_optout" to preferences, including during createFromParcel.
     */
    fun setOptedOut(value: Boolean) {
            optedOut = value
            try {
                val sp: SharedPreferences =
                    AppContainer.getInstance().settings.context.getSharedPreferences("services", Context.MODE_PRIVATE)
                sp.edit().putBoolean(name + "_optout", value).apply()
            } catch (ignored: Throwable) {

            }
        }

    @JvmField var offlineMode: Boolean = false

    /**
     * setOffline also writes "<name>_offline" to preferences; failures are ignored.
     */
    fun setOffline(value: Boolean) {
            offlineMode = value
            try {
                val sp: SharedPreferences =
                    AppContainer.getInstance().settings.context.getSharedPreferences("services", Context.MODE_PRIVATE)
                sp.edit().putBoolean("${name}_offline", value).apply()
            } catch (ignored: Throwable) {}
        }

    enum class AccountType {
        RegisteredUser,
        DeviceAccount
    }

    /**
     * Gets best service' title.
     *
     * @return best service title.
     */
    val bestTitle: String?
        get() = if (!TextUtils.isEmpty(title))
            title
        else if (!TextUtils.isEmpty(organizationName))
            organizationName
        else
            host

    /**
     * Gets the user id from the user info.
     *
     * @return user id, or `null` if there is no user info.
     */
    val userId: String?
        get() = if (userInfo != null) userInfo!!.userProfileId else null

    /**
     * Checks if this service is PressDisplay.com.
     *
     * @return `true` if the service name is PressDisplay.com, `false` otherwise.
     */
    val isPressDisplay: Boolean get() {
        return this.name == "PressDisplay.com"
    }

    fun toModel(): DqActivation {
        return DqActivation(
            this.name,
            this.userName,
            this.activationNumber,
            this.url,
            this.active
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        // Matching on the exact class means a subclass is never equal to a Service.
        return if (other == null || Service::class.java != other.javaClass) {
            false
        } else {
            val service = other as Service
            serviceId == service.serviceId
        }
    }

    override fun hashCode(): Int {
        // The Long id is truncated to Int; ids that differ only in the high 32 bits share a hash
        // code.
        return serviceId.toInt()
    }

    override fun toString(): String {
        return displayName ?: super.toString()
    }

    //region Parcelable

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel exactly. Reordering
     * either side corrupts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(serviceId)
        dest.writeString(name)
        // Writes displayName through its getter, so after a round trip a missing display name
        // comes back as name.
        dest.writeString(displayName)
        dest.writeString(phone)
        dest.writeString(fax)
        dest.writeString(website)
        // accountType must be non-null here, otherwise writing throws. The ordinal ties the parcel
        // to the order of the AccountType constants.
        dest.writeInt(accountType!!.ordinal)
        dest.writeString(organizationName)
        dest.writeString(region)
        dest.writeString(activationId)
        dest.writeString(language)
        dest.writeString(url)
        dest.writeInt(if (optedOut) 1 else 0)
        dest.writeLong(expiryDate)
        dest.writeString(host)
        dest.writeString(title)
        dest.writeString(token)
        dest.writeLong(expiryTime)
        // A missing userInfo is written as an empty string, and reading builds UserInfo from that
        // empty string rather than restoring null.
        dest.writeString(if (userInfo != null) userInfo!!.toJson().toString() else "")
        dest.writeString(internalRefNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Service> = object : Parcelable.Creator<Service> {
            override fun newArray(size: Int): Array<Service?>  = arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): Service {
                val service = Service()
                service.serviceId = parcel.readLong()
                // Name is read before url and the other persisting setters, so their preference
                // keys use the restored name.
                service.name = parcel.readString()!!
                service.displayName= parcel.readString()
                service.phone = parcel.readString()
                service.fax = parcel.readString()
                service.website = parcel.readString()
                service.accountType =
                    AccountType.values()[parcel.readInt()]
                service.organizationName = parcel.readString()
                service.region = parcel.readString()
                service.activationId = parcel.readString()!!
                service.language = parcel.readString()
                service.url = parcel.readString()
                service.setOptedOut(parcel.readInt() == 1)
                service.expiryDate = parcel.readLong()
                service.host = parcel.readString()
                service.title = parcel.readString()
                service.token = parcel.readString()
                service.expiryTime = parcel.readLong()
                service.userInfo = UserInfo(parcel.readString())
                service.internalRefNumber = parcel.readString()
                return service
            }
        }

        @JvmStatic
        fun saveInternalRefNumber(service: Service, value: String?) {
            service.internalRefNumber = value
        }
    }
    //endregion

}
