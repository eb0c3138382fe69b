/*
 * Selects the main set, all of them or one named cid. Gson reads and writes this type through
 * CidFilterCodec.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(CidFilterCodec::class)
sealed class CidFilter {
    object Main : CidFilter()
    object All : CidFilter()
    data class Cid(val cid: String) : CidFilter()
}
