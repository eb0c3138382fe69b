/*
 * Static entry point for subscription data. It holds the DAO, order API, service repository and
 * settings taken from AppContainer when the class loads, plus subscriptionsSubject, which starts
 * as Empty and carries pending and Success states to observers. subscribe and observeSubscriptions
 * do their work off the main thread and post subject updates through the main handler.
 * unsubscribe, findSubscription and loadSubscriptions touch the table on the calling thread.
 */
package app.subscriptions.sync;

import android.database.Cursor;
import android.os.AsyncTask;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.catalog.newspapers.db.QueryHelper;
import app.di.AppContainer;
import app.dialog.Resource;
import app.dialog.ServiceRepository;
import app.settings2.AppSettings2;
import app.subscriptions.model.Subscription2;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Manages auto-delivery subscriptions.
 */
public class SubscriptionManager {

    /**
     * These initialisers run on first use of the class and call AppContainer.getInstance(), so the
     * container has to be ready before then.
     */
    public static SubscriptionDao dao = new SubscriptionDao(AppContainer.getInstance().dataStorageHelper);

    public static SubscriptionOrderApi orderApi = new SubscriptionOrderApi();

    public static ServiceRepository store = AppContainer.getInstance().getSyncManager();
    public static AppSettings2 updateNotifier = AppContainer.getInstance().getSettings();

    public static BehaviorSubject<Resource<List<Subscription2>>> subscriptionsSubject = BehaviorSubject.createDefault(new Resource.Empty<>());


