/*
 * A list-row view for a library issue that builds on the base binding with a long-press action, a
 * selection tint driven by the item's edit-mode stream, and a listen button. bind casts the item
 * to EditableLibraryItem and keeps its two subscriptions in one CompositeDisposable, which
 * clearThumbnail empties. If bind runs again without clearThumbnail, the earlier subscriptions
 * stay active and keep changing this view. The listen button is set up once at bind time and again
 * on each item change.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.rx.RxBus
import app.dialog.IssueDetails
import app.nav.ResultHandler
import app.di.AppContainer
import app.item.EmptyPlaceholder
import app.library.items.EditableLibraryItem
import app.library.items.NewspaperThumbnail
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import io.reactivex.disposables.CompositeDisposable

class MyLibraryListItemView : PublicationListItemView {

    var usingSelectionFrame = false
        set(value) {
            field = value
            // Changing the flag only changes the padding; the tint and background are redrawn on
            // the next edit-mode emission.
            val padding = if (value) AppUtils.dpToPixels(2) else 0
            findViewById<FrameLayout>(R.id.thumbnail_frame).setPadding(padding, padding, padding, padding)
        }

    val disposables = CompositeDisposable()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun bind(item: NewspaperThumbnail) {
        super.bind(item)
        // A NewspaperThumbnail that is not an EditableLibraryItem throws ClassCastException here;
        // after the cast the item's edit-mode and change streams can be used below.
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
                            // The blend at 0.6 moves each channel 60% toward white, so a channel
                            // of 100 becomes 100 + 0.6 × 155 = 193. MULTIPLY then scales that
                            // thumbnail channel by 193/255, about 0.76, a light tint.
                            thumbnail.setColorFilter(ColorUtils.blendARGB(ContextCompat.getColor(context, R.color.grey_3), Color.WHITE, 0.6f), PorterDuff.Mode.MULTIPLY)
                        } else {
                            // Clearing the background undoes the selected frame, so deselection
                            // restores the plain look.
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
                    bindRibbon(item)
                    // The button is rebuilt on every change, so its enabled state is recomputed
                    // from the current service and issue values.
                    setupListenButton(findViewById<ImageButton>(R.id.item_listen), item.newspaper)
                }
        )

        setupListenButton(findViewById<ImageButton>(R.id.item_listen), item.newspaper)
    }

    override fun clearThumbnail() {
        super.clearThumbnail()
        // clear, unlike dispose, leaves the container usable, so the next bind can add new
        // subscriptions.
        disposables.clear()
    }

    // The listen button is enabled only for online services and issues that support radio.
    fun setupListenButton(listenButton: ImageButton, newspaper: IssueDetails) {
        // If the host context is not a ResultHandler, the button's visibility, tint and listener
        // are left unchanged.
        if (context !is ResultHandler) {
            return
        }
        val contextHandler = context as ResultHandler

        var enabled = true
        val syncService = when {
            // A null or empty service name falls back to the default service.
            newspaper.serviceName.isNullOrEmpty() -> AppContainer.getInstance().syncManager.defaultService
            else -> AppContainer.getInstance().syncManager.getServiceByName(newspaper.serviceName)
        }
        // An unknown service name gives null from the lookup, which disables the button as an
        // offline service does.
        if (syncService == null || syncService.offlineMode || !newspaper.isRadioSupported) {
            enabled = false
        }
        listenButton.isEnabled = enabled
        listenButton.setColorFilter(ContextCompat.getColor(context, if (enabled) R.color.white else R.color.grey_15))
        // The listener is attached even when the button is disabled; a disabled button doesn't
        // receive taps.
        listenButton.setOnClickListener {
            val navController = AppContainer.getInstance().hostConfig
            // The bundle carries the issue's title, cid, issue date in ISSUE_DATE_FORMAT and
            // service name, and it is pushed with the handler's observed state.
            navController.pushSimpleController(
                    contextHandler.observeState(),
                    navController.createIssueBundle(
                            newspaper.title,
                            newspaper.cid,
                            NewspaperThumbnail.ISSUE_DATE_FORMAT.format(newspaper.issueDate),
                            newspaper.serviceName,
                            false
                    ),
                    -1
            )
        }
        // The button is shown whether or not it is enabled; when disabled it appears greyed.
        listenButton.visibility = View.VISIBLE
    }
}
