/*
 * Shows the download state of one item as an icon with an optional progress bar, driven by the
 * state stream of a DownloadStateController. bindModel swaps in a new controller, drops earlier
 * subscriptions and routes icon clicks to the controller. observeState subscribes on the main
 * thread and, on each emitted state, resets the icon's size, image and tint. All subscriptions
 * live in one CompositeDisposable, which is cleared on rebinding and on detach. A subscription
 * starts at bind time when the view is already attached, or otherwise in onAttachedToWindow.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible

import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

import app.library.items.DownloadStateController
import app.issue.download.LibraryItem
import app.nav.Navigator
import app.view.util.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class DownloadProgressView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Holds the current state subscription; clear, unlike dispose, leaves the container usable for
     * later subscriptions.
     */
    val disposables = CompositeDisposable()
    lateinit var stateIcon: ImageView
    lateinit var progressBar: ProgressBar

    init {
        LayoutInflater.from(context).inflate(R.layout.download_progress, this)
        progressBar = findViewById(R.id.item_download_progress)
        stateIcon = findViewById(R.id.item_state)
    }

    companion object {
        /**
         * Icon sizes in pixels include basePadding; a downloading item uses the 16 dp icon and
         * every other state uses the 24 dp one.
         */
        val basePadding = AppUtils.dpToPx(24)
        val smallSize = AppUtils.dpToPx(16) + basePadding
        val largeSize = AppUtils.dpToPx(24) + basePadding
    }

    var model: DownloadStateController? = null

    /**
     * Tint colour resource for every state except a Ready status on an item that is not locked.
     */
    @ColorRes
    var buttonColor: Int = R.color.publications_issue_download_button

    fun bindModel(model: DownloadStateController) {
        this.model = null
        // Dropping earlier subscriptions keeps a reused view from reacting to the states of the
        // item it showed before.
        disposables.clear()
        this.model = model
        // The listener reads this.model at click time, so it follows later bindModel calls without
        // being set again.
        stateIcon.setOnClickListener {
            this.model?.let { model ->
                Navigator.ContextHelper.findActivity<android.app.Activity>(context)?.let {
                    model.onClick(it, model.stateSubject.value!!)
                }
            }
        }
        // When the view is not yet attached, onAttachedToWindow starts the subscription instead.
        if (ViewCompat.isAttachedToWindow(this)) observeState()
    }

    fun observeState() {
        model?.let {
            disposables.add(
                it.stateSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { state ->
                        model?.let { model ->
                            val downloading = state.status == NewspaperDownloadProgress.State.Downloading
                            progressBar.isVisible = downloading
                            val iconSize = if (downloading) smallSize else largeSize
                            stateIcon.layoutParams.apply {
                                // Width leaves out the padding and height keeps it, so a
                                // downloading icon is 16 dp wide and 40 dp tall, otherwise 24 dp
                                // wide and 48 dp tall.
                                width = iconSize - basePadding
                                height = iconSize
                                // Assigning the params back makes the view request a new layout,
                                // so the size change takes effect.
                                stateIcon.layoutParams = this
                            }
                            val newspaper = model.newspaper
                            when {
                                // A locked LibraryItem shows the lock icon whatever its status is.
                                newspaper is LibraryItem && newspaper.locked ->
                                    stateIcon.setImageResource(R.drawable.ic_lock_filled_24dp)
                                state.status == null -> stateIcon.setImageResource(R.drawable.ic_download)
                                else -> {
                                    // by the ordinal of the state
                                    when (state.status!!.ordinal) {
                                        // Only status ordinals 2, 3 and 4 get their own icons, and
                                        // only 2 copies the model's progress into the bar; any
                                        // other ordinal falls back to the download icon.
                                        2 -> {
                                            stateIcon.setImageResource(R.drawable.ic_stop_white_24dp)
                                            progressBar.progress = model.progress
                                        }
                                        3 -> stateIcon.setImageResource(R.drawable.ic_download_cloud)
                                        4 -> stateIcon.setImageResource(R.drawable.ic_check_filled)
                                        else -> stateIcon.setImageResource(R.drawable.ic_download)
                                    }
                                }
                            }
                            when {
                                // The green tint applies only to a Ready status on an item that is
                                // not a locked LibraryItem; everything else takes buttonColor.
                                state.status == NewspaperDownloadProgress.State.Ready
                                        && (newspaper as? LibraryItem)?.locked != true ->
                                    stateIcon.setColorFilter(
                                        PorterDuffColorFilter(
                                            ContextCompat.getColor(context, R.color.pressreader_main_green),
                                            PorterDuff.Mode.SRC_IN
                                        )
                                    )
                                else ->
                                    stateIcon.setColorFilter(
                                        PorterDuffColorFilter(
                                            ContextCompat.getColor(context, buttonColor),
                                            PorterDuff.Mode.SRC_IN
                                        )
                                    )
                            }
                        }
                    }
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing on detach stops updates to a view that is off the window, and attaching again
        // subscribes anew through onAttachedToWindow.
        disposables.clear()
    }
}
