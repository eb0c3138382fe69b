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
    var mode: FilterMode,
    var title: String,
    var sort: SortType,
    var path: String = "",
    var maxCount: Int = 0,
    var type: Issue.IssueType? = null,
    var country: Country? = null,
    var region: Category? = null,
    var language: Language? = null,
    var category: Category? = null,
    var group: String? = null,
    var groupData: Boolean = false,
    var filterKeyword: String? = null,
    var cid: String? = null,
    var parentItem: Issue? = null,
    var skipSupplements: Boolean = false,
    var filterSupplements: Boolean = false,
    var skipSupplementsSelection: Boolean = false,
    var index: Int = 0,
    var expectedCount: Int = 0,
    var addSupplementCount: Boolean = false,
    var titleCategory: String? = null,
    var allowDisplayFilterPanel: Boolean = true,
    var fillCountries: Boolean = false,
    var skipCount: Int? = null,
    var cidList: List<String> = emptyList(),
    var columns: List<String> = emptyList(),
    var services: List<Service> = emptyList(),
    var featuredByHotSpotCidList: List<String> = emptyList(),
    var section: Category? = null,
    var parentForEditions: Issue? = null
) : Parcelable, Cloneable {

    constructor(mode: FilterMode) : this(mode, getDefaultTitle(mode), getDefaultSort(mode))

    /**
     * This runs after the constructor arguments are assigned, so for these five modes any path
     * passed in is replaced.
     */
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
        // The base clone copies field references only; the lists are copied so that changes to a
        // clone's lists stay off the original.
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

    /**
     * Null rather than an empty array when no services are set, so callers can tell "no service
     * filter" apart.
     */
    val serviceIds
        get() = if (services.isEmpty()) {
            null
        } else {
            services.map { it.serviceId }.toTypedArray()
        }

    fun setColumns(columns: Array<String>) {
        // asList wraps the array without copying it, so later writes to that array show through
        // this list.
        this.columns = columns.asList()
    }

    fun setService(service: Service) {
        services = listOf(service)
    }

    /**
     * The whole filter travels as one JSON string, so every field, including nested objects, must
     * be serializable by Gson.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(Gson().toJson(this@NewspaperFilter))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<NewspaperFilter> {
                // Gson fills fields by reflection without running init, so the fixed paths come
                // back as stored rather than being re-derived from mode.
                override fun createFromParcel(source: Parcel): NewspaperFilter =
                    Gson().fromJson(source.readString(), NewspaperFilter::class.java)

                override fun newArray(size: Int): Array<NewspaperFilter?> = arrayOfNulls(size)
            }

        /**
         * Needs ServiceLocator set up with an app context before any filter is built with the
         * single-argument constructor.
         */
        private fun getDefaultTitle(mode: FilterMode): String = AppContainer.getInstance().run {
            when (mode) {
                FilterMode.Favorites -> appContext.getString(R.string.my_publications)
                FilterMode.Recently -> appContext.getString(R.string.recently_read)
                FilterMode.Free -> appContext.getString(R.string.top_free)
                else -> appContext.getString(R.string.all)
            }
        }

        /**
         * Only Featured has a fixed order; every other mode follows the user's saved sort setting
         * at the moment of construction.
         */
        private fun getDefaultSort(mode: FilterMode): SortType = when (mode) {
            FilterMode.Featured -> SortType.FeaturedOrder
            else -> AppContainer.getInstance().settings.localStoreSort
        }
    }
}
