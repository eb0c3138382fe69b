package app.catalog.search

/**
 * A metered-access event shown on the publication details screen: its category ("Freemium" for
 * network access), whether it opened the title by itself, and the domain that granted it.
 */
data class MeteringEvent(val category: String?, val isAutoStart: Boolean, val domain: String?)
