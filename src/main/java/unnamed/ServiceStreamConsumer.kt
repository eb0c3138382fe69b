package unnamed

import android.view.View
import app.library.home.MoreController
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Consumer

/**
 * Kind 0 follows the selected-service stream, kind 1 the cleared-service stream; either way the
 * controller binds its sign-in and account views again to the current service.
 */
class ServiceStreamConsumer(private val kind: Int, private val presenter: MoreController, private val view: View) : Consumer<Service> {
    override fun accept(service: Service) {
        when (kind) {
            0, 1 -> presenter.bindViews(view)
            else -> throw IllegalStateException("kind $kind")
        }
    }
}
