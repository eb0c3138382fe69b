/*
 * Adds bottom spacing under each list row unless the next row is a big header or the row's view
 * class is in the base decoration's excludedTypes.
 */
package app.onboarding.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.onboarding.adapter.OemOnboardingAdapter
import app.onboarding.item.ListItem
import app.ui.decor.BottomSpacing

class BottomSpacingDecoration(
  // Accepted but not used; only the second value reaches the base decoration.
  unused: Int,
  bottomSpacing: Int
) : BottomSpacing(bottomSpacing) {

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val position = parent.getChildAdapterPosition(view)
    // The cast throws if the RecyclerView holds an adapter of any other type.
    val adapter = parent.adapter as OemOnboardingAdapter
    val nextPosition = position + 1
    // The bounds check yields null past the end: with 5 items, position 4 gives nextPosition 5, so
    // no header follows and spacing still applies.
    val nextItem = if (nextPosition >= 0 && nextPosition < adapter.itemCount) adapter.currentList[nextPosition] else null
    val isLastInSection = nextItem is ListItem.HeaderItem<*>
        && nextItem.style == ListItem.HeaderStyle.Big

    if (!isLastInSection) {
      if (!excludedTypes.contains(view.javaClass)) {
        outRect.bottom = bottomSpacing
      }
      // Both results are left unused.
      parent.getChildLayoutPosition(view)
      parent.layoutManager
    }
  }
}
