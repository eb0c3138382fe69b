/*
 * Shows the account's devices in a list and lets the user deauthorize one through a confirmation
 * dialog. onCreateView obtains the view-model factory, inflates the layout, wires the adapter,
 * starts loadDevices with the controller's args and observes the devices LiveData. Every emission
 * hides the progress dialog, updates the loading status view and submits the list to the adapter.
 * The view model is created lazily and needs viewModelFactory, which is only assigned in
 * onCreateView, so it must not be touched before then.
 */
package app.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountDeviceViewModel
import app.controller.BaseController
import app.di.AppComponent
import app.di.ServiceLocatorHolder
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.view.LoadingStatusView

class DeviceManagementFragment(bundle: Bundle? = null) : BaseController(bundle) {

    override val title: String
        get() = getStringNotNull(R.string.manage_devices)

    private lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Built on first access from viewModelStore; reading it before viewModelFactory is assigned
     * throws, since that field is lateinit.
     */
    val viewModel by lazy { ViewModelProvider(viewModelStore, viewModelFactory)[DeviceManagementViewModel::class.java] }

    /**
     * Each row click supplies the device's activation number, client number and name; the dialog
     * opens only while the controller has an activity.
     */
    private val devicesAdapter = DeviceAdapter { activationNumber, clientNumber, clientName ->
        activity?.let {
            AlertDialog.Builder(it)
                .apply {
                    // The title resource is a format pattern filled with clientName; it becomes
                    // null if the activity is gone.
                    setTitle(
                        activity?.getString(R.string.device_management_dialog_title)
                            ?.let { title -> String.format(title, clientName) }
                    )
                    setMessage(activity?.getString(R.string.device_management_dialog_message))
                    // Confirming hands this controller and the device identifiers to
                    // AuthorizeClickListener; the cancel button and a cancel by back press use
                    // shared dismiss listeners.
                    setPositiveButton(
                        R.string.device_management_deauthorize,
                        AuthorizeClickListener(
                            this@DeviceManagementFragment,
                            clientName,
                            activationNumber,
                            clientNumber
                        )
                    )
                    setNegativeButton(R.string.btn_cancel, DismissClickListener.instance)
                    setOnCancelListener(DismissCancelListener.instance)
                    show()
                }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        ServiceLocatorHolder.component?.let {
            viewModelFactory = (it as AppComponent).viewModelFactoryProvider.get()
        }
        val view = inflater.inflate(R.layout.device_management_view_controller, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val statusView = view.findViewById<LoadingStatusView>(R.id.data_status_view)
        // The first retry handler reloads with the same args; it is replaced by an
        // ActionClickListener once the first result is observed.
        statusView?.button?.setOnClickListener { viewModel.loadDevices(args) }

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        recyclerView.adapter = devicesAdapter
        // With no item animator, resubmitted lists update without change animations.
        recyclerView.itemAnimator = null

        // Loading starts before observing; the observer still receives the latest LiveData value,
        // Pending or a result, once it becomes active.
        viewModel.loadDevices(args)
        viewModel.devices.observe(
            this,
            Observer {
                hideProgressDialog()
                val loadingStatusView = view.findViewById<LoadingStatusView>(R.id.data_status_view)
                loadingStatusView.button.setOnClickListener(ActionClickListener(this))
                AppUtils.bindLoadingStatus(it, loadingStatusView)
                // The cast is unchecked, so the adapter gets whatever list the Resource holds.
                devicesAdapter.submitList(it.valueOrNull() as List<AccountDeviceViewModel>?)
            }
        )
        return view
    }
}
