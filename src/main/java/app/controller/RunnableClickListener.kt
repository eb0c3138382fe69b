/*
 * Dismisses the dialog on a button click, then runs the optional onDismiss callback.
 */
package app.controller

import android.content.DialogInterface

class RunnableClickListener(private val onDismiss: Runnable?) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        onDismiss?.run()
    }
}
