/*
 * Refreshes the local subscription cache from the server and publishes the result. It posts a
 * pending state to the main thread and snapshots the cached rows. For each service it sends a
 * "get-subscriptions" request, lets SubscriptionElementListener collect the subscription elements,
 * and swaps that service's rows for the fetched ones. Finally it reloads the table, updates the
 * settings flag from the before and after lists, and posts the new list as a Success.
 */
package app.subscriptions.sync;

import app.logging.LogRouter;
import app.catalog.net.ServiceRequest;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.core.Service;

import app.subscriptions.model.Subscription2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class FetchSubscriptionsTask implements Callable<List<Subscription2>> {
   public static final FetchSubscriptionsTask INSTANCE = new FetchSubscriptionsTask();

   @Override
   public final List<Subscription2> call() {
      SubscriptionDao dao = SubscriptionManager.dao;
      AppUtils.getMainHandler().post((Runnable)ShowLoadingRunnable.INSTANCE);
      List<Subscription2> before = SubscriptionManager.loadSubscriptions();
      Iterator iterator = ((ArrayList)SubscriptionManager.store.getAllServices()).iterator();

      while(iterator.hasNext()) {
         Service service = (Service)iterator.next();

         // replace the cached subscriptions of each service with the ones reported by the server
         try {
            ArrayList<Subscription2> fetched = new ArrayList<>();
            ServiceRequest request = new ServiceRequest("get-subscriptions", false, false);
            request.extraXml = "<subscription-type>All</subscription-type>";
            request.responseElement.getChild("subscription").setStartElementListener(new SubscriptionElementListener(service, fetched));
            request.sendRequest(service, null, 30000);
            // The old rows are deleted only after sendRequest returns. A service whose request or
            // parsing throws keeps its cached rows, and the loop moves on to the next service.
            dao.deleteByService(service);
            dao.insertAll(fetched);
         } catch (Exception e) {
            LogRouter.broadcast.errorThrowable("IxnoTor", e);
         }
      }

      List<Subscription2> after = SubscriptionManager.loadSubscriptions();
      SubscriptionManager.refreshSubscriptionsFlag(before, after);
      AppUtils.getMainHandler().post((Runnable)(new SubscriptionsPublisher(after)));
      return after;
   }
}
