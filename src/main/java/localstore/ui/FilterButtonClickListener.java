/*
 * Per-button click handler that reads the adapter's clickListener at click time, so a listener set
 * after binding still gets clicks and a null one drops them.
 */
package localstore.ui;

import android.view.View;

public final class FilterButtonClickListener implements View.OnClickListener {
  public final FilterButtonAdapter adapter;
  public final PublicationKey item;

  public FilterButtonClickListener(FilterButtonAdapter adapter, PublicationKey item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View v) {
    FilterButtonAdapter.OnItemClickListener listener = adapter.clickListener;
    if (listener != null) {
      listener.onItemClick(item, v);
    }
  }
}
