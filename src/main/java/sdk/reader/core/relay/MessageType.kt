package sdk.reader.core.relay

/**
 * Kind of a relay message; each constant carries the number it is sent as (MessageTypeAdapter
 * reads it back by value). The first commit names no constant.
 */
enum class MessageType(val value: Int)
