/*
 * Shows books in a RecyclerView as BookCell rows. DiffUtil treats two books with the same code as
 * the same item and compares their contents by equality. Each bind sets the title and loads the
 * cover with Glide, using the blank cover drawable when there is no preview URL or the item is
 * null.
 */
package app.books.list.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.books.Book
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.publications.books.view.BookCell
import io.reactivex.disposables.CompositeDisposable

class BookAdapter(subscription: CompositeDisposable):
        ListAdapter<Book, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<Book>() {
            override fun areContentsTheSame(oldItem: Book, newItem: Book): Boolean {
                return oldItem == newItem
            }

            // Matching on code means an edited book with the same code is rebound in place rather
            // than removed and inserted again.
            override fun areItemsTheSame(oldItem: Book, newItem: Book): Boolean {
                return oldItem.code == newItem.code
            }
        }
    }

    private val placeholder = Placeholder()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BookViewHolder(parent, BookCell(parent.context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell: BookCell = holder.itemView as BookCell
        val book = getItem(position)
        // A null item gets an empty title and a blank cover, so a recycled cell shows nothing from
        // the book it displayed before.
        if (book != null) {
            cell.bookCellTitleView.text = book.title
            val previewUrl = book.getPreviewUrl()
            if (previewUrl != null) {
                Glide.with(cell.bookCellCoverView)
                    .load(previewUrl)
                    .placeholder(R.drawable.blank_cover)
                    .error(R.drawable.blank_cover)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(cell.bookCellCoverView)
            } else {
                // Set explicitly because a recycled cell may still hold a cover from an earlier
                // bind.
                cell.bookCellCoverView.setImageResource(R.drawable.blank_cover)
            }
        } else {
            cell.bookCellTitleView.text = ""
            cell.bookCellCoverView.setImageResource(R.drawable.blank_cover)
        }
    }

    class BookViewHolder(parent: ViewGroup, itemView: View): RecyclerView.ViewHolder(itemView)
}
