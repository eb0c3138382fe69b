/*
 * Holds the request client, store flag, device identifiers and context for DQ requests.
 */
package app.purchase.xml

import android.content.Context
import j.a.a.a.config.PushRequestClient
import app.settings2.DeviceIdentifier

class DqDataSource(val requestHelper: PushRequestClient, val googleStore: Boolean,
                   val generalInfo: DeviceIdentifier, val context: Context) {
    companion object
}
