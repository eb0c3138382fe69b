/*
 * Shows an issue's table of contents in a popup: a masthead with date and title above a list of
 * sections. The constructor sizes the window and wires the close button, the masthead scroll
 * effect and a TocAdapter. A section click reports that section's first page to the listener and
 * closes the popup. showIssue fills the list off the main thread and sets the masthead text, and
 * dismiss cancels whatever it still has pending.
 */
package app.toc.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.issue.layout.IssuePage
import app.issue.layout.IssueSection
import app.toc.sections.SectionLoader
import app.toc.sections.TocItem
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.min

internal class TocPopup(context: Context, private val listener: SectionListener) : PopupWindow(context) {

    private val disposables = CompositeDisposable()

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.toc_popup, null)

        val screenSize = AppUtils.getScreenSize(context)
        // On tablets the popup is 400dp wide but never wider than the screen. For example, 400dp
        // at density 2 is 800px, so a 720px-wide screen gives 720. Phones fill the screen.
        width =
            if (AppUtils.tabletMode()) {
                val tabletModeWidth = AppUtils.dpToPx(400)
                if (tabletModeWidth > screenSize.x) screenSize.x else tabletModeWidth
            } else ViewGroup.LayoutParams.MATCH_PARENT
        height =
            if (AppUtils.tabletMode()) {
                val tabletModeHeight = AppUtils.dpToPx(600)
                if (tabletModeHeight > screenSize.y) screenSize.y else tabletModeHeight
            } else ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable so the popup receives key events such as back.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView.findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        val recycler = contentView.findViewById<RecyclerView>(R.id.recycler)
        recycler.addOnScrollListener(TocScrollListener(contentView.findViewById(R.id.mast_head_container)))
        recycler.adapter = TocAdapter(object : TocAdapter.OnSectionClickListener {
            override fun onSectionClick(section: IssueSection) {
                listener.onSectionSelected(section.firstPage)
                dismiss()
            }
        })
    }

    fun showIssue(model: TocItem) {
        // Sections are built on a computation thread and applied on the main thread, replacing the
        // adapter's list and redrawing it in full.
        val sectionLoader = Single.fromCallable(SectionLoader(model))
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    val recycler = contentView.findViewById<RecyclerView>(R.id.recycler)
                    (recycler.adapter as TocAdapter).apply {
                        sections = it
                        notifyDataSetChanged()
                    }
                },
                Functions.ERROR_CONSUMER
            )
        disposables.add(sectionLoader)
        // The date is already known, but observeOn still posts the update to the main thread
        // later, and holding the disposable lets dismiss cancel it.
        val dateLoader = Single.just(model.item.issueDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    contentView.findViewById<TextView>(R.id.mast_head_date)?.let { mastHeadDate ->
                        mastHeadDate.text = SimpleDateFormat(
                            contentView.context.getString(R.string.date_format_1),
                            Locale.getDefault()
                        ).format(it)
                    }
                },
                Functions.ERROR_CONSUMER
            )
        disposables.add(dateLoader)
        val titleLoader = Single.just(model.item)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    val mastHeadTitle = contentView.findViewById<TextView>(R.id.mast_head_text)
                    mastHeadTitle.text = it.title
                    // The text title takes the place of the logo image in the masthead.
                    mastHeadTitle.visibility = View.VISIBLE
                    contentView.findViewById<ImageView>(R.id.mast_head_logo).visibility = View.GONE
                },
                Functions.ERROR_CONSUMER
            )
        disposables.add(titleLoader)
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing drops any pending load so it cannot touch the views after dismissal; clear
        // rather than dispose leaves the container usable if showIssue is called again.
        disposables.clear()
    }

    override fun showAsDropDown(anchor: View) {
        // Drop-down placement is ignored: the anchor only supplies a window, and the popup sits at
        // the top end, 8dp in from the edge and 96dp down on tablets.
        showAtLocation(
            anchor,
            Gravity.TOP or Gravity.END,
            AppUtils.dpToPx(8),
            if (AppUtils.tabletMode()) AppUtils.dpToPx(96) else 0
        )
    }


    interface SectionListener {
        fun onSectionSelected(page: IssuePage)
    }

    private class TocScrollListener(val logoView: View) : RecyclerView.OnScrollListener() {

        private val maxOffset: Int
        private var scrollOffset = 0

        init {
            // The masthead can travel up by its top margin less 8dp.
            maxOffset = (logoView.layoutParams as ViewGroup.MarginLayoutParams).topMargin - AppUtils.dpToPx(8)
        }

        // Moves the masthead up and shrinks it while the list scrolls.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrollOffset += dy
            // Example with maxOffset 40: after 20px of scroll, scalePart is 0.5, so the masthead
            // moves up 20px and scales to 0.9. From 40px on it stays 40px up at 0.8 scale.
            val maxOffsetWA = min(scrollOffset, maxOffset).toFloat()
            val scalePart = maxOffsetWA / maxOffset
            logoView.translationY = -maxOffset * scalePart
            val scale = 1 - scalePart / 5
            logoView.scaleY = scale
            logoView.scaleX = scale
        }
    }

}
