/*
 * Describes how a bundle applies to one catalog ID: a per-title price, whether it covers sections
 * or excludes the title, an issue date and the weekdays it covers. An instance is built either
 * from the attributes of a parsed XML element or from a Parcel. writeToParcel writes the fields in
 * the order the Parcel constructor reads them.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.dialog.Period
import app.catalog2.BaseRecord
import app.dialog.IssueDetails
import app.util.ValueUtils
import java.text.ParseException
import java.util.Date
import java.util.Locale
import org.xml.sax.Attributes

class NewspaperBundleInfo : BaseRecord, Parcelable, Cloneable {

    var name: String = ""
    var catalogId: String

    var price: Float = 0.toFloat()
    var appliesToSections: Boolean = false
    var isExclude: Boolean = false
    var issueDate: Date
    var issueWeekdays: IssueWeekday
    var period: Period? = null
    // The catalog entry of the bundle's title, when the catalog has it; not kept in a parcel.
    @JvmField
    var details: IssueDetails? = null

    /**
     * Reads cid, price, apply-to-sections, is-exclude, issue-date and issue-weekdays; name and
     * period keep their defaults.
     */
    constructor(attrs: Attributes) : super() {
        catalogId = attrs.getValue("cid")

        val priceString = attrs.getValue("price")
        // Missing, empty or unparsable price text gives 0.
        price = if (!TextUtils.isEmpty(priceString)) {
            try {
                ValueUtils.parseFloatSafe(priceString)
            } catch (e: Exception) {
                0.0f
            }
        } else {
            0.0f
        }

        appliesToSections = ValueUtils.isTrue(attrs.getValue("apply-to-sections"))
        isExclude = ValueUtils.isTrue(attrs.getValue("is-exclude"))

        val issueDate = attrs.getValue("issue-date")

        // Defaults to the moment of parsing, and this value is kept when issue-date cannot be
        // parsed.
        var parsedIssueDate = Date()

        try {
            parsedIssueDate = ValueUtils.dateFormat.parse(issueDate)
        } catch (e: ParseException) {
            // an unparsable date falls back to the current date
        }

        this.issueDate = parsedIssueDate

        try {
            // Matches the enum name exactly, so "Monday" works, but "monday" or a missing
            // attribute falls back to Empty.
            issueWeekdays = IssueWeekday.valueOf(attrs.getValue("issue-weekdays") ?: "")
        } catch (e: IllegalArgumentException) {
            issueWeekdays = IssueWeekday.Empty
        }

    }

    /**
     * Field order must mirror writeToParcel; details is not read and stays null.
     */
    constructor(parcel: Parcel) : super() {
        catalogId = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        price = parcel.readFloat()
        appliesToSections = parcel.readByte().toInt() != 0
        isExclude = parcel.readByte().toInt() != 0
        issueDate = Date(parcel.readLong())
        // The weekday is stored as its ordinal, so the order of IssueWeekday must stay fixed.
        issueWeekdays = IssueWeekday.values()[parcel.readInt()]
        period = Period.fromOrdinal(parcel.readInt())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(catalogId)
        dest.writeString(name)
        dest.writeFloat(price)
        dest.writeByte((if (appliesToSections) 1 else 0).toByte())
        dest.writeByte((if (isExclude) 1 else 0).toByte())
        dest.writeLong(issueDate.time)
        dest.writeInt(issueWeekdays.ordinal)
        // A null period is written as -1, and the reader passes the stored int to Period.fromOrdinal.
        dest.writeInt(if (period != null) period!!.ordinal else -1)
    }

    /**
     * Shallow copy from Object.clone: issueDate and details are shared with the original, so
     * changing the copy's Date object changes both.
     */
    fun copy(): NewspaperBundleInfo {
        return clone() as NewspaperBundleInfo
    }

    fun formatPrice(currency: String): String {
        // For example "$" and 2.5 give "$2.50"; the decimal mark follows the device locale.
        return String.format(Locale.getDefault(), "%s%.2f", currency, price)
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    enum class IssueWeekday {
        Empty, Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, AllDays
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewspaperBundleInfo> = BundleInfoCreator()
    }

    class BundleInfoCreator : Parcelable.Creator<NewspaperBundleInfo> {
        override fun createFromParcel(source: Parcel): NewspaperBundleInfo {
            return NewspaperBundleInfo(source)
        }

        override fun newArray(size: Int): Array<NewspaperBundleInfo?> {
            return arrayOfNulls(size)
        }
    }
}
