/*
 * Groups a list of Region entries under one shared title.
 */
package com.evsanor.pressreader.android.publications.model

data class RegionsInfo(
        val title: String,
        val regions: List<Region>
)
