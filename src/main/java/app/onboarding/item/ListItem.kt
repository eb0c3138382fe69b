package app.onboarding.item

import app.catalog2.Issue

/**
 * A row of the onboarding list: a section header, or a publication that can be picked. The type
 * parameter is the row's value: the header's title or the publication.
 */
sealed class ListItem<T>(val value: T) {

    enum class HeaderStyle {
        /** The screen's own header above everything. */
        Top,
        /** The first header of a group of sections. */
        Big,
        Normal
    }

    class HeaderItem<T>(title: T, val subtitle: String, val style: HeaderStyle) : ListItem<T>(title) {
        override fun equals(other: Any?): Boolean =
            other is HeaderItem<*> && other.value == value && other.subtitle == subtitle && other.style == style

        override fun hashCode(): Int = ((value?.hashCode() ?: 0) * 31 + subtitle.hashCode()) * 31 + style.hashCode()
    }

    class NewspaperItem(newspaper: Issue) : ListItem<Issue>(newspaper) {
        override fun equals(other: Any?): Boolean = other is NewspaperItem && other.value == value

        override fun hashCode(): Int = value.hashCode()
    }
}
