/*
 * Screen that lists subscriptions. onCreateView obtains an IxnotorViewModel built from this
 * controller's arguments and observes its dialog, loading and results streams. It then inflates
 * the layout and wires the toolbar, the status view's button, and an IxnotorAdapter whose listener
 * is an UnsubscribeDialog. The observers are bound to the view lifecycle, and onDestroyView drops
 * the list and status view references.
 */
package app.ixnotor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ixnotor.adapter.IxnotorAdapter
import app.ixnotor.viewmodel.IxnotorViewModel
import app.controller.BaseController
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.view.LoadingStatusView

class IxnotorFragment(args: Bundle) : BaseController(args) {
    lateinit var viewModel: IxnotorViewModel

    @JvmField
    var recyclerView: RecyclerView? = null
    var toolbar: Toolbar? = null
    @JvmField
    var statusView: LoadingStatusView? = null

    // Shows the toolbar unless the arguments ask to hide it
    fun updateToolbar() {
        toolbar?.let {
            // If the hideToolbar argument is missing, it reads as false and the toolbar stays
            // visible.
            it.isVisible = !args.getBoolean("hideToolbar", false)
        }
    }

    override val title: String?
        get() = getString(R.string.pref_ixnotor)

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // The !! throws if the controller has no activity when the view is created.
        val application = activity?.application!!
        val factory = object : ViewModelProvider.AndroidViewModelFactory(application) {
            // Ignores modelClass and always builds an IxnotorViewModel from the application and
            // args, so this factory suits only that class.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return IxnotorViewModel(application, args) as T
            }
        }

        // Reuse the view model kept in the store under its default key, or create and store a new one
        viewModel = ViewModelProvider(viewModelStore, factory).get(IxnotorViewModel::class.java)

        val context = container.context

        // The dialog observer is tied to the view lifecycle, so it is removed when the view is
        // destroyed.
        viewModel.dialog.observe(viewLifecycleOwner, ErrorObserver<Any>(this))
        viewModel.loading.observe(viewLifecycleOwner, ProgressObserver<Any>(this))

        // Joins the two strings with a newline, e.g. "A" and "B" give "A\nB"; the result is passed
        // to ItemsObserver along with the results.
        val emptyTitle = "%s\n%s".format(
            context.getString(R.string.subscriptions_no_subscriptions_title),
            context.getString(R.string.subscriptions_no_subscriptions_title_summary)
        )
        viewModel.results.observe(viewLifecycleOwner, ItemsObserver<Any>(this, emptyTitle))

        return inflater.inflate(R.layout.pr_ixnotor, container, false).apply {
            // The navigation icon hands off to the activity's back handling.
            this.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
                activity?.onBackPressed()
            }

            recyclerView = this.findViewById(R.id.ixnotor_list)
            toolbar = this.findViewById(R.id.toolbar)
            // Must run after toolbar is assigned, because updateToolbar reads that field.
            updateToolbar()

            statusView = this.findViewById(R.id.ixnotor_status_view)

            // Tapping the status view's button asks the view model to load the subscriptions
            // again.
            statusView?.button?.setOnClickListener {
                viewModel.loadSubscriptions()
            }

            recyclerView?.apply {
                val layoutManager = LinearLayoutManager(this@apply.context)
                this.layoutManager = layoutManager

                val adapter = IxnotorAdapter()
                // The adapter's listener is an UnsubscribeDialog bound to this controller.
                adapter.listener = UnsubscribeDialog(this@IxnotorFragment)
                this.adapter = adapter
            }
        }
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // Clearing these references keeps the destroyed view from being held; the next
        // onCreateView assigns them again.
        recyclerView = null
        statusView = null
    }
}
