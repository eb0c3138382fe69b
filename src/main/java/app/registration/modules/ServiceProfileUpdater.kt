/*
 * Copies three values from a PurchaseInfo onto a Service and saves the service through
 * AppUtils.updateService, but only when at least one of the three differs, so an unchanged profile
 * causes no write.
 */
package app.registration.modules

import app.view.util.AppUtils
import app.dialog.PurchaseInfo
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Consumer

internal class ServiceProfileUpdater(private val service: Service) : Consumer<PurchaseInfo> {

    override fun accept(profile: PurchaseInfo) {
        if (service.title != profile.price ||
                service.token != profile.currency ||
                service.host != profile.title) {
            service.host = profile.title
            service.title = profile.price
            service.token = profile.currency
            AppUtils.updateService(service)
        }
    }
}
