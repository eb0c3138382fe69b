package com.evsanor.pressreader.android.publications.model

/**
 * The kinds of section the publications hub builds, each filled from its own source.
 */
enum class SectionType {
    Catalog,
    Featured,
    FeaturedByHotSpot,
    Filters,
    CategorySections,
    Categories,
    MyPublications,
    Downloaded,
    Latest,
    LinkedServices,
    Recently,
    User,
    Politics,
    Book,
    TopNewspapers,
    TopMagazines,
    AlphaNewspapers,
    All
}
