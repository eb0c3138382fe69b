/*
 * Holds the result of an issue lookup: a string map of issue attributes, plus in-app products,
 * bundle products, the owning Service, and free, subscribed and archive flags. Accessors read and
 * parse entries of the params map on demand. applySkuDetails enriches the product list with store
 * data from the billing library, and mergeParams folds later attribute maps in. The object is
 * Parcelable, and writeToParcel and CREATOR share one field order.
 */
package com.evsanor.pressreader.android.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.billingclient.api.SkuDetails;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.iap.IapProduct;

import app.di.AppContainer;
import app.logging.LogRouter;
import app.view.util.AppUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GetIssuesResponse implements Parcelable {
    /**
     * Attribute map read by key, such as "cid", "date", "price", "price-formatted", "issue-title"
     * and "currency". mergeParams needs it to be non-null.
     */
    public HashMap<String, String> params;
    public List<IapProduct> products;
    public List<BundleProduct> bundleProducts;
    public Service service;
    public boolean isFree;
    public boolean isArchive;
    public boolean isSubscribed;
    public String label;

    public GetIssuesResponse(HashMap<String, String> params,
                             List<IapProduct> products,
                             List<BundleProduct> bundleProducts,
                             Service service,
                             boolean isFree,
                             boolean isSubscribed) {
        // Delegates with isArchive false and label null.
        this(params, products, bundleProducts, service, isFree, isSubscribed, false, null);
    }

    public List<String> getProductIds() {
        // Null products yields an empty list. Each entry is the product's title, the same key that
        // applySkuDetails looks up.
        int size = products != null ? products.size() : 0;
        List<String> strings = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            strings.add(products.get(i).title);
        }
        return strings;
    }

    public String getCid() {
        return params.get("cid");
    }

    public Date getDate() {
        try {
            // A date that the app's date format cannot parse is logged and rethrown as an
            // unchecked exception, so callers get no null fallback.
            return AppUtils.getDateFormat().parse(params.get("date"));
        } catch (ParseException e) {
            LogRouter.broadcast.errorThrowable("No valid issue data", e);
            throw new RuntimeException(e);
        }
    }

    public String getFormattedPrice() {
        try {
            String formattedPrice = params.get("price-formatted");
            // Uses price-formatted when it is present. Otherwise it formats the raw price with two
            // decimals in the default locale, so "4.5" gives "4.50", or "4,50" where a comma is
            // the decimal mark. A missing or unparsable price lands in the catch and gives "".
            return formattedPrice == null ? String.format(Locale.getDefault(), "%.2f", Float.parseFloat(params.get("price"))) : formattedPrice;
        } catch (Exception e) {
            return "";
        }
    }

    public String getIssueTitle() {
        return params.get("issue-title");
    }

    /**
     * The issue's raw "price" param as a number; a missing or malformed price gives 0.
     */
    public double getPrice() {
        try {
            return Double.parseDouble(params.get("price"));
        } catch (Exception e) {
            return 0.0d;
        }
    }

    /**
     * The issue's "currency" param (the attribute name the catalog's bundle elements use), or ""
     * when the reply names none.
     */
    public String getPriceCurrency() {
        String currency = params.get("currency");
        return currency != null ? currency : "";
    }

    /**
     * Products whose title has no entry in detailsMap are removed through the iterator, which
     * allows deletion while looping. Matched products take their values from the store data.
     */
    public void applySkuDetails(Map<String, SkuDetails> detailsMap) {
        if (this.products != null) {
            for (Iterator<IapProduct> it = products.iterator(); it.hasNext(); ) {
                IapProduct p = it.next();

                SkuDetails skuDetails = detailsMap.get(p.title);
                if (skuDetails != null) {
                    p.skuDetails = skuDetails;
                    p.skuName = skuDetails.getPrice();
                    p.productId = skuDetails.getTitle();
                    // Converts micros to units, so 2,990,000 micros gives 2.99. The cast to float
                    // happens before the division.
                    p.price = (float) skuDetails.getPriceAmountMicros() / 1000000.0F;
                    p.formattedPrice = skuDetails.getPriceCurrencyCode();
                } else {
                    it.remove();
                }
            }
        }
    }

    public void setProducts(List<IapProduct> products) {
        // Null becomes an empty LinkedList, as in the constructor, so products stays non-null.
        this.products = products != null ? products :  new LinkedList<IapProduct>();
    }

    public void mergeParams(HashMap<String, String> params) {
        // Incoming values overwrite existing ones with the same key. Keys absent from the argument
        // are kept.
        for (String key : params.keySet()) {
            this.params.put(key, params.get(key));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is params, products, bundle products, service, isFree, isSubscribed,
        // label, isArchive. createFromParcel reads in exactly this order, so any new field must be
        // added at the same position in both places.
        dest.writeMap(this.params);
        dest.writeTypedList(this.products);
        dest.writeTypedList(this.bundleProducts);
        dest.writeParcelable(this.service, flags);
        dest.writeInt(this.isFree ? 1 : 0);
        dest.writeInt(this.isSubscribed ? 1 : 0);
        dest.writeString(this.label);
        dest.writeInt(this.isArchive ? 1 : 0);
    }

    public GetIssuesResponse() {
        // No-arg defaults: empty collections, the sync manager's default service, not free but
        // subscribed.
        this(new HashMap<String, String>(), new ArrayList<IapProduct>(), new ArrayList<BundleProduct>(), AppContainer.getInstance().getSyncManager().getDefaultService(), false, true);
    }

    public GetIssuesResponse(HashMap<String, String> params, List<IapProduct> products, List<BundleProduct> bundleProducts, Service service, boolean isFree, boolean isSubscribed, boolean isArchive, String label) {
        this.params = params;
        this.products = products != null ? products :  new LinkedList<IapProduct>();
        // bundleProducts is stored as given and may be null, unlike products.
        this.bundleProducts = bundleProducts;
        this.service = service;
        this.isFree = isFree;
        this.isArchive = isArchive;
        this.isSubscribed = isSubscribed;
        this.label = label;
    }

    public static final Parcelable.Creator<GetIssuesResponse> CREATOR = new Parcelable.Creator<GetIssuesResponse>() {
        @Override
        public GetIssuesResponse createFromParcel(Parcel source) {
            HashMap<String, String> params = new HashMap<String, String>();
            ArrayList<IapProduct>products = new ArrayList<IapProduct>();
            ArrayList<BundleProduct>bundleProducts = new ArrayList<BundleProduct>();
            // The lists are created first because readTypedList fills an existing list.
            source.readMap(params, HashMap.class.getClassLoader());
            source.readTypedList(products, IapProduct.CREATOR);
            source.readTypedList(bundleProducts, BundleProduct.CREATOR);
            Service service = source.readParcelable(Service.class.getClassLoader());
            boolean isFree = source.readInt() == 1;
            boolean isSubscribed = source.readInt() == 1;
            String label = source.readString();
            boolean isArchive = source.readInt() == 1;
            return new GetIssuesResponse(params, products, bundleProducts, service, isFree, isSubscribed, isArchive, label);
        }

        @Override
        public GetIssuesResponse[] newArray(int size) {
            return new GetIssuesResponse[size];
        }
    };
}
