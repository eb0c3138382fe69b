/*
 * Holds a nested mode and sort pair for Gson, which default to List and Rate.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

data class SubConfig(@SerializedName(value = "mode")
                     var mode: Mode = Mode.List,
                     @SerializedName(value = "sort")
                     var sort: Sort = Sort.Rate)
