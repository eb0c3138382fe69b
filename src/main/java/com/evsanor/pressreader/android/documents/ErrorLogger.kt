/*
 * Logs failures from the issue layout load through LogRouter under "LoadLayout".
 */
package com.evsanor.pressreader.android.documents

import app.logging.LogRouter
import io.reactivex.functions.Consumer

object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        LogRouter.broadcast.errorThrowable("LoadLayout", t)
    }
}
