/*
 * Describes which hub sections appear and how each one is sorted. A fixed default list is used
 * unless the session is an OEM explorer. In that case the configuration comes from JSON in a raw
 * resource, read and parsed on first use. parse accepts an empty string, a single section object
 * or an array of sections. Sort values map onto NewspaperFilter sort types.
 */
package com.evsanor.pressreader.android.publications.model

import app.di.AppContainer
import app.io.FileUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class PubHubConfiguration(val items: List<Section>) {
    companion object {
        /**
         * Filters is the only default section with its title hidden.
         */
        val default = PubHubConfiguration(
                arrayOf(
                        Section(SectionType.Featured, orderType = Sort.Order),
                        Section(SectionType.FeaturedByHotSpot, orderType = Sort.Order),
                        Section(SectionType.MyPublications, orderType = Sort.Date),
                        Section(SectionType.TopNewspapers, orderType = Sort.Rate),
                        Section(SectionType.TopMagazines, orderType = Sort.Rate),
                        Section(SectionType.Book, orderType = Sort.Rate),
                        Section(SectionType.LinkedServices, orderType = Sort.Alpha),
                        Section(SectionType.Recently, orderType = Sort.Date),
                        Section(SectionType.Filters, orderType = Sort.Alpha, showTitle = false),
                        Section(SectionType.Categories, orderType = Sort.Alpha)
                ).toList()
        )

        /**
         * Read and parsed once, on first access. If the resource read or the parse throws, the
         * exception reaches the caller and the next access tries again.
         */
        val oem_home : PubHubConfiguration by lazy {
            AppContainer.getInstance().appContext.resources.openRawResource(R.raw.home_config).use {
                parse(FileUtils.readStream(it).toString())
            }
        }

        val oem_explorer : PubHubConfiguration by lazy {
            AppContainer.getInstance().appContext.resources.openRawResource(R.raw.pubhub_config).use {
                parse(FileUtils.readStream(it).toString())
            }
        }

        val pubHubConfiguration: PubHubConfiguration
            get() {
                // The session flag is checked on every read, so a change in the flag takes effect
                // without any cached choice.
                return if (AppContainer.getInstance().sessionManager.isOemExplorer) oem_explorer else default
            }

        /**
         * Example: "" gives no sections, "{...}" gives one section, and "[...]" gives a list. Any
         * text that does not start exactly with "{", including text with leading whitespace, takes
         * the list path.
         */
        fun parse(json: String): PubHubConfiguration {
            return when {
                json.isEmpty() -> PubHubConfiguration(listOf())
                json.startsWith("{") -> // handling case of single section
                    PubHubConfiguration(listOf(Gson().fromJson(json, Section::class.java)))
                else -> {
                    val typeToken = object : TypeToken<List<Section>>() {}.type
                    PubHubConfiguration(Gson().fromJson(json, typeToken))
                }
            }
        }
    }
}

/**
 * Exhaustive mapping; Alpha becomes the Title sort.
 */
fun Sort.toNewspaperFilterSortType() = when(this) {
    Sort.Alpha -> NewspaperFilter.SortType.Title
    Sort.Rate -> NewspaperFilter.SortType.Rate
    Sort.Order -> NewspaperFilter.SortType.Order
    Sort.Date -> NewspaperFilter.SortType.Date
}
