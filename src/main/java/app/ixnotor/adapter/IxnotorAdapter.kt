/*
 * Shows subscriptions in a RecyclerView, one preference-style row each with a title and a
 * "language ⋅ country" summary. Lists come in through setItems to submitList, and DIFF_CALLBACK
 * decides which rows changed. Each row's tap goes to a SubscriptionClickListener built from this
 * adapter and that row's item. The listener field holds a callback that the owning screen assigns.
 */
package app.ixnotor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.subscriptions.model.Subscription2
import app.ui.misc.BaseItemsAdapter
import com.evsanor.elpaisandroid.R

class IxnotorAdapter : BaseItemsAdapter<Subscription2, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        @JvmField
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Subscription2> = object : DiffUtil.ItemCallback<Subscription2>() {
            // Compares with ==, which calls equals, so a change in any compared field rebinds the
            // row.
            override fun areContentsTheSame(oldItem: Subscription2, newItem: Subscription2): Boolean {
                return oldItem == newItem
            }

            // Two items count as the same row when their subscriptionId matches, even if other
            // fields differ.
            override fun areItemsTheSame(oldItem: Subscription2, newItem: Subscription2): Boolean {
                return oldItem.subscriptionId == newItem.subscriptionId
            }
        }
    }

    class PreferenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.pref_title)
        val summary: TextView = itemView.findViewById(R.id.pref_summary)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.pr_preference, parent, false)
        return PreferenceViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = currentList[position]

        // The cast cannot fail, because onCreateViewHolder only creates PreferenceViewHolder.
        val pref = holder as PreferenceViewHolder
        pref.title.text = item.title

        // For language "es" and country "ES", the summary reads "es ⋅ ES".
        pref.summary.text = "${item.language} ⋅ ${item.country}"

        pref.itemView.setOnClickListener(SubscriptionClickListener(this, item))
    }

    /**
     * Shows the given subscriptions; an empty list clears the rows.
     */
    fun setItems(items: List<Subscription2>) {
        submitList(items)
    }

    /**
     * Stays null until the owning screen assigns it.
     */
    var listener: OnItemClickListener? = null

    fun interface OnItemClickListener {
        fun onItemClick(item: Subscription2)
    }
}
