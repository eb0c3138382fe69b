package app.hub.adapters

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.SearchItem
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R

/**
 * The search suggestions list. The view model marks each group with a marker item: LoadingItem
 * opens the recent searches, a plain EmptyItem the trending terms, and those markers show as
 * group titles; ClearItem is the action row, ErrorItem a message row; every named item is a
 * suggestion. A title takes the full row of the tablet grid (see SearchSuggestionsSpanSizeLookup).
 */
class SuggestionsAdapter(private var items: List<SearchItem>) :
    RecyclerView.Adapter<SuggestionsAdapter.SuggestionHolder>() {

    /** Kinds of rows; a row's view type is the kind's ordinal. */
    enum class ItemType { Title, Content, Action, Error }

    /** Told of a picked suggestion (and whether it came from the history) and of the action row. */
    interface Listener {
        fun onSuggestionSelected(name: String, fromHistory: Boolean)

        fun onSuggestionsClosed()
    }

    @JvmField
    var listener: Listener? = null

    fun setItems(items: List<SearchItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        is SearchItem.NamedItem -> ItemType.Content
        SearchItem.ClearItem -> ItemType.Action
        SearchItem.ErrorItem -> ItemType.Error
        else -> if (item is SearchItem.EmptyItem) ItemType.Title else ItemType.Content
    }.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionHolder {
        val text = TextView(parent.context)
        val padding = AppUtils.dp(12)
        text.setPadding(padding, padding, padding, padding)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        text.gravity = Gravity.CENTER_VERTICAL
        when (ItemType.values()[viewType]) {
            ItemType.Title -> text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            else -> text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        return SuggestionHolder(text, this)
    }

    override fun onBindViewHolder(holder: SuggestionHolder, position: Int) {
        val item = items[position]
        val text = holder.itemView as TextView
        text.setOnClickListener(null)
        text.isClickable = false
        when (ItemType.values()[getItemViewType(position)]) {
            ItemType.Title -> text.setText(
                if (item === SearchItem.LoadingItem) R.string.history else R.string.search_trending)
            ItemType.Action -> {
                text.setText(R.string.clear_history)
                text.setOnClickListener(ActionClickListener(holder))
            }
            ItemType.Error -> text.setText(R.string.error_problem_internet_connection)
            ItemType.Content -> {
                text.text = (item as? SearchItem.NamedItem)?.name
                if (item is SearchItem.NamedItem) {
                    text.setOnClickListener(ContentClickListener(holder, item))
                }
            }
        }
    }

    class SuggestionHolder(view: View, val adapter: SuggestionsAdapter) : RecyclerView.ViewHolder(view)
}
