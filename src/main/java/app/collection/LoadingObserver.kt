package app.collection

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.catalog2.Issue
import app.dialog.Resource
import com.evsanor.elpaisandroid.R

/**
 * Follows the latest issue of the collection's title (the cid in the arguments): while it loads or
 * once it has failed the toolbar keeps its plain title; a loaded issue shows the logo instead.
 */
class LoadingObserver(val controller: CollectionViewController) : Observer<Resource<Issue>> {
    override fun onChanged(resource: Resource<Issue>) {
        val toolbar = controller.toolbar ?: return
        val loaded = resource is Resource.Success
        toolbar.findViewById<ImageView>(R.id.collection_logo).visibility = if (loaded) View.VISIBLE else View.GONE
        toolbar.findViewById<TextView>(R.id.toolbar_title).visibility = if (loaded) View.GONE else View.VISIBLE
    }
}
