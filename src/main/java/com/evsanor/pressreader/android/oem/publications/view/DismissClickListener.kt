/*
 * A shared dialog button listener that only closes its dialog; DISMISS is one reusable instance.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.DialogInterface

class DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {
        val DISMISS = DismissClickListener()
    }
}
