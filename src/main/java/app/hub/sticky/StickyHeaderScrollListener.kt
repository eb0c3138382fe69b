package app.hub.sticky

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class StickyHeaderScrollListener(val toolbar : Toolbar, val sticky : View) : RecyclerView.OnScrollListener() {
	override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
		val l = recyclerView.layoutManager as GridLayoutManager
		val firstVisible = l.findFirstVisibleItemPosition()
		// The sticky view shows only from index 2 on, and only when the view from findViewByPosition(2) is null or
		// has scrolled a toolbar height above the top.
		if (firstVisible >= 2){
			val child0 = l.findViewByPosition(2)
			if (child0 == null || child0.top <= -toolbar.height){
				sticky.visibility = View.VISIBLE
			}else{
				sticky.visibility = View.INVISIBLE
			}
		}else{
			sticky.visibility = View.INVISIBLE
		}
	}
}
