package app.collection

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.comments.CollectionList
import app.dialog.Resource
import com.evsanor.elpaisandroid.R

/**
 * The toolbar's collections button, which opens the owner's other collections, is shown only once
 * that list has loaded with at least one entry.
 */
class CollectionObserver(val controller: CollectionViewController) : Observer<Resource<CollectionList>> {
    override fun onChanged(resource: Resource<CollectionList>) {
        val hasCollections = resource.valueOrNull()?.isNotEmpty() == true
        controller.toolbar?.findViewById<ImageView>(R.id.collection_menu)?.visibility =
                if (hasCollections) View.VISIBLE else View.GONE
    }
}
