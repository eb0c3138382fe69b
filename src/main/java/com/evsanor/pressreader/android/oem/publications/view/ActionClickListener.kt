/*
 * Turns a toolbar click into a change on the shared library model, chosen by an integer action
 * code: leaving edit mode, selecting or clearing every item, or locking or unlocking the
 * selection.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.view.View

import app.catalog.presenter.MyLibraryViewModel

class ActionClickListener(private val action: Int, private val model: MyLibraryViewModel) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            // cancel_edit_mode
            0 -> {
                // Because unsaved is set false just above, the check below always passes, so
                // leaving edit mode always empties the selection.
                model.unsaved = false
                model.busySubject.onNext(false)
                if (!model.unsaved) {
                    model.selectedItems.clear()
                }
            }
            // select_all
            1 -> {
                // After changing it, select all and unselect all both push the same mutable set to
                // subscribers.
                model.selectedItems.addAll(model.items)
                model.selectedItemsSubject.onNext(model.selectedItems)
            }
            // unselect_all
            2 -> {
                model.selectedItems.clear()
                model.selectedItemsSubject.onNext(model.selectedItems)
            }
            // lock
            3 -> model.setPreventCleanup(true)
            // unlock
            4 -> model.setPreventCleanup(false)
            else -> throw NullPointerException()
        }
    }
}
