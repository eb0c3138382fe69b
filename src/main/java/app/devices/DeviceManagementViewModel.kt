/*
 * Loads the account's devices and publishes them as a Resource through LiveData: Pending at the
 * start of each load, then Success with converted rows or Failure with a server-error message.
 * Devices already in the arguments under "devices" are wrapped in a callable and emitted directly;
 * otherwise ActivationsCallable runs on the io scheduler and results arrive on the main thread.
 * Each device becomes an AccountDeviceViewModel whose last-active time is converted from seconds,
 * flagged when it matches the default service. Subscriptions live in a composite disposable that
 * is disposed when the view model is cleared.
 */
package app.devices

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.AccountDeviceViewModel
import app.auth.device.ActivationsCallable
import app.auth.device.DeviceAuthPresenter
import app.di.AppContainer
import app.dialog.Resource
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.Callable

class DeviceManagementViewModel(context: Context) : ViewModel() {
    @JvmField val deviceAuthPresenter = DeviceAuthPresenter(context, false, false)
    @JvmField val errorMessage = context.getString(R.string.error_contacting_server)
    @JvmField val disposables = CompositeDisposable()

    /**
     * Writable state, exposed read-only as devices.
     */
    @JvmField val state = MutableLiveData<Resource<List<AccountDeviceViewModel>>>()
    val devices: LiveData<Resource<List<AccountDeviceViewModel>>> = state

    override fun onCleared() {
        disposables.dispose()
    }

    fun loadDevices(args: Bundle?) {
        // Set directly, so observers see Pending before any result; setValue must be called on the
        // main thread.
        state.value = Resource.Pending()

        // Devices passed in the arguments are used as is; otherwise they are fetched
        val devices: ArrayList<AccountDevice>? = args?.getParcelableArrayList("devices")
        // A null bundle and a bundle without the "devices" key both lead to a remote fetch.
        val fetchDataSingle = if (args == null || devices == null) {
            Single.fromCallable(ActivationsCallable(deviceAuthPresenter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        } else {
            // No schedulers are applied here, so the list is emitted synchronously on the calling
            // thread during subscribe.
            Single.fromCallable(DeviceListCallable(devices))
        }
        disposables.add(
            fetchDataSingle
                .subscribe(
                    {
                        state.value = Resource.Success(
                            it.map {
                                // lastActiveAt is in seconds; 90 becomes Date(90000) in
                                // milliseconds. The last flag is true only when a default service
                                // exists and its activation number equals this device's.
                                AccountDeviceViewModel(
                                    it.activationNumber,
                                    it.clientNumber,
                                    it.clientName,
                                    Date(it.lastActiveAt * 1000),
                                    AppContainer.getInstance().syncManager.defaultService?.activationNumber == it.activationNumber
                                )
                            }
                        )
                    },
                    {
                        // Any error replaces the state with a Failure carrying the fixed
                        // server-error message.
                        state.value = Resource.Failure(errorMessage, true)
                        it.printStackTrace()
                    }
                )
        )
    }

    /**
     * Lets the argument path reuse the same Single pipeline; call() returns the same list instance
     * it was given.
     */
    class DeviceListCallable(private val list: ArrayList<AccountDevice>) : Callable<List<AccountDevice>> {
        override fun call(): List<AccountDevice> = list
    }
}
