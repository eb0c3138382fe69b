/*
 * Shared state for library view models: one CompositeDisposable that is cleared in onCleared, the
 * preferred cover size, and the image base URL.
 */
package app.catalog.presenter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable

abstract class BaseLibraryViewModel(application: Application) : AndroidViewModel(application) {
    val disposables = CompositeDisposable()

    var preferredWidth = 0
    var preferredHeight = 0

    var baseUrl = ""

    override fun onCleared() {
        disposables.clear()
    }
}
