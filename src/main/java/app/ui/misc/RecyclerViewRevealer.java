/*
 * Shows a list recycler view and re-applies its stored height.
 */
package app.ui.misc;

import com.evsanor.pressreader.android.view.ListLayoutRecyclerView;

public class RecyclerViewRevealer implements Runnable {
    public final ListLayoutRecyclerView recyclerView;

    public RecyclerViewRevealer(ListLayoutRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        ListLayoutRecyclerView recyclerView = this.recyclerView;
        // Visibility is set to 0 (View.VISIBLE) only for views flagged hideWhenEmpty.
        if (recyclerView.hideWhenEmpty && recyclerView.getVisibility() != 0) {
            this.recyclerView.setVisibility(0);
        }

        ListLayoutRecyclerView recyclerView2 = this.recyclerView;
        // A zero or negative stored height leaves the current height unchanged.
        if (recyclerView2.height > 0) {
            recyclerView2.setHeight(this.recyclerView.height);
        }
    }
}
