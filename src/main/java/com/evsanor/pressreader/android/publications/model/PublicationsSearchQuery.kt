/*
 * Holds a publication search's text and its result sort order.
 */
package com.evsanor.pressreader.android.publications.model

import app.catalog.search2.PublicationSearch

data class PublicationsSearchQuery(val text: String, val sorting: PublicationSearch.SortOrder)
