/*
 * Shows the channels list as a controller-based dialog. On view creation it builds a
 * ChannelsViewModel from the controller's args, inflates the layout, and wires up the list, the
 * toolbar scroll behaviour, and the close and retry buttons. Updates from the view model's items
 * LiveData reach the screen through ChannelsObserver, bound to the view lifecycle. View references
 * live in nullable fields that are cleared when the view is destroyed.
 */
package app.channels.view

import android.app.Application
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.channels.viewmodel.ChannelsViewModel
import app.channels.viewmodel.ChannelsViewModelContract
import app.controller.BaseController
import app.controller.PositionSelectionListener
import app.collections.popup.ToolbarScrollListener
import app.di.AppContainer
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.view.LoadingStatusView

class ChannelsDialogFragment(args: Bundle): BaseController(args), PositionSelectionListener {

    lateinit var vm: ChannelsViewModelContract

    var recyclerView: RecyclerView? = null

    var loadingStatusView: LoadingStatusView? = null

    /**
     * Sizes the dialog to the dialog_width dimension and 600 dp high, ignoring maxHeight; outSize
     * stays unchanged when there is no view.
     */
    override fun onPositionSelected(maxHeight: Int, outSize: Point) {
        view?.let {

            outSize.x = it.resources.getDimensionPixelOffset(R.dimen.dialog_width)
            outSize.y = AppUtils.dpToPx(600)
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        activity?.let { AppContainer.getInstance().preferencesStore.logFragmentStart(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {

        // Throws if the controller has no activity at this point.
        val application: Application = activity?.application!!
        val viewFactory = object : ViewModelProvider.AndroidViewModelFactory(application) {

            // Ignores modelClass and always returns a ChannelsViewModel, so this factory only
            // suits the lookup just below.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ChannelsViewModel(application, args) as T
            }
        }
        @Suppress("Deprecation")
        vm = ViewModelProvider(viewModelStore, viewFactory)[ChannelsViewModel::class.java]

        val view = inflater.inflate(R.layout.oem_channels, container, false)

        recyclerView = view.findViewById(R.id.oem_channels_list)
        loadingStatusView = view.findViewById(R.id.oem_channels_loading_status_view)

        val toolbar: Toolbar = view.findViewById(R.id.oem_channels_toolbar)
        recyclerView!!.layoutManager = LinearLayoutManager(recyclerView!!.context, RecyclerView.VERTICAL, false)
        recyclerView!!.addOnScrollListener(ToolbarScrollListener(toolbar))

        view.findViewById<View>(R.id.oem_channels_close).setOnClickListener { finish() }

        // The retry button on the loading status view asks the view model to reload both sources.
        loadingStatusView?.button?.setOnClickListener { vm.refresh() }

        vm.items.observe(viewLifecycleOwner, ChannelsObserver(this))

        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // Cleared so this controller does not keep the destroyed view hierarchy.
        recyclerView = null
        loadingStatusView = null
    }
}
