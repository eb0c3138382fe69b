/*
 * Holds one purchasable bundle from the catalog: its product identity, billing period, price text
 * and the NewspaperBundleInfo entries that tie it to catalog IDs. Price and period are kept as raw
 * text and turned into numbers on demand, and the parsed price is cached in cachedPrice.
 * isValidFor and matchesCid decide whether the bundle applies to a given date or set of catalog
 * IDs. Parcelable support carries a subset of the fields, and createFromParcel must read them back
 * in exactly the order writeToParcel writes them.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.IntRange
import app.dialog.Period
import app.catalog2.BaseRecord
import app.catalog2.Issue
import app.util.ValueUtils
import com.evsanor.pressreader.android.iap.IapProduct
import java.util.Calendar
import java.util.Date
import java.util.Locale

class Bundle : BaseRecord(), Parcelable {

    @JvmField
    var bundleId: Long = 0
    @JvmField
    var productId: String? = null
    @JvmField
    var productName: String? = null
    var period: String? = null
    var periodNumber: Int? = null
    var periodUnit: String? = null
    var trialAvailable: Boolean = false
    var isPromo: Boolean = false
    var isGift: Boolean = false
    var isActive: Boolean = false
    @JvmField
    var startDate: Date? = null
    var displayOrder: Int = 0
    var title: String? = null
    var description: String? = null

    @JvmField
    var currencyCode: String? = null
    @JvmField
    var priceText: String? = null
    var formattedPrice: String? = null

    var recurring: Boolean? = null
    var isPremium: Boolean = false
    var cycleCount: Int = 0
    var isHidden = false
    var isLocked = false

    // Catalog attributes of the bundle element that the app keeps as given.
    @JvmField
    var issueDateFrom: String? = null
    @JvmField
    var flexible: Boolean = false
    @JvmField
    var renewable: Boolean = false
    @JvmField
    var renewableInAppStore: Boolean = false
    @JvmField
    var subscription: Boolean = false
    @JvmField
    var issuesLimit: Int = 0
    @JvmField
    var prepaidIssuesExpiredAfter: String? = null
    @JvmField
    var itunesProductId: String? = null
    @JvmField
    var status: Int = 0
    @JvmField
    var unlimited: Boolean = false
    var iapProduct: IapProduct? = null
    /**
     * Evaluated once on first read; if iapProduct is still null at that moment, the key stays null
     * even after iapProduct is set later.
     */
    val productKey: String? by lazy {
        iapProduct?.title
    }

    var amount = "0"
    @JvmField
    var type: BundleType = BundleType.Undefined
    /**
     * Starts at -1.0f, the marker the price getter treats as not yet parsed; setting it back to
     * -1.0f makes the next read parse priceText again.
     */
    var cachedPrice: Float? = -1.0f
    /**
     * Returns now moved by offset units of y, m, d or h; for example (-3, "m") gives three months
     * before now. Any other unit returns null, and isValidFor then skips that check.
     */
    fun shiftDate(offset: Int, offsetField: String?): Date? {
        val c = Calendar.getInstance()
        val field: Int = when (offsetField) {
            "y" -> Calendar.YEAR
            "m" -> Calendar.MONTH
            "d" -> Calendar.DAY_OF_YEAR
            "h" -> Calendar.HOUR
            else -> return null
        }
        c.time = Date()
        c.add(field, offset)

        return c.time
    }

    val items: MutableList<Issue> = mutableListOf()
    /**
     * Catalog IDs of the entries with the wildcard "all" removed, in list order; duplicates are
     * kept.
     */
    val cids: List<String>
        get() = bundleInfos
                .filter { it.catalogId != "all" }
                .map { it.catalogId }

    val tags: MutableList<String> = mutableListOf()
    val bundleInfos: MutableList<NewspaperBundleInfo> = mutableListOf()

    enum class BundleType {
        Undefined, PrepaidIssueDates, PrepaidIssues, PrepaidIssueDateList
    }

    fun getCurrencyCode(): String {
        return currencyCode ?: ""
    }

    /**
     * Prefers formattedPrice; otherwise joins the currency code and the price with two decimals in
     * the device locale, so "USD" and 4.99 give "USD4.99" with no space between them.
     */
    fun formatPrice(): String {
        val formatted = formattedPrice
        if (null == formatted) {
            val currency = getCurrencyCode()
            return String.format(Locale.getDefault(), "%s%.2f", currency, price)
        }
        return formatted
    }

    /**
     * toInt throws NumberFormatException if amount is not whole-number text.
     */
    val quantity: Int
        get() = amount.toInt()

    val price: Float
        get() {
            try {
                //-1.0 is missed value
                if (cachedPrice == -1.0f) {
                    // Null, empty and unparsable priceText all yield 0, which is then cached, so
                    // later changes to priceText are ignored until cachedPrice is reset.
                    var prc = 0.0f
                    val text = priceText
                    if (!TextUtils.isEmpty(text)) {
                        prc = try {
                            ValueUtils.parseFloatSafe(text!!)
                        } catch (e: Exception) {
                            0.0f
                        }
                    }
                    cachedPrice = prc
                }
            } catch (e: Exception) {
                cachedPrice = 0.0f
            }
            return cachedPrice!!
        }

    /**
     * Return hardcoded values, if present, else either converted period if possible or default 1
     */
    @get:IntRange(from = 1)
    val periodIssueCount: Int
        get() {
            // For instance "7d" maps to Weekly, so with periodNumber 2 the count is 2.
            return when (periodType) {
                Period.Monthly -> 1
                Period.Quarterly -> 3
                Period.HalfYearly -> 6
                Period.Yearly -> 12
                Period.BiYearly -> 24
                else -> periodNumber ?: 1
            }
        }

    val periodType: Period
        get() {
            // Exact text match only, so "2m" or "1M" fall through to Months.
            return when (period) {
                "1m" -> Period.Monthly
                "3m" -> Period.Quarterly
                "6m" -> Period.HalfYearly
                "12m" -> Period.Yearly
                "24m" -> Period.BiYearly
                "7d" -> Period.Weekly
                "14d" -> Period.BiWeekly
                else -> Period.Months

            }
        }

    fun matchesCid(vararg cid: String): Boolean {
        // Any "all" entry matches every ID; with no entries at all the result is false.
        return bundleInfos.any { it.catalogId == "all" } || bundleInfos.any { cid.contains(it.catalogId) }
    }

    fun isValidFor(date: Date?): Boolean {
        date ?: return true

        // Captures a signed integer and the word characters after it; for "12" the digits split as
        // "1" and "2", and since "2" is not a known unit, shiftDate returns null and no check
        // applies.
        val r = Regex("(-?\\d+)(\\w+)")
        var res = true

        // productName sets the earliest allowed date: with "-3m" a date more than three months
        // before now is rejected.
        val product = productName
        product?.let {
            val result = r.find(it)
            result?.let {
                val timeWindowStart = result.groupValues[1]
                val indicator = result.groupValues[2]
                // toInt throws NumberFormatException when the digits exceed the Int range.
                val startDate = shiftDate(timeWindowStart.toInt(), indicator)
                startDate?.let {
                    if (startDate > date) {
                        return false
                    }
                }
            }
        }

        // period sets the latest allowed date: with "1m" a date more than one month after now is
        // rejected.
        val dur = period
        dur?.let {
            val result = r.find(it)
            result?.let {
                val timeWindowStart = result.groupValues[1]
                val indicator = result.groupValues[2]
                val startDate = shiftDate(timeWindowStart.toInt(), indicator)
                startDate?.let {
                    if (startDate < date) {
                        return false
                    }
                }
            }
        }

        return res
    }

    val isPrepaidIssueDateList: Boolean
        get() = type == BundleType.PrepaidIssueDateList

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Bundle?> = object : Parcelable.Creator<Bundle?> {
            // Reads fields in exactly the order writeToParcel writes them, so any change on one
            // side must be mirrored on the other.
            override fun createFromParcel(`in`: Parcel): Bundle? {
                val bundle = Bundle()
                bundle.bundleId = `in`.readLong()
                bundle.amount = `in`.readString() ?: "0"
                // The type travels as its ordinal, so the declaration order of BundleType must
                // stay fixed for parcels to decode.
                bundle.type = BundleType.values()[`in`.readInt()]
                bundle.productId = `in`.readString()
                bundle.productName = `in`.readString()
                bundle.periodNumber = `in`.readInt()
                bundle.periodUnit = `in`.readString()
                // period is rebuilt from number and unit; for example 3 and "m" give "3m", which
                // periodType and isValidFor then read.
                bundle.period = "" + bundle.periodNumber + "" + bundle.periodUnit
                bundle.trialAvailable = `in`.readByte().toInt() != 0
                bundle.isPromo = `in`.readByte().toInt() != 0
                bundle.isGift = `in`.readByte().toInt() != 0
                bundle.isActive = `in`.readByte().toInt() != 0
                bundle.displayOrder = `in`.readInt()
                bundle.title = `in`.readString()
                bundle.description = `in`.readString()
                // readValue restores a written null, keeping all three states of recurring.
                bundle.recurring = `in`.readValue(Boolean::class.java.classLoader) as? Boolean
                bundle.isPremium = `in`.readByte().toInt() != 0
                bundle.cycleCount = `in`.readInt()
                val date = `in`.readLong()
                // -1 marks a missing start date, matching writeToParcel.
                bundle.startDate = if (date != -1L) Date(date) else null
                bundle.priceText = `in`.readString()
                bundle.currencyCode = `in`.readString()
                `in`.readStringList(bundle.tags)
                `in`.readTypedList(bundle.bundleInfos, NewspaperBundleInfo.CREATOR)
                return bundle
            }

            override fun newArray(size: Int): Array<Bundle?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields not written here, such as formattedPrice, iapProduct, items and the catalog
     * attributes, come back at their defaults after a round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(bundleId)
        dest.writeString(amount)
        dest.writeInt(type.ordinal)
        dest.writeString(productId)
        dest.writeString(productName)
        // A null periodNumber is written as 0, so it reads back as 0 rather than null.
        dest.writeInt(if (periodNumber != null) periodNumber!! else 0)
        dest.writeString(periodUnit)
        dest.writeByte((if (trialAvailable) 1 else 0).toByte())
        dest.writeByte((if (isPromo) 1 else 0).toByte())
        dest.writeByte((if (isGift) 1 else 0).toByte())
        dest.writeByte((if (isActive) 1 else 0).toByte())
        dest.writeInt(displayOrder)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeValue(recurring)
        dest.writeByte((if (isPremium) 1 else 0).toByte())
        dest.writeInt(cycleCount)
        dest.writeLong(if (startDate != null) startDate!!.time else -1L)
        dest.writeString(priceText)
        dest.writeString(currencyCode)
        dest.writeStringList(tags)
        dest.writeTypedList(bundleInfos)
    }
}
