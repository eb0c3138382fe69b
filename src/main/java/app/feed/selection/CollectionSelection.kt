/*
 * Pairs an integer priority with an optional collection, both mutable from Java.
 */
package app.feed.selection

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class CollectionSelection(
    @JvmField var priority: Int,
    @JvmField var collection: Collection? = null
)
