package app.channels.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.channels.model.ChannelItem
import app.dialog.Resource

/**
 * Shows the channels dialog's rows: the loading status while they load or after a failure (with
 * the retry button when the failure can be retried), the list once they are there.
 */
internal class ChannelsObserver(private val fragment: ChannelsDialogFragment) :
    Observer<Resource<List<ChannelItem<*>>>> {

    override fun onChanged(value: Resource<List<ChannelItem<*>>>) {
        val status = fragment.loadingStatusView
        val list = fragment.recyclerView
        when (value) {
            is Resource.Pending -> {
                status?.visibility = View.VISIBLE
                status?.showLoading(null)
            }
            is Resource.Failure -> {
                status?.visibility = View.VISIBLE
                status?.showStatus(value.message, value.retryable)
            }
            is Resource.Success -> {
                status?.visibility = View.GONE
                list?.let {
                    val adapter = it.adapter as? ChannelsAdapter ?: ChannelsAdapter(fragment).also { a -> it.adapter = a }
                    adapter.items = value.value
                    adapter.notifyDataSetChanged()
                }
            }
            is Resource.Empty -> status?.visibility = View.GONE
        }
    }
}

/**
 * The channel rows: a header (ChannelItem type 2) shows its text, a newspaper (type 1) its title.
 * Tapping a newspaper closes the dialog with its cid as SELECTED_CID, the result the home screen
 * reads for request 41002.
 */
internal class ChannelsAdapter(private val fragment: ChannelsDialogFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<ChannelItem<*>> = listOf()

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val text = TextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(text) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView as TextView
        when (val item = items[position]) {
            is ChannelItem.HeaderItem -> {
                text.text = item.item
                text.setOnClickListener(null)
            }
            is ChannelItem.NewspaperItem -> {
                text.text = item.item.title
                text.setOnClickListener {
                    fragment.finish(Activity.RESULT_OK, Intent().putExtra("SELECTED_CID", item.item.cid))
                }
            }
        }
    }
}