    /**
     * The subscription status of the given services: 1 when each of them has a signed-in account
     * with a subscription in force (the billing client's account state), otherwise 0.
     */
    public int getStatus(List<Service> services) {
        // An empty list skips the loop and yields 1. The first service without a subscription
        // returns 0 at once.
        for (Service service : services) {
            if (!AppContainer.getInstance().getBillingClient().isSubscribed(service)) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Returns true once the server order is deleted, even if the local row delete then fails.
     * Returns false, with nothing removed locally, when deleteOrder throws.
     */
    public static boolean unsubscribe(Subscription2 subscription, boolean parentIsSubscribed, boolean cancelParent) {
        try {
            orderApi.deleteOrder(store.getServiceByName(subscription.serviceName), subscription.subscriptionId, subscription.cid, parentIsSubscribed, cancelParent);

            try {
                dao.dbHelper.openDatabase().delete("subscriptions", "id = " + subscription.subscriptionId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (parentIsSubscribed) {
                observeSubscriptions();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Subscription2 findSubscription(String cid, Service service) {
        // A null service yields a null cursor and therefore null from readSubscriptions, so the
        // method returns null. When several rows match, only the first one read is returned.
        List<Subscription2> subscriptions = readSubscriptions(service == null ? null
                : QueryHelper.queryLogged(dao.dbHelper.openDatabase(), "subscriptions", null, "CID=? AND SERVICE_NAME=?",
                new String[]{cid, service.getName()}, null));

        if (subscriptions != null && !subscriptions.isEmpty()) {
            return subscriptions.get(0);
        }
        return null;
    }

    /**
     * Nothing runs until the Single is subscribed. Each subscription then runs
     * FetchSubscriptionsTask on the io scheduler.
     */
    public static Single<List<Subscription2>> observeSubscriptions() {
        //read from net
        return new SingleFromCallable<>(FetchSubscriptionsTask.INSTANCE)
                .subscribeOn(Schedulers.io());
    }

    public static List<Subscription2> readSubscriptions(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        try {
            // Column indexes are looked up by name once, before the loop. The finally block closes
            // the cursor on both return and exception, and a null cursor returns null rather than
            // an empty list.
            int subscriptionIdColumn = cursor.getColumnIndex("id");
            int serviceColumn = cursor.getColumnIndex("service_name");
            int cidColumn = cursor.getColumnIndex("cid");
            int titleColumn = cursor.getColumnIndex("title");
            int countryColumn = cursor.getColumnIndex("country");
            int languageColumn = cursor.getColumnIndex("language");

            List<Subscription2> subscriptions = new ArrayList<>();

            while (cursor.moveToNext()) {
                subscriptions.add(new Subscription2(cursor.getLong(subscriptionIdColumn),
                        cursor.getString(serviceColumn),
                        cursor.getString(cidColumn),
                        cursor.getString(titleColumn),
                        cursor.getString(countryColumn),
                        cursor.getString(languageColumn)));
            }

            return subscriptions;
        } finally {
            cursor.close();
        }
    }

    public static List<Subscription2> loadSubscriptions() {
        return readSubscriptions(QueryHelper.queryLogged(dao.dbHelper.openDatabase(), "subscriptions", null, null, null, null));
    }

    public static void subscribe(
            final String cid,
            final boolean parentIsSubscribed,
            final boolean isSubscribed,
            final boolean downloadSupplements,
            final Service service,
            final SubscribeCallback callback) {
        // AsyncTask runs doInBackground on the thread pool and onPostExecute on the main thread,
        // which is where the callback fires.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                AppUtils.getMainHandler().post(ShowLoadingRunnable.INSTANCE);

                {
                    Resource<List<Subscription2>> resource = SubscriptionManager.subscriptionsSubject.getValue();
                    Objects.requireNonNull(resource);
                    // Both posts run later on the main thread. The value the lambda copies is the
                    // one read here, on the background thread, before either post runs.
                    AppUtils.getMainHandler().post(() -> SubscriptionManager.subscriptionsSubject.onNext(resource.copyPending(resource.valueOrNull(), resource.getActive())));
                }

                // The snapshot is taken before any change so refreshSubscriptionsFlag can compare
                // it with the final list.
                List<Subscription2> old_subscriptions = loadSubscriptions();
                Subscription2 old = findSubscription(cid, service);

                // Any existing subscription for this cid and service is removed first, with
                // cancelParent false. Calling with isSubscribed false therefore only cancels.
                if (old != null) {
                    unsubscribe(old, parentIsSubscribed, false);
                }

                String error = null;
                if (isSubscribed) {
                    try {
                        // On success, createOrder blocks until a full refetch has finished, so the
                        // table read below already holds the server's list.
                        orderApi.createOrder(cid, downloadSupplements, service);
                    } catch (ResponseException ex) {
                        // The error is returned once the list as it now stands is flagged and
                        // published.
                        error = ex.getMessage();
                    }
                }

                // Reached on success and on failure alike, so the list is republished and the
                // pending state is replaced by Success either way.
                List<Subscription2> subscriptions = loadSubscriptions();

                refreshSubscriptionsFlag(old_subscriptions, subscriptions);

                AppUtils.getMainHandler().post(new SubscriptionsPublisher(subscriptions));
                return error;
            }

            @Override
            protected void onPostExecute(String errorString) {
                if (errorString == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(errorString);
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * @param before - status before refreshing
     * @param after - after refreshing
     */
    public static void refreshSubscriptionsFlag(List<Subscription2> before,
                                                List<Subscription2> after) {
        // no subscriptions left
        if (after.isEmpty()) {
            updateNotifier.setIxnotor(false, false);
            return;
        }

        // 2. if we had a list which was empty, now it's not
        if (before.isEmpty() && !after.isEmpty()) {
            // Example: before [] and after [a] reaches this call with (true, false). Before [a]
            // and after [a, b] makes no call. Any empty after list returned above with (false,
            // false).
            updateNotifier.setIxnotor(true, false);
        }
    }

    /**
     * Completion callback for subscribe, called on the main thread. onError gets the
     * ResponseException message, and onSuccess is called when no such error occurred.
     */
    public interface SubscribeCallback {
        void onError(String message);

        void onSuccess();
    }
}
