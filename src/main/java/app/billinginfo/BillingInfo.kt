package app.billinginfo

import android.util.SparseArray
import app.registration.RegistrationFieldData
import com.evsanor.pressreader.android.registration.BillingInfoUiData

/**
 * The billing form's values from the user's profile fields, keyed by the view id of each field
 * (the same map the billing form's own submit builds).
 */
fun buildBillingInfo(userData: SparseArray<RegistrationFieldData>): BillingInfoUiData {
    val values = HashMap<Int, String>()
    for (index in 0 until userData.size()) {
        values[userData.keyAt(index)] = userData.valueAt(index).value
    }
    return BillingInfoUiData(values)
}
