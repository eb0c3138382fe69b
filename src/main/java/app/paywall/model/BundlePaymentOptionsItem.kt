/*
 * Models the rows of a bundle payment options list as a sealed hierarchy. Each row holds its
 * payload in `items`, together with a fixed integer `type` that differs for every subclass. Rows
 * are compared by runtime class, `type` and `items` only, and `getItemKey` derives a key from the
 * first item or the type. The bundle list rows lazily compute (issue count, price) pairs and their
 * cheapest pair once. `BundlePriceBinder` consumes these values.
 */
package app.paywall.model

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem
import java.util.Collections

private typealias BundlePaymentOptionsItemView<T> = BundlePaymentOptionsItem<T>

sealed class BundlePaymentOptionsItem<T> {
    var items: List<T> = emptyList()
    var type: Int

    // A single payload is wrapped in a one-element immutable list, so `firstItem()` works the same
    // for every row.
    constructor(item: T, type: Int) {
        items = Collections.singletonList(item)
        this.type = type
    }

    constructor(items: List<T>, type: Int) {
        this.items = items
        this.type = type
    }

    // Each bundle maps to (periodIssueCount, price). The in-app product price converted to Float
    // wins, and the bundle's own price is used when there is no product or price.
    fun toPricePairs(bundles: List<Bundle>) : List<Pair<Int, Float>> = ArrayList<Pair<Int, Float>>().also {
        bundles.forEach { listItem ->
            it.add(listItem.periodIssueCount to (listItem.iapProduct?.price?.toFloat() ?: listItem.price))
        }
    }

    fun findMinimumPair(map: List<Pair<Int, Float>>) : Pair<Int, Float> {
        // The sentinel is returned unchanged for an empty list. The strict comparison keeps the
        // first of equal minima.
        var minPair = 0 to Float.MAX_VALUE
        map.forEach { pair ->
            if (minPair.second > pair.second) minPair = pair
        }
        return minPair
    }

    // Throws NoSuchElementException when `items` is empty.
    fun firstItem(): T  = items.first()

    abstract fun getItemKey() : Any

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Different subclasses never compare equal even if their payloads match. Subclass fields
        // such as `newspapers`, `bundle`, `highlighted` or `issues` are not compared.
        if (javaClass != other?.javaClass) return false

        other as BundlePaymentOptionsItemView<*>

        if (type != other.type) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + items.hashCode()
        return result
    }

    class BundleListItem(bundles: List<Bundle>, val newspapers: List<HubItem.Newspaper>)
        : BundlePaymentOptionsItemView<Bundle>(bundles, 1) {
        /**
         * Computed on first access and then reused; later changes to `items` do not update it.
         */
        val pairs by lazy { toPricePairs(bundles) }
        val minPair by lazy { findMinimumPair(pairs) }

        override fun getItemKey() = firstItem().amount
    }

    class NewspaperBundleItem(newspaperBundleInfo: NewspaperBundleInfo,
                              val bundle: Bundle,
                              val highlighted: Boolean
    ) : BundlePaymentOptionsItemView<NewspaperBundleInfo>(newspaperBundleInfo, 4) {
        override fun getItemKey() = firstItem().catalogId
    }

    // The payload is only a constant string, so all footer rows are equal and keyed by their type.
    class FooterItem : BundlePaymentOptionsItemView<String>("FooterItemView", 5) {
        override fun getItemKey() = 5
    }

    class RestorePurchasesItem : BundlePaymentOptionsItemView<String>("RestorePurchasesItemView", 6) {
        override fun getItemKey() = 6
    }

    class SingleIapProductItem(singleIapProduct: IapProduct, val issues : GetIssuesResponse?, val showIssues: Boolean
    ) : BundlePaymentOptionsItemView<IapProduct>(singleIapProduct, 7) {
        override fun getItemKey() = firstItem().title
    }

    class BundleInfoListItem(bundles: List<Pair<Bundle, NewspaperBundleInfo>>, val newspapers: List<HubItem.Newspaper>)
        : BundlePaymentOptionsItemView<Pair<Bundle, NewspaperBundleInfo>>(bundles, 2) {

        val pairs by lazy {
            ArrayList<Pair<Int, Float>>().also {
                bundles.forEach { listItem ->
                    it.add(listItem.first.periodIssueCount to (listItem.first.iapProduct?.price?.toFloat() ?: listItem.second.price))
                }
            }
        }
        val minPair by lazy { findMinimumPair(pairs) }

        override fun getItemKey() = firstItem().first.amount
    }

    class BundleGroupItem(bundles: List<Bundle>, val newspapers: List<HubItem.Newspaper>)
        : BundlePaymentOptionsItemView<Bundle>(bundles, 3) {

        val pairs by lazy { toPricePairs(bundles) }
        val minPair by lazy { findMinimumPair(pairs) }

        override fun getItemKey() = firstItem().amount
    }
}
