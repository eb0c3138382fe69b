package j.d.a.o

import android.view.View
import android.view.ViewGroup
import j.d.a.e
import j.d.a.f

class b : f() {
    override fun c(): f {
        return b()
    }

    override fun h(container: ViewGroup, from: View?, to: View?, isPush: Boolean, changeListener: f.c) {
        // Throws ClassCastException if the listener is not an e.
        val listener = changeListener as e
        // The change is reported as complete at once, with no animation.
        listener.a()
    }

    override fun f(): Boolean {
        return true
    }
}
