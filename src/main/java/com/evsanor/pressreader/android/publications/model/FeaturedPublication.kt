/*
 * Holds a featured publication as nested value types whose fields are all nullable, so absent data
 * stays null instead of failing construction; no class has logic, and equality, hashing and copy
 * come from the data class declarations.
 */
package com.evsanor.pressreader.android.publications.model

import java.util.Date

/**
 * All properties are read-only, so a change means building a new instance, for example with copy.
 */
data class FeaturedPublication(
    val id: Int?,
    val cid: String?,
    val type: String?,
    val displayName: String?,
    val displayNameLang: String?,
    val slug: String?,
    val language: String?,
    val isSupplement: Boolean?,
    val isFree: Boolean?,
    val isSmart: Boolean?,
    val mastheads: Mastheads?,
    val rank: Int?,
    val latestIssue: LatestIssue?,
    val categories: List<Int>?,
    val countries: List<String>?
) {
    /**
     * Repeats the outer fields and reuses its Mastheads and LatestIssue types.
     */
    data class Supplement(
        val id: Int?,
        val cid: String?,
        val type: String?,
        val displayName: String?,
        val displayNameLang: String?,
        val slug: String?,
        val language: String?,
        val isSupplement: Boolean?,
        val isFree: Boolean?,
        val isSmart: Boolean?,
        val mastheads: Mastheads?,
        val rank: Int?,
        val latestIssue: LatestIssue?,
        val categories: List<Int>?,
        val countries: List<String>?
    )

    data class Mastheads(
        val colorImageId: String?,
        val whiteImageId: String?,
        val width: Int?,
        val height: Int?
    )

    data class LatestIssue(
        val id: Int?,
        val key: String?,
        val cid: String?,
        val issueDate: Date?,
        val version: Int?,
        val expungeVersion: Int?,
        val firstPage: FirstPage?
    ) {

        /**
         * Sizes are plain nullable Ints with no unit or range check.
         */
        data class FirstPage(
            val width: Int?,
            val height: Int?
        )
    }
}
