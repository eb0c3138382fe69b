/*
 * A thumbnail view for a library issue that shares the list row's long-press action, edit-mode
 * selection tint and subscription handling, but has no listen button, so item changes only redraw
 * the ribbon. The constructor adjusts the inflated layout once: left gravity when the app asks for
 * left-aligned layouts, and a fixed date text size. Subscriptions made in bind go into one
 * CompositeDisposable that clearThumbnail empties, so each rebind should follow a clear.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.rx.RxBus
import app.item.EmptyPlaceholder
import app.library.items.EditableLibraryItem
import app.library.items.NewspaperThumbnail
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import io.reactivex.disposables.CompositeDisposable

class MyLibraryThumbnailView : ThumbnailView {

    var usingSelectionFrame = false
        set(value) {
            field = value
            val padding = if (value) AppUtils.dpToPixels(2) else 0
            // This padding applies only to later selection changes; the current tint and
            // background stay until the next edit-mode emission.
            findViewById<View>(R.id.thumbnail_frame).setPadding(padding, padding, padding, padding)
        }

    val disposables = CompositeDisposable()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // getDimensionPixelSize already returns whole pixels, so COMPLEX_UNIT_PX applies the size
        // without scaling it for density a second time.
        run {
            if (AppUtils.useLeftAlignedLayout()) {
                (findViewById<View>(R.id.root_view) as LinearLayout).gravity = Gravity.LEFT
            }

            (findViewById<View>(R.id.date) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.bookmark_thumbnail_date_size).toFloat())
        }
    }

    override fun bind(item: NewspaperThumbnail) {
        super.bind(item)
        // The cast throws for items that are not EditableLibraryItem; it gives access to the
        // edit-mode and change streams used below.
        item as EditableLibraryItem
        setOnLongClickListener {
            RxBus.instance.subject.onNext(EmptyPlaceholder())
            item.postDownloadEvent()
            true
        }

        disposables.add(
                item.editModeSubject.subscribe { selected ->
                    val thumbnail = findViewById<ImageView>(R.id.thumbnail)
                    val frame = findViewById<FrameLayout>(R.id.thumbnail_frame)
                    if (usingSelectionFrame) {
                        if (selected) {
                            frame.background = context.getDrawable(R.drawable.downloaded_publication_bg_selected)
                            // The grey blended 60% toward white and multiplied tints the cover
                            // lightly, so a channel value of 100 becomes 193 and scales pixels by
                            // about 0.76.
                            thumbnail.setColorFilter(ColorUtils.blendARGB(ContextCompat.getColor(context, R.color.grey_3), Color.WHITE, 0.6f), PorterDuff.Mode.MULTIPLY)
                        } else {
                            frame.background = null
                            thumbnail.clearColorFilter()
                        }
                    } else {
                        if (selected) {
                            thumbnail.setColorFilter(ColorUtils.blendARGB(ContextCompat.getColor(context, R.color.pressreader_main_green), Color.WHITE, 0.6f), PorterDuff.Mode.MULTIPLY)
                        } else {
                            thumbnail.clearColorFilter()
                        }
                    }
                }
        )

        disposables.add(
                item.itemChangesSubject.subscribe {
                    // Only the ribbon is refreshed on change, because this view has no listen
                    // button to update.
                    bindRibbon(item)
                }
        )
    }

    override fun clearThumbnail() {
        super.clearThumbnail()
        // clear disposes this item's subscriptions but keeps the container open for the next bind.
        disposables.clear()
    }
}
