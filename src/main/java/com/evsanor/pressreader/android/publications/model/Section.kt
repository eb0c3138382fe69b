/*
 * Holds one section's settings as Gson reads them from JSON keys: type, mode, sort, title options,
 * an optional cid filter and an optional SubConfig.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; Gson then
 * leaves the defaults in place for keys missing from the JSON. The property title_res_key is
 * filled from the title_loc_key key.
 */
data class Section(@SerializedName(value = "type")
                   var type: SectionType = SectionType.All,

                   @SerializedName(value = "mode")
                   var mode: Mode = Mode.List,

                   @SerializedName(value = "sort")
                   var sort: Sort = Sort.Rate,

                   @SerializedName(value = "show_title")
                   var show_title: Boolean = true,

                   @SerializedName(value = "title")
                   var title: String? = null,

                   @SerializedName(value = "title_loc_key")
                   var title_res_key: String? = null,

                   @SerializedName(value = "see_all")
                   var seeAll: Boolean = true,

                   @SerializedName(value = "cid")
                   var cidFilter: CidFilter? = null,

                   @SerializedName(value = "is_combined")
                   var isCombined: Boolean = false,

                   @SerializedName(value = "sub_config")
                   var subConfig: SubConfig? = null
                   ) {
    /**
     * The form the built-in configurations use: a type, its order and whether its title shows.
     */
    constructor(type: SectionType, orderType: Sort = Sort.Rate, showTitle: Boolean = true) :
            this(type = type, sort = orderType, show_title = showTitle)
}
