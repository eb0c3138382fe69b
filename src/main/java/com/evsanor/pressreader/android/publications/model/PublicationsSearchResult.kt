/*
 * Bundles one search's filter and its issues, wrapped in a Resource, together with the countries,
 * categories and languages offered for refining it. Regions and custom categories default to null.
 */
package com.evsanor.pressreader.android.publications.model

import app.dialog.Resource
import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Issue
import app.catalog2.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

data class PublicationsSearchResult(val filter: NewspaperFilter, val newspapers: Resource<List<Issue>>, val countries: List<Country>, val categories: List<Category>,
                                    val languages: List<Language>, val regions: RegionsInfo? = null, val customCategories: List<Category>? = null)
