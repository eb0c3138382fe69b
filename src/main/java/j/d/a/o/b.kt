package j.d.a.o

import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.ControllerChangeHandler

class b : ControllerChangeHandler() {
    override fun copy(): ControllerChangeHandler {
        return b()
    }

    override fun performChange(container: ViewGroup, from: View?, to: View?, isPush: Boolean, changeListener: ControllerChangeHandler.ControllerChangeCompletedListener) {
        val listener = changeListener
        // The change is reported as complete at once, with no animation.
        listener.onChangeCompleted()
    }

    override fun isReusable(): Boolean {
        return true
    }
}
