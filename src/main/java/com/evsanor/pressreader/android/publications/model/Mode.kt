package com.evsanor.pressreader.android.publications.model

/**
 * How a hub section lays out its publications: a horizontal row (List) or a grid. Read from the
 * "mode" key of the hub configuration by name.
 */
enum class Mode {
    List,
    Grid
}
