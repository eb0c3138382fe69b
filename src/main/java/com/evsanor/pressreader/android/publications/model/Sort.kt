package com.evsanor.pressreader.android.publications.model

/**
 * The order of a hub section's publications, read from the "sort" key of the hub configuration by
 * name; toNewspaperFilterSortType maps each to the catalog's sort.
 */
enum class Sort {
    Alpha,
    Rate,
    Order,
    Date
}
