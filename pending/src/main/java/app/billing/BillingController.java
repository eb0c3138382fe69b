package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import j.b.a.a.b0;
import j.b.a.a.c0;
import j.b.a.a.g0;
import j.b.a.a.h0;
import j.b.a.a.i;
import j.b.a.a.k;
import j.b.a.a.p;
import j.b.a.a.u0;
import j.b.a.a.v0;
import j.b.a.a.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import s1.c.v;

/**
 * Wraps a billing client and exposes readiness and SKU details as single-value streams. Purchase
 * updates go to purchaseListener, which may be null, and then they are dropped.
 */
public final class BillingController {
    public final j.b.a.a.c billingClient;
    /**
     * This emits once, when the setup callback runs, with whether the client reports ready.
     * querySkuDetails waits on it, so a query made before startConnection completes only after
     * setup.
     */
    public final s1.c.j0.d<Boolean> initSubject;
    public final k purchasesUpdatedListener;
    /**
     * Read on the main thread by PurchaseTask. If it is left null, purchase updates are ignored.
     */
    public Function1<? super Purchase, Unit> purchaseListener;

    /**
     * Routes purchase updates from the client to purchaseListener. Code 0 delivers the given
     * purchases, and code 7 queries owned in-app purchases and consumes them. All other codes are
     * ignored.
     */
    static final class PurchasesUpdatedHandler implements k {
        final BillingController billingController;

        PurchasesUpdatedHandler(BillingController billingController) {
            this.billingController = billingController;
        }

        @Override
        public final void a(j.b.a.a.g billingResult, List<? extends Purchase> list) {
            // A result code of 0 is success, and 7 is handled below as already owned.
            int res = billingResult.a;
            if (res == 0) {
                if (list != null) {
                    for (Purchase purchase : list) {
                        // Each purchase is handed to the main-thread scheduler, so
                        // purchaseListener always runs on the main thread.
                        PurchaseTask task = new PurchaseTask(0, purchase, this);
                        new s1.c.e0.e.a.g(task).t(s1.c.b0.a.a.a()).p();
                    }
                }
            } else if (res == 7) {
                // Item already owned: query the owned in-app purchases and consume them.
                j.b.a.a.d client = (j.b.a.a.d) billingController.billingClient;
                Purchase.a res2;
                // If the client is not ready, a failed result with no purchases is used, so
                // nothing gets consumed.
                if (!client.a()) {
                    res2 = new Purchase.a(x.n, null);
                } else if (TextUtils.isEmpty("inapp")) {
                    j.g.a.d.k.l.a.f("BillingClient", "Please provide a valid SKU type.");
                    res2 = new Purchase.a(x.g_3, null);
                } else {
                    // This blocks the calling thread for up to 5000 ms while the owned purchases
                    // are queried.
                    Future future = client.e(new j.b.a.a.o(client, "inapp"), 5000L, null);
                    try {
                        res2 = (Purchase.a) future.get(5000L, TimeUnit.MILLISECONDS);
                    } catch (TimeoutException | CancellationException e) {
                        // On a timeout or cancellation, the list is left null, so the loop below
                        // is skipped.
                        res2 = new Purchase.a(x.o, null);
                    } catch (Exception e) {
                        res2 = new Purchase.a(x.l, null);
                    }
                }
                // This may be null on any failure path above, and then nothing is reported or
                // consumed.
                Iterable purchases = res2.a;
                if (purchases != null) {
                    for (Purchase purchase : (Iterable<Purchase>) purchases) {
                        PurchaseTask task = new PurchaseTask(1, purchase, this);
                        new s1.c.e0.e.a.g(task).t(s1.c.b0.a.a.a()).p();
                        // The listener is scheduled first, but consumption starts right away. The
                        // consume request can therefore be sent before the listener has seen the
                        // purchase.
                        billingController.consumePurchase(purchase);
                    }
                }
            }
        }
    }

    /** Loads the in-app SKU details once the client is ready. */
    static final class InAppSkuQuery implements s1.c.d0.h {
        final BillingController billingController;
        final List<String> skuList;

        InAppSkuQuery(BillingController billingController, List<String> skuList) {
            this.billingController = billingController;
            this.skuList = skuList;
        }

        @Override
        public Object apply(Object ready) {
            InAppSkuSource source = new InAppSkuSource<>(this);
            return new s1.c.e0.e.f.b<>(source);
        }
    }

