package app.ixnotor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ixnotor.adapter.IxnotorAdapter
import app.ixnotor.viewmodel.IxnoTorViewModel
import app.controller.BaseController
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import o1.q.a0
import o1.q.c0
import o1.q.d0
import o1.q.x
import o1.q.y

class IxnotorFragment(args: Bundle) : BaseController(args) {
    lateinit var viewModel: IxnoTorViewModel

    var recyclerView: RecyclerView? = null
    var toolbar: Toolbar? = null
    var statusView: LoadingStatusView? = null

    // Shows the toolbar unless the arguments ask to hide it
    fun updateToolbar() {
        toolbar?.let {
            // hideToolbar defaults to false, so the toolbar is visible when the argument is
            // absent.
            o1.i.a.R(it, !args.getBoolean("hideToolbar", false))
        }
    }

    public override fun getTitle(): String {
        return getString(R.string.pref_ixnotor)
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // The non-null assertion throws if the view is created while the controller has no
        // activity.
        val application = activity?.application!!
        // The factory passes args into the view model, which a no-argument constructor could not
        // receive.
        val factory = object : y(application) {
            override fun <T : x> a(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return IxnoTorViewModel(application, args) as T
            }
        }

        // Reuse the view model kept in the store under its default key, or create and store a new one
        val store: d0 = viewModelStore
        val canonicalName = IxnoTorViewModel::class.java.canonicalName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key follows the default key format of ViewModelProvider, so a model stored by a
        // standard provider is found and reused here.
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
        var model = store.a[key]
        val provider: Any = factory
        // An existing model of the right type is kept, and only the factory's hook is run on it.
        if (IxnoTorViewModel::class.java.isInstance(model)) {
            if (provider is c0) {
                provider.b(model)
            }
        } else {
            model = if (provider is a0) {
                provider.c(key, IxnoTorViewModel::class.java)
            } else {
                factory.a(IxnoTorViewModel::class.java)
            }
            // Any model previously under the key is replaced, and the replaced one is cleared
            // through U1.
            store.a.put(key, model)?.U1()
        }
        viewModel = model as IxnoTorViewModel

        val context = container.context

        // The dialog observer is tied to the controller, not the view lifecycle, so it stays
        // registered while the view is recreated.
        viewModel.dialog.e(this, ErrorObserver(this))
        viewModel.loading.e(viewLifecycleOwner, ProgressObserver(this))

        // The empty message is the title and its summary on two lines.
        val emptyTitle = "%s\n%s".format(
            context.getString(R.string.subscriptions_no_subscriptions_title),
            context.getString(R.string.subscriptions_no_subscriptions_title_summary)
        )
        viewModel.results.e(viewLifecycleOwner, ItemsObserver(this, emptyTitle))

        // attachToRoot is false because the caller adds the returned view to the container.
        return inflater.inflate(R.layout.pr_ixnotor, container, false).apply {
            this.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
                onBackPressed()
            }

            recyclerView = this.findViewById(R.id.ixnotor_list)
            toolbar = this.findViewById(R.id.toolbar)
            updateToolbar()

            statusView = this.findViewById(R.id.ixnotor_status_view)

            statusView?.button?.setOnClickListener {
                // Retry reloads through the view model using the container's context captured
                // above.
                viewModel.refresh(context)
            }

            recyclerView?.apply {
                val layoutManager = LinearLayoutManager(this@apply.context)
                this.layoutManager = layoutManager

                val adapter = IxnotorAdapter()
                adapter.listener = UnsubscribeDialog(this@IxnotorFragment)
                this.adapter = adapter
            }
        }
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // Views are dropped so the destroyed view hierarchy is not held; toolbar is still kept
        // until the next onCreateView replaces it.
        recyclerView = null
        statusView = null
    }
}
