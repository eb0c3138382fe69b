/*
 * Holds the settings of one catalog query: the listing mode, title and sort, plus optional
 * narrowing fields such as country, category, cids and services. The fields are public mutable
 * @JvmField properties, with explicit setters for Java callers. The init block pins the path for
 * some modes, and the one-argument constructor takes title and sort from the mode and the app
 * settings. clone copies a filter shallowly with fresh lists, and the Parcelable methods copy it
 * through a Gson JSON string.
 */
package com.evsanor.pressreader.android.core.catalog

import android.os.Parcel
import android.os.Parcelable
import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Issue
import app.catalog2.Language
import app.di.AppContainer
import com.google.gson.Gson
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service

data class NewspaperFilter(
    @JvmField var mode: FilterMode,
    @JvmField var title: String,
    @JvmField var sort: SortType,
    @JvmField var path: String = "",
    @JvmField var maxCount: Int = 0,
    @JvmField var type: Issue.IssueType? = null,
    @JvmField var country: Country? = null,
    @JvmField var region: Category? = null,
    @JvmField var language: Language? = null,
    @JvmField var category: Category? = null,
    @JvmField var group: String? = null,
    @JvmField var groupData: Boolean = false,
    @JvmField var filterKeyword: String? = null,
    @JvmField var cid: String? = null,
    @JvmField var parentItem: Issue? = null,
    @JvmField var skipSupplements: Boolean = false,
    @JvmField var filterSupplements: Boolean = false,
    @JvmField var skipSupplementsSelection: Boolean = false,
    @JvmField var index: Int = 0,
    @JvmField var expectedCount: Int = 0,
    @JvmField var addSupplementCount: Boolean = false,
    @JvmField var titleCategory: String? = null,
    @JvmField var allowDisplayFilterPanel: Boolean = true,
    @JvmField var fillCountries: Boolean = false,
    @JvmField var skipCount: Int? = null,
    @JvmField var cidList: List<String> = emptyList(),
    @JvmField var columns: List<String> = emptyList(),
    @JvmField var services: List<Service> = emptyList(),
    @JvmField var featuredByHotSpotCidList: List<String> = emptyList(),
    @JvmField var section: Category? = null,
    @JvmField var parentForEditions: Issue? = null
) : Parcelable, Cloneable {

    // Title and sort come from the companion helpers, which read AppContainer.getInstance(), so
    // the container must be set up before this constructor runs; for example, Featured gets the
    // R.string.all title and FeaturedOrder sort, while Favorites gets the my_publications title
    // and the stored localStoreSort.
    constructor(mode: FilterMode) : this(mode, getDefaultTitle(mode), getDefaultSort(mode))

    /** The markets the filter is limited to; nothing sets any, so it stays empty. */
    @JvmField var markets: List<String> = emptyList()

    // Runs after the primary constructor sets the fields, so it overrides any path argument:
    // NewspaperFilter(FilterMode.Free, "t", SortType.Title, path = "x") ends with path "free",
    // while other modes keep the path passed in.
    init {
        // These modes always use their own fixed path
        when (mode) {
            FilterMode.Favorites -> path = "favorites"
            FilterMode.Free -> path = "free"
            FilterMode.Recently -> path = "recently_read"
            FilterMode.Featured -> path = "featured"
            FilterMode.FeaturedByHotSpot -> path = "featured_by"
            else -> {
            }
        }
    }

    public override fun clone(): NewspaperFilter {
        // Object.clone copies fields shallowly, so the four lists are replaced with new copies to
        // keep the clone and the original from sharing list instances; other references such as
        // country or parentItem stay shared.
        return (super.clone() as NewspaperFilter).apply {
            services = services.toMutableList()
            cidList = cidList.toMutableList()
            featuredByHotSpotCidList = featuredByHotSpotCidList.toMutableList()
            columns = columns.toMutableList()
        }
    }

    enum class FilterMode {
        All,
        Favorites,
        Free,
        Recently,
        Featured,
        FeaturedByHotSpot,
        LinkedService,
        LatestIssueDates,
        Downloaded,
        PurchaseAdvices
    }

    enum class SortType {
        Title,
        Rate,
        Date,
        FeaturedOrder,
        FeaturedByHotSpotOrder,
        Order;
    }

    val serviceIds
        get() = if (services.isEmpty()) {
            null
        } else {
            services.map { it.serviceId }.toTypedArray()
        }

    fun setColumns(columns: Array<String>) {
        // asList wraps the given array without copying, so later writes into that array show
        // through columns.
        this.columns = columns.asList()
    }

    // Setters for the Java callers; the fields are @JvmField, so Kotlin makes none itself.
    fun setTitle(title: String) {
        this.title = title
    }

    fun setPath(path: String) {
        this.path = path
    }

    fun setSort(sort: SortType) {
        this.sort = sort
    }

    fun setType(type: Issue.IssueType?) {
        this.type = type
    }

    fun setCountry(country: Country?) {
        this.country = country
    }

    fun setCategory(category: Category?) {
        this.category = category
    }

    fun setServices(services: List<Service>) {
        this.services = services
    }

    fun setCids(cids: List<String>) {
        this.cidList = cids
    }

    /**
     * Set by the latest-issues query of the publication details; the catalog query reads it not.
     */
    @JvmField var latestOnly: Boolean = false

    /**
     * Set by the hub's supplement and edition queries; the catalog query reads it not.
     */
    @JvmField var hubMode: Boolean = false

    /**
     * The filter's one service: setting it replaces services with it alone; reading it gives the
     * first service set.
     */
    var service: Service
        get() = services.first()
        set(service) {
            services = listOf(service)
        }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The whole filter goes into the parcel as one JSON string, the only value written, and
        // CREATOR reads it back with Gson.
        writeString(Gson().toJson(this@NewspaperFilter))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<NewspaperFilter> {
                override fun createFromParcel(source: Parcel): NewspaperFilter =
                    Gson().fromJson(source.readString(), NewspaperFilter::class.java)

                override fun newArray(size: Int): Array<NewspaperFilter?> = arrayOfNulls(size)
            }

        private fun getDefaultTitle(mode: FilterMode): String = AppContainer.getInstance().run {
            when (mode) {
                FilterMode.Favorites -> appContext.getString(R.string.my_publications)
                FilterMode.Recently -> appContext.getString(R.string.recently_read)
                FilterMode.Free -> appContext.getString(R.string.top_free)
                else -> appContext.getString(R.string.all)
            }
        }

        /**
         * Only Featured has a fixed sort; every other mode takes the sort stored in the app
         * settings.
         */
        private fun getDefaultSort(mode: FilterMode): SortType = when (mode) {
            FilterMode.Featured -> SortType.FeaturedOrder
            else -> AppContainer.getInstance().settings.localStoreSort
        }
    }
}