    /** Adds the subscription SKU details to the already loaded in-app ones. */
    static final class SubsSkuQuery implements s1.c.d0.h {
        final BillingController billingController;
        final List<String> skuList;

        SubsSkuQuery(BillingController billingController, List<String> skuList) {
            this.billingController = billingController;
            this.skuList = skuList;
        }

        @Override
        public Object apply(Object inAppSkus) {
            Map skuInfoList = (Map) inAppSkus;
            SubsSkuSource source = new SubsSkuSource<>(this, skuInfoList);
            return new s1.c.e0.e.f.b<>(source);
        }
    }

    /**
     * The update listener is set on the builder before validation, so it is set even if the
     * constructor throws. The constructor throws IllegalArgumentException when the context is
     * missing or pending purchases are not enabled.
     */
    public BillingController(j.b.a.a.c.a builder) {
        this.initSubject = new s1.c.j0.d<>();
        this.purchasesUpdatedListener = new PurchasesUpdatedHandler(this);
        builder.c = purchasesUpdatedListener;
        Context context = builder.b;
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        boolean pendingPurchasesEnabled = builder.a;
        if (!pendingPurchasesEnabled) {
            throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
        }
        this.billingClient = new j.b.a.a.d(pendingPurchasesEnabled, context, purchasesUpdatedListener);
    }

    /**
     * Consumes the purchase, and the outcome is discarded through NoOpConsumeListener. It throws
     * if the purchase has no token.
     */
    public final void consumePurchase(Purchase purchase) {
        String llString = purchase.a();
        if (llString == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        j.b.a.a.h consumeParams = new j.b.a.a.h(null);
        consumeParams.a = llString;
        i listener = NoOpConsumeListener.instance;
        j.b.a.a.d client = (j.b.a.a.d) this.billingClient;
        if (!client.a()) {
            listener.a(x.n, consumeParams.a);
        } else if (client.e(new h0(client, consumeParams, listener), 30000L, new g0(listener, consumeParams)) == null) {
            listener.a(client.g(), consumeParams.a);
        }
    }

    /**
     * Disconnects and shuts down the executor. The client always ends in state 3, even after an
     * exception, and startConnection then refuses to reuse it.
     */
    public final void endConnection() {
        j.b.a.a.d client = (j.b.a.a.d) this.billingClient;
        try {
            client.d.a();
            j.b.a.a.d.a connection = client.h;
            if (connection != null) {
                // This is done under the connection's lock so that a pending setup callback sees
                // the cleared listener and the disconnect flag together.
                synchronized (connection.a_4) {
                    connection.c = null;
                    connection.b_4 = true;
                }
            }
            if (client.h != null && client.g != null) {
                j.g.a.d.k.l.a.c("BillingClient", "Unbinding from service.");
                // Unbinding happens only when both the connection and the service are set, which
                // avoids unbinding something that was never bound.
                client.f.unbindService(client.h);
                client.h = null;
            }
            client.g = null;
            ExecutorService executor = client.r;
            if (executor != null) {
                executor.shutdownNow();
                client.r = null;
            }
        } catch (Exception e) {
            String message = String.valueOf(e);
            j.g.a.d.k.l.a.f("BillingClient",
                    new StringBuilder(message.length() + 48).append("There was an exception while ending connection: ")
                    .append(message).toString());
            return;
        } finally {
            client.a_4 = 3;
        }
    }

    /**
     * Queries in-app SKUs and then subscription SKUs for the same ids, merged into one map keyed
     * by SKU. The work runs on the io scheduler once initSubject emits, and any error yields an
     * empty map.
     */
    public final v<Map<String, SkuDetails>> querySkuDetails(final List<String> list) {
        v r0 = this.initSubject.l(new InAppSkuQuery(this, list))
                .l(new SubsSkuQuery(this, list))
                .z(s1.c.i0.a.c)
                .r(EmptyMapOnError.instance);
        return r0;
    }

    /**
     * Starts binding to the billing service. The state is 0 when disconnected, 1 while connecting
     * and 3 when closed. Every early-exit branch still calls the listener, which emits on
     * initSubject.
     */
    public final void startConnection() {
        j.b.a.a.e listener = new j.b.a.a.e() {
            @Override
            public void a(j.b.a.a.g billingResult) {
                BillingController controller = BillingController.this;
                // This emits the client's readiness rather than the result code, so a failed setup
                // emits false.
                controller.initSubject.onSuccess(controller.billingClient.a());
            }

            @Override
            public void b() {
            }
        };
        j.b.a.a.d client = (j.b.a.a.d) this.billingClient;
        if (client.a()) {
            j.g.a.d.k.l.a.c("BillingClient", "Service connection is valid. No need to re-initialize.");
            listener.a(x.m);
        } else {
            int state = client.a_4;
            if (state == 1) {
                j.g.a.d.k.l.a.f("BillingClient", "Client is already in the process of connecting to billing service.");
                listener.a(x.d);
            } else if (state == 3) {
                j.g.a.d.k.l.a.f("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                listener.a(x.n);
            } else {
                // The state is marked as connecting before binding, and it is reset to 0 below if
                // the bind cannot happen.
                client.a_4 = 1;
                b0 broadcastManager = client.d;
                c0 receiver = broadcastManager.b;
                Context context = broadcastManager.a_4;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The receiver flag stops the same receiver from being registered twice across
                // repeated starts.
                if (!receiver.b) {
                    context.registerReceiver(receiver.c.b, filter);
                    receiver.b = true;
                }
                j.g.a.d.k.l.a.c("BillingClient", "Starting in-app billing setup.");
                client.h = client.new a(listener, null);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                List<ResolveInfo> services = client.f.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String name = serviceInfo.name;
                        // The client binds only to a service in the com.android.vending package.
                        // Otherwise it falls through to the unavailable result below.
                        if ("com.android.vending".equals(packageName) && name != null) {
                            ComponentName component = new ComponentName(packageName, name);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("playBillingLibraryVersion", client.b_4);
                            if (client.f.bindService(bindIntent, client.h, 1)) {
                                j.g.a.d.k.l.a.c("BillingClient", "Service was bonded successfully.");
                                // A successful bind returns here, and the connection's callback
                                // completes the setup later.
                                return;
                            }
                            j.g.a.d.k.l.a.f("BillingClient", "Connection to Billing service is blocked.");
                        } else {
                            j.g.a.d.k.l.a.f("BillingClient", "The device doesn't have valid Play Store.");
                        }
                    }
                }
                client.a_4 = 0;
                j.g.a.d.k.l.a.c("BillingClient", "Billing service unavailable on device.");
                listener.a(x.c);
            }
        }
    }

