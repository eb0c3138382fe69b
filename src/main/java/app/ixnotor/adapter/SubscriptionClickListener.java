/*
 * Click handler bound to one Subscription2 row. On each click it asks the adapter for its listener
 * at that moment and forwards the item, and it does nothing while no listener is set.
 */
package app.ixnotor.adapter;

import android.view.View;

import app.subscriptions.model.Subscription2;

import java.util.Objects;

public final class SubscriptionClickListener implements View.OnClickListener {
   public final IxnotorAdapter adapter;
   public final Subscription2 item;

   public SubscriptionClickListener(IxnotorAdapter adapter, Subscription2 item) {
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      IxnotorAdapter.OnItemClickListener listener = this.adapter.getListener();
      if(listener != null) {
         Subscription2 item = this.item;
         // Throws NullPointerException if this object was constructed with a null item.
         Objects.requireNonNull(item, "item");
         listener.onItemClick(item);
      }

   }
}
