/*
 * Controller whose view is the viewcontroller_empty layout, inflated without attaching so that
 * Conductor adds it.
 */
package app.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsanor.elpaisandroid.R

class EmptyController : BaseController() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        inflater.inflate(R.layout.viewcontroller_empty, container, false)
}
