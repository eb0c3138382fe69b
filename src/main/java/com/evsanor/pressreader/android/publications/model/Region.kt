/*
 * Holds one region's title and item count, with its NewspaperFilter.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

data class Region(
        val title: String,
        val itemsCount: Int,
        val filter: NewspaperFilter
)
