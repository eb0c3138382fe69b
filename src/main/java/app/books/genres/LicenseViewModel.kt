/*
 * Loads the data for one license away from the main thread. The state starts as Pending, then
 * LicenseLoader runs as a Callable on the io scheduler to produce a File and a MethodRegistry.
 * LicenseLoadedConsumer receives that pair together with the license on the main thread.
 */
package app.books.genres

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.dialog.Resource
import app.xml.MethodRegistry
import java.util.concurrent.Callable
import app.xml.model.SerializableMarker
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File

internal class LicenseViewModel(application: Application, val license: SerializableMarker)
    : AndroidViewModel(application) {

    var licenseState = MutableLiveData<Resource<Triple<SerializableMarker, File, MethodRegistry>>>()
    private val disposables = CompositeDisposable()

    init {
        // Set before the load starts, so observers see the pending state before any result
        // arrives.
        licenseState.value = Resource.Pending()
        val licenseLoader = LicenseLoader<Any>(license)
        disposables.add(Single.fromCallable(licenseLoader as Callable<Pair<File, MethodRegistry>>)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LicenseLoadedConsumer<Any>(this, license))
        )

    }

    override fun onCleared() {
    }

}
