/*
 * Inflates the library's edit-mode toolbar and keeps it in step with the model's selection. Each
 * emission of the selected-items stream recomputes the size label and the tint and enabled state
 * of delete, lock and unlock. Other buttons pass clicks to ActionClickListener with codes 0 to 4.
 * Delete asks for confirmation, then runs the removal and reload through RxJava. Each bindModel
 * call adds another subscription and another set of listeners.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.evsanor.elpaisandroid.R

import app.catalog.presenter.DisposeUnfinishedRunnable
import app.catalog.presenter.MyLibraryViewModel
import app.catalog.presenter.ResultConsumer
import app.issue.download.LibraryItem
import app.io.FileUtils

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ToolbarActionsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val disposables = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.mylibrary_toolbar, this)
    }

    fun bindModel(model: MyLibraryViewModel) {
        disposables.add(model.selectedItemsSubject.subscribe { value: Set<LibraryItem> ->
            // Total length of the files directly inside each selected item's base directory
            val size = value.asSequence().map { it.getBaseDir(true) }.map { it?.listFiles() }.map {
                it?.asSequence()
                        ?.map { file -> file.length() }
                        ?.sum() ?: 0L
            }.sum()
            // An empty selection blanks the label; otherwise two items holding 1024 and 2048 bytes
            // show "2 / " followed by FileUtils.formatSize(3072).
            findViewById<TextView>(R.id.selection_size).text = if (value.isEmpty()) "" else String.format("%d / %s", value.size, FileUtils.formatSize(size))
            // A mixed selection can enable delete, lock and unlock all at once.
            // Locked is the mark that lock and unlock set (MyLibraryViewModel.setPreventCleanup).
            val deletable = value.any { !it.preventCleanup }
            val locked = value.any { it.preventCleanup }
            val disabledColor = ContextCompat.getColor(context, R.color.navigation_text_color_disabled)
            val typedValue = TypedValue()
            // With resolveRefs true, a theme attribute that points at another resource is followed
            // to its final value before data is read as the colour.
            context.theme.resolveAttribute(R.attr.colorTintPrimary, typedValue, true)
            val enabledColor = typedValue.data
            val deleteColor = if (deletable) enabledColor else disabledColor
            findViewById<ImageView>(R.id.delete).setColorFilter(PorterDuffColorFilter(deleteColor, PorterDuff.Mode.SRC_IN))
            // Lock shares delete's colour and enabled state, so it is available only when some
            // selected item is not locked.
            findViewById<ImageView>(R.id.lock).setColorFilter(PorterDuffColorFilter(deleteColor, PorterDuff.Mode.SRC_IN))
            findViewById<ImageView>(R.id.delete).isEnabled = deletable
            findViewById<ImageView>(R.id.lock).isEnabled = deletable
            // Unlock follows its own rule: it is tinted and enabled only when at least one
            // selected item is locked.
            val unLock = if (locked) enabledColor else disabledColor
            findViewById<ImageView>(R.id.unlock).setColorFilter(PorterDuffColorFilter(unLock, PorterDuff.Mode.SRC_IN))
            findViewById<ImageView>(R.id.unlock).isEnabled = locked
        })
        // The toolbar is hidden once bound; this method never makes it visible.
        visibility = View.GONE
        // These codes must match the branches of ActionClickListener.onClick, where 0 cancels edit
        // mode and 4 unlocks; any other code makes that method throw.
        findViewById<View>(R.id.cancel_edit_mode).setOnClickListener(ActionClickListener(0, model))
        findViewById<View>(R.id.select_all).setOnClickListener(ActionClickListener(1, model))
        findViewById<View>(R.id.unselect_all).setOnClickListener(ActionClickListener(2, model))
        findViewById<View>(R.id.lock).setOnClickListener(ActionClickListener(3, model))
        findViewById<View>(R.id.unlock).setOnClickListener(ActionClickListener(4, model))
        // Unlike the other buttons, delete does not use ActionClickListener, so the user can
        // confirm first; choosing no only closes the dialog.
        findViewById<View>(R.id.delete).setOnClickListener {
            AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                    .setTitle(R.string.confirmation)
                    .setMessage(R.string.dlg_confirm_delete_my_library_selected_items)
                    .setPositiveButton(R.string.btn_yes) { dialog, _ ->
                        dialog.dismiss()
                        // Runs the deletion on the io scheduler, then hands the result to the model on the main thread
                        model.disposables.add(Completable.fromAction(DisposeUnfinishedRunnable(model))
                                .andThen(model.loadItems())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(ResultConsumer(model)))
                    }
                    .setNegativeButton(R.string.btn_no, DismissClickListener.DISMISS)
                    .show()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Once disposed, a CompositeDisposable also disposes anything added to it later, so
        // binding this same view again after detach gets no selection updates.
        disposables.dispose()
    }
}
