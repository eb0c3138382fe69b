/*
 * Wraps a Play Billing client so callers can connect, query product details, start purchases and
 * receive purchase updates. startConnection must run before querySkuDetails yields anything,
 * because the query chain waits on initSubject, which only the setup callback fills with the
 * client's readiness. Purchase updates arrive at PurchasesUpdatedHandler, which hands each
 * purchase to purchaseListener on the main thread and, for an already-owned item, also consumes
 * the owned in-app purchases. Consume and acknowledge results are dropped by shared no-op
 * listeners.
 */
package app.billing;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.SingleSubject;

import java.util.List;
import java.util.Map;

public final class BillingController {
    public final BillingClient billingClient;
    /**
     * As a single-value subject it keeps the first readiness value it gets, so later reconnections
     * do not change what querySkuDetails sees.
     */
    public final SingleSubject<Boolean> initSubject;
    public final PurchasesUpdatedListener purchasesUpdatedListener;
    /**
     * Set by the caller; when it is null, purchase updates are dropped.
     */
    public Function1<? super Purchase, Unit> purchaseListener;

    static final class PurchasesUpdatedHandler implements PurchasesUpdatedListener {
        final BillingController billingController;

        PurchasesUpdatedHandler(BillingController billingController) {
            this.billingController = billingController;
        }

        @Override
        public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            // Code 0 is the library's OK response and 7 its item-already-owned response; every
            // other code is ignored.
            int res = billingResult.getResponseCode();
            if (res == 0) {
                if (list != null) {
                    for (Purchase purchase : list) {
                        PurchaseTask task = new PurchaseTask(0, purchase, this);
                        // Each purchase gets its own completable on the main thread, so the
                        // listener is invoked there.
                        new CompletableFromAction(task).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                    }
                }
            } else if (res == 7) {
                // Item already owned: query the owned in-app purchases and consume them.
                Purchase.PurchasesResult res2 = billingController.billingClient.queryPurchases("inapp");
                // This may be null on any failure, and then nothing is reported or consumed.
                Iterable purchases = res2.getPurchasesList();
                if (purchases != null) {
                    for (Purchase purchase : (Iterable<Purchase>) purchases) {
                        PurchaseTask task = new PurchaseTask(1, purchase, this);
                        new CompletableFromAction(task).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                        // Consuming right after reporting lets the same in-app item be bought
                        // again; the consume outcome is not checked.
                        billingController.consumePurchase(purchase);
                    }
                }
            }
        }
    }

    /** Loads the in-app SKU details once the client is ready. */
    static final class InAppSkuQuery implements Function {
        final BillingController billingController;
        final List<String> skuList;

        InAppSkuQuery(BillingController billingController, List<String> skuList) {
            this.billingController = billingController;
            this.skuList = skuList;
        }

        @Override
        public Object apply(Object ready) {
            // The ready flag is not read here; InAppSkuSource checks isReady itself when
            // subscribed.
            InAppSkuSource source = new InAppSkuSource<>(this);
            return new SingleCreate<>(source);
        }
    }

    /** Adds the subscription SKU details to the already loaded in-app ones. */
    static final class SubsSkuQuery implements Function {
        final BillingController billingController;
        final List<String> skuList;

        SubsSkuQuery(BillingController billingController, List<String> skuList) {
            this.billingController = billingController;
            this.skuList = skuList;
        }

        @Override
        public Object apply(Object inAppSkus) {
            // The in-app map is passed on and filled further, so both product types end in one
            // map.
            Map skuInfoList = (Map) inAppSkus;
            SubsSkuSource source = new SubsSkuSource<>(this, skuInfoList);
            return new SingleCreate<>(source);
        }
    }

    public BillingController(BillingClient.Builder builder) {
        this.initSubject = SingleSubject.create();
        this.purchasesUpdatedListener = new PurchasesUpdatedHandler(this);
        // The handler exists before the client is built, so every update the client reports
        // reaches it.
        this.billingClient = builder.setListener(purchasesUpdatedListener).build();
    }

    public final void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        this.billingClient.consumeAsync(consumeParams, NoOpConsumeListener.instance);
    }

    /**
     * Acknowledges the purchase, and the outcome is discarded through NoOpAcknowledgeListener. It
     * throws if the purchase has no token.
     */
    public final void acknowledge(Purchase purchase) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        this.billingClient.acknowledgePurchase(params, NoOpAcknowledgeListener.instance);
    }

    /**
     * Disconnects and shuts down the executor. The client is closed even after an exception, and
     * startConnection then refuses to reuse it.
     */
    public final void endConnection() {
        this.billingClient.endConnection();
    }

    public final Single<Map<String, SkuDetails>> querySkuDetails(final List<String> list) {
        // Waits for initSubject, fetches in-app details, then subscription details for the same
        // SKUs into the same map, runs on the io scheduler and turns any error into an empty map.
        // With SKUs a (in-app) and b (subscription) the result holds a and b; a SKU returned by
        // both queries keeps its subscription entry, which is put last.
        Single r0 = this.initSubject.flatMap(new InAppSkuQuery(this, list))
                .flatMap(new SubsSkuQuery(this, list))
                .subscribeOn(Schedulers.io())
                .onErrorReturn(EmptyMapOnError.instance);
        return r0;
    }

    /**
     * Starts binding to the billing service. Every early exit still calls the listener, which
     * emits on initSubject.
     */
    public final void startConnection() {
        BillingClientStateListener listener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                BillingController controller = BillingController.this;
                // Emits isReady rather than the response code, so a failed setup yields false and
                // the query chain still proceeds, with an empty in-app map.
                controller.initSubject.onSuccess(controller.billingClient.isReady());
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        };
        this.billingClient.startConnection(listener);
    }

    public final void launchBillingFlow(Activity activity, SkuDetails sku) {
        // The flow is built from a single SkuDetails, normally one taken from the map
        // querySkuDetails returns.
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(sku).build();
        this.billingClient.launchBillingFlow(activity, params);
    }
}
