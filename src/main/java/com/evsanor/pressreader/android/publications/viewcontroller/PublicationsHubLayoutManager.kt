/*
 * A LinearLayoutManager that lays items out in the given orientation and direction, and refuses
 * every request to scroll a child into view, so giving focus to an item never moves the list.
 */
package com.evsanor.pressreader.android.publications.viewcontroller

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PublicationsHubLayoutManager(
    recyclerView: RecyclerView,
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {
    // Keeps the list from scrolling to bring a focused child on screen
    override fun requestChildRectangleOnScreen(
        parent: RecyclerView,
        child: View,
        rect: Rect,
        immediate: Boolean,
        focusedChildVisible: Boolean
    ): Boolean {
        // Returning false tells RecyclerView that no scroll was done, and none is started.
        return false
    }
}
