/*
 * Lists how often a publication appears and turns each case into its localized label.
 */
package app.dialog

import android.content.Context
import com.evsanor.elpaisandroid.R

enum class Period(value: Int) {
    Daily(0),
    Weekly(1),
    BiWeekly(2),
    Monthly(3),
    BiMonthly(4),
    Quarterly(5),
    HalfYearly(6),
    Yearly(7),
    BiYearly(8),
    Irregular(9),
    OneOff(10),
    Months(11);

    /**
     * OneOff and Months both fall to the else branch and share the period_once label.
     */
    fun toString(context: Context): String {
        return context.getString(
            when (this) {
                Daily -> R.string.period_daily
                Weekly -> R.string.period_weekly
                BiWeekly -> R.string.period_biweekly
                Monthly -> R.string.period_monthly
                BiMonthly -> R.string.period_bimonthly
                Quarterly -> R.string.period_quarterly
                HalfYearly -> R.string.period_half_quarterly
                Yearly -> R.string.period_yearly
                BiYearly -> R.string.period_biyearly
                Irregular -> R.string.period_irregular
                else -> R.string.period_once
            }
        )
    }

    companion object {
        /**
         * Looks up by declaration position, which matches the numbers given to the cases: 3 gives
         * Monthly, while -1 or 12 gives null.
         */
        fun fromOrdinal(value: Int): Period? = values().getOrNull(value)
    }
}