    /**
     * Launches a purchase flow for a single SKU. Failures are reported through the client's result
     * path or its update listener, and nothing is thrown for service errors.
     */
    public final void launchBillingFlow(Activity activity, SkuDetails sku) {
        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
        skuDetailsList.add(sku);
        // The list was just given one element, so it is never empty. Only a null sku fails here,
        // at the next check.
        if (skuDetailsList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        int size = skuDetailsList.size();
        int index = 0;
        while (index < size) {
            SkuDetails item = skuDetailsList.get(index);
            index++;
            if (item == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        // These checks apply to several SKUs only, so with the one SKU given here they are
        // skipped.
        if (skuDetailsList.size() > 1) {
            SkuDetails firstSku = skuDetailsList.get(0);
            String firstSkuType = firstSku.b();
            int typeCount = skuDetailsList.size();
            int typeIndex = 0;
            while (typeIndex < typeCount) {
                SkuDetails item = skuDetailsList.get(typeIndex);
                typeIndex++;
                if (!firstSkuType.equals(item.b())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String firstSkuPackageName = firstSku.c();
            int packageCount = skuDetailsList.size();
            int packageIndex = 0;
            while (packageIndex < packageCount) {
                SkuDetails item = skuDetailsList.get(packageIndex);
                packageIndex++;
                if (!firstSkuPackageName.equals(item.c())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }
        j.b.a.a.f params = new j.b.a.a.f(null);
        // A non-empty package name on the SKU counts as an extra parameter, so it needs a client
        // that supports extra buy-intent params.
        params.a = !skuDetailsList.get(0).c().isEmpty();
        params.b = null;
        params.e = null;
        params.c = null;
        params.d = null;
        params.f = 0;
        params.g = skuDetailsList;
        params.h = false;
        j.b.a.a.d $receiver = (j.b.a.a.d) this.billingClient;
        if (!$receiver.a()) {
            $receiver.d(x.n);
            return;
        }
        ArrayList skuDetailsParamsList = new ArrayList<>();
        skuDetailsParamsList.addAll(params.g);
        SkuDetails firstSkuDetails = (SkuDetails) skuDetailsParamsList.get(0);
        String skuType = firstSkuDetails.b();
        // A subscription SKU needs subscription support on the client. Otherwise the flow stops
        // with an error result.
        if (skuType.equals("subs") && !$receiver.i) {
            j.g.a.d.k.l.a.f("BillingClient", "Current client doesn't support subscriptions.");
            $receiver.d(x.p);
            return;
        }
        boolean hasActionReplaceSku = params.c != null;
        boolean hasExtraParams = params.h || params.b != null || params.e != null || params.f != 0 || params.a;
        if (hasActionReplaceSku && !$receiver.j_3) {
            j.g.a.d.k.l.a.f("BillingClient", "Current client doesn't support subscriptions update.");
            $receiver.d(x.q);
        } else if (hasExtraParams && !$receiver.l) {
            j.g.a.d.k.l.a.f("BillingClient", "Current client doesn't support extra params for buy intent.");
            $receiver.d(x.h);
        } else if (skuDetailsParamsList.size() > 1 && !$receiver.p) {
            j.g.a.d.k.l.a.f("BillingClient", "Current client doesn't support multi-item purchases.");
            $receiver.d(x.r);
        } else {
            // This builds a comma-separated list of SKUs for logging. For example, two SKUs become
            // "A, B".
            String productIds = "";
            for (int i = 0; i < skuDetailsParamsList.size(); i++) {
                String prefix = String.valueOf(productIds);
                String item = String.valueOf(skuDetailsParamsList.get(i));
                productIds = new StringBuilder(prefix.length() + item.length()).append(prefix).append(item).toString();
                if (i < skuDetailsParamsList.size() - 1) {
                    productIds = String.valueOf(productIds).concat(", ");
                }
            }
            j.g.a.d.k.l.a.c("BillingClient",
                    new StringBuilder(String.valueOf(productIds).length() + 41 + skuType.length())
                    .append("Constructing buy intent for ").append(productIds)
                    .append(", item type: ").append(skuType).toString());
            Future future;
            // Clients that support extra params send a bundle of options. Others use the older
            // request, which takes either a SKU to replace or a plain purchase.
            if ($receiver.l) {
                boolean supportsVersion9 = $receiver.m;
                boolean pendingPurchasesAllowed = $receiver.q;
                Bundle buyIntentExtraParams = new Bundle();
                buyIntentExtraParams.putString("playBillingLibraryVersion", $receiver.b_4);
                int prorationMode = params.f;
                if (prorationMode != 0) {
                    buyIntentExtraParams.putInt("prorationMode", prorationMode);
                }
                if (!TextUtils.isEmpty(params.b)) {
                    buyIntentExtraParams.putString("accountId", params.b);
                }
                if (!TextUtils.isEmpty(params.e)) {
                    buyIntentExtraParams.putString("obfuscatedProfileId", params.e);
                }
                if (params.h) {
                    buyIntentExtraParams.putBoolean("vr", true);
                }
                if (!TextUtils.isEmpty(params.c)) {
                    buyIntentExtraParams.putStringArrayList("skusToReplace",
                            new ArrayList<>(Arrays.asList(new String[]{params.c})));
                }
                if (!TextUtils.isEmpty(params.d)) {
                    buyIntentExtraParams.putString("oldSkuPurchaseToken", params.d);
                }
                // The pending-purchases flag is sent only when the client supports version 9 and
                // allows pending purchases.
                if (supportsVersion9 && pendingPurchasesAllowed) {
                    buyIntentExtraParams.putBoolean("enablePendingPurchases", true);
                }
                if (!firstSkuDetails.d().isEmpty()) {
                    buyIntentExtraParams.putString("skuDetailsToken", firstSkuDetails.d());
                }
                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                ArrayList<String> oldOfferTokens = new ArrayList<>();
                int count = skuDetailsParamsList.size();
                int tokenIndex = 0;
                boolean hasOfferIdToken = false;
                while (tokenIndex < count) {
                    SkuDetails skuDetailsParams = (SkuDetails) skuDetailsParamsList.get(tokenIndex);
                    tokenIndex++;
                    if (!skuDetailsParams.d().isEmpty()) {
                        skuDetailsTokens.add(skuDetailsParams.d());
                    }
                    String skuDetailsJson = skuDetailsParams.a;
                    // An unparsable SKU JSON gives an empty offer token, and each SKU adds one
                    // entry to keep the list index-aligned with the SKUs.
                    String offerIdToken = "";
                    try {
                        offerIdToken = new JSONObject(skuDetailsJson).optString("offer_id_token");
                    } catch (JSONException e) {
                    }
                    oldOfferTokens.add(offerIdToken);
                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                }
                if (!skuDetailsTokens.isEmpty()) {
                    buyIntentExtraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                }
                if (hasOfferIdToken) {
                    // Offer tokens need multi-item support. Otherwise the flow stops with an error
                    // result before launching.
                    if (!$receiver.p) {
                        $receiver.d(x.i);
                        return;
                    }
                    buyIntentExtraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", oldOfferTokens);
                }
                if (!TextUtils.isEmpty(firstSkuDetails.c())) {
                    buyIntentExtraParams.putString("skuPackageName", firstSkuDetails.c());
                }
                if (!TextUtils.isEmpty(null)) {
                    buyIntentExtraParams.putString("accountName", null);
                }
                if (skuDetailsParamsList.size() > 1) {
                    ArrayList<String> additionalSkusList = new ArrayList<>(skuDetailsParamsList.size() - 1);
                    for (int i2 = 1; i2 < skuDetailsParamsList.size(); i2++) {
                        additionalSkusList.add(((SkuDetails) skuDetailsParamsList.get(i2)).a());
                    }
                    buyIntentExtraParams.putStringArrayList("additionalSkus", additionalSkusList);
                }
                if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                    String str = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                    buyIntentExtraParams.putString("proxyPackage", str);
                    try {
                        buyIntentExtraParams.putString("proxyPackageVersion",
                                $receiver.e.getPackageManager().getPackageInfo(str, 0).versionName);
                    } catch (PackageManager.NameNotFoundException e2) {
                        buyIntentExtraParams.putString("proxyPackageVersion", "package not found");
                    }
                }
                // The version is 9 when it is supported, and otherwise 7 when params.h is set, and
                // 6 otherwise. params.h is always false here, so the version is 9 or 6.
                int apiVersion = $receiver.m ? 9 : params.h ? 7 : 6;
                future = $receiver.e(new v0($receiver, apiVersion, firstSkuDetails, skuType, params, buyIntentExtraParams), 5000L, null);
            } else {
                future = hasActionReplaceSku ? $receiver.e(new u0($receiver, params, firstSkuDetails), 5000L, null)
                        : $receiver.e(new p($receiver, firstSkuDetails, skuType), 5000L, null);
            }
            try {
                // This blocks the calling thread for up to 5000 ms while the buy intent is
                // requested.
                Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                int responseCode = j.g.a.d.k.l.a.a(buyIntentBundle, "BillingClient");
                String debugMessage = j.g.a.d.k.l.a.e(buyIntentBundle, "BillingClient");
                if (responseCode != 0) {
                    j.g.a.d.k.l.a.f("BillingClient",
                            new StringBuilder(52).append("Unable to buy item, Error response code: ").append(responseCode)
                            .toString());
                    j.b.a.a.g.a resultBuilder = j.b.a.a.g.a();
                    resultBuilder.a = responseCode;
                    resultBuilder.b = debugMessage;
                    j.b.a.a.g billingResult = resultBuilder.a();
                    // An error response is delivered through the purchase-updates listener with no
                    // purchases, so PurchasesUpdatedHandler sees that code.
                    $receiver.d.b.a_4.a(billingResult, null);
                    return;
                }
                // The buy intent is started through ProxyBillingActivity, which carries the
                // PendingIntent.
                final Intent intent = new Intent(activity, ProxyBillingActivity.class);
                intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                activity.startActivity(intent);
            } catch (TimeoutException | CancellationException e) {
                j.g.a.d.k.l.a.f("BillingClient",
                        new StringBuilder(String.valueOf(productIds).length() + 68)
                        .append("Time out while launching billing flow: ; for sku: ")
                        .append(productIds).append("; try to reconnect").toString());
                $receiver.d(x.o);
                return;
            } catch (Exception e) {
                j.g.a.d.k.l.a.f("BillingClient",
                        new StringBuilder(String.valueOf(productIds).length() + 69)
                        .append("Exception while launching billing flow: ; for sku: ")
                        .append(productIds).append("; try to reconnect").toString());
                $receiver.d(x.n);
                return;
            }
            j.b.a.a.g launchResult = x.m;
        }
    }
}
