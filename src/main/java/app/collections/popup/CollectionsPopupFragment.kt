/*
 * Shows a popup list of collections with a toolbar, a loading status view and a RecyclerView. In
 * onCreateView it builds a CollectionsViewModel from this controller's own argument bundle through
 * a custom factory, inflates the layout and wires the views. The two LiveData results go to
 * CollectionsObserver and OemTitleObserver, which receive this controller and are bound to
 * viewLifecycleOwner. View references are nulled in onDestroyView so they do not outlive the view.
 */
package app.collections.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collections.viewmodel.CollectionsViewModel
import app.collections.viewmodel.FeedSource
import app.controller.BaseController
import app.di.AppContainer
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.view.LoadingStatusView

class CollectionsPopupFragment(
        args: Bundle
) : BaseController(args) {

    @JvmField var toolbar: Toolbar? = null
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var loadingView: LoadingStatusView? = null

    /**
     * Typed as FeedSource, so the controller reads the view model only through that interface; it
     * is set in onCreateView, and reading it earlier throws.
     */
    lateinit var vm: FeedSource

    override fun onAttach(view: View) {
        super.onAttach(view)

        activity?.let { AppContainer.getInstance().preferencesStore.logFragmentStart(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Throws if the controller has no activity at this point.
        val application = activity?.application!!
        // Builds the view model from this controller's arguments
        val factory = object : ViewModelProvider.AndroidViewModelFactory(application) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CollectionsViewModel(application, args) as T
        }
        // ViewModelProvider returns the instance already held in viewModelStore when there is one,
        // so the factory runs only on the first request.
        vm = ViewModelProvider(viewModelStore, factory).get(CollectionsViewModel::class.java)

        val view = inflater.inflate(R.layout.collections_popup, container, false)
        toolbar = view.findViewById(R.id.oem_collections_toolbar)
        loadingView = view.findViewById(R.id.collections_loading_status_view)
        recyclerView = view.findViewById<RecyclerView>(R.id.collections_list)!!.apply {
            // The scroll listener gets its own non-null lookup of the toolbar rather than the
            // nullable field.
            val toolbar: Toolbar = view.findViewById(R.id.oem_collections_toolbar)
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(ToolbarScrollListener(toolbar))
        }

        // When hasMore() is true the logo shows and the text title is hidden; otherwise the
        // reverse.
        toolbar?.findViewById<TextView>(R.id.oem_collections_title)?.isVisible = !vm.hasMore()
        toolbar?.findViewById<ImageView>(R.id.oem_collections_logo)?.isVisible = vm.hasMore()
        toolbar?.findViewById<ImageView>(R.id.oem_collections_close)?.setOnClickListener {
            activity?.onBackPressed()
        }
        // The retry button calls refresh, which clears a failed state before fetching again.
        loadingView?.button?.setOnClickListener { vm.refresh() }

        vm.pageResult().observe(viewLifecycleOwner, CollectionsObserver(this))
        vm.labelsResult().observe(viewLifecycleOwner, OemTitleObserver(this))

        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        toolbar = null
        recyclerView = null
        loadingView = null
    }
}
