/*
 * Wraps each row of the channels list as a newspaper Issue (type 1) or header text (type 2);
 * equality and hashing combine the type with the wrapped value.
 */
package app.channels.model

import app.catalog2.Issue

internal sealed class ChannelItem<T>(val item: T, val type: Int) {

    abstract fun getKey(): Any

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ChannelItem<*>
        return type == other.type && item == other.item
    }

    override fun hashCode(): Int =
        type * 31 + (item?.hashCode() ?: 0)

    internal class NewspaperItem(newspaper: Issue) : ChannelItem<Issue>(newspaper, 1) {
        // Keyed by cid alone, unlike equals.
        override fun getKey(): Any = item.cid
    }

    internal class HeaderItem(text: String) : ChannelItem<String>(text, 2) {
        override fun getKey(): Any = item
    }
}
