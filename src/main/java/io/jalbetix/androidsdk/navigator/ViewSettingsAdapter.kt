/*
 * Converts between a flat map of string keys and string values and a ViewSettings object, in both
 * directions, using the same key names each way. fromJson turns the numeric entries into Int with
 * toIntOrNull and maps the mode words to enum constants. Any missing or unrecognised entry becomes
 * null. toJson writes back only the fields that are non-null.
 */
package io.jalbetix.androidsdk.navigator

import android.util.Log
import view.settings.ReadingMode
import view.settings.SpreadMode
import view.settings.ViewSettings

class ViewSettingsAdapter {
    fun fromJson(input: Map<String, String>): ViewSettings {
        Log.d("Navigator", input.toString())
        // The arguments are positional, so their order must follow the ViewSettings constructor. A
        // value such as "12px" gives null rather than throwing, and so does a mode word in another
        // case, such as "Day".
        return ViewSettings(
            input["column-gap"]?.toIntOrNull(),
            input["column-max"]?.toIntOrNull(),
            input["column-min"]?.toIntOrNull(),
            input["font-size"]?.toIntOrNull(),
            input["font-family"],
            when (input["spread-mode"]) {
                "auto" -> SpreadMode.Auto
                "single" -> SpreadMode.Single
                "double" -> SpreadMode.Double
                else -> null
            },
            when (input["reading-mode"]) {
                "day" -> ReadingMode.Day
                "night" -> ReadingMode.Night
                "sepia" -> ReadingMode.Sepia
                else -> null
            }
        )
    }

    fun toJson(obj: ViewSettings): Map<String, String> {
        val result: MutableMap<String, String> = HashMap()
        obj.columnGap?.let { result["column-gap"] = it.toString() }
        obj.maxColumnWidth?.let { result["column-max"] = it.toString() }
        obj.minColumnWidth?.let { result["column-min"] = it.toString() }
        obj.fontSize?.let { result["font-size"] = it.toString() }
        obj.fontFamily?.let { result["font-family"] = it }

        // Modes are written from each enum's string property, not from the constant's name.
        obj.spreadMode?.let { result["spread-mode"] = it.string }
        obj.readingMode?.let { result["reading-mode"] = it.string }
        return result
    }
}
