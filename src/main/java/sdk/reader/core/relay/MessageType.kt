package sdk.reader.core.relay

/**
 * Kind of a relay message; each constant carries the number it is sent as (MessageTypeAdapter
 * reads it back by value). It declares no constant: the code names none.
 */
enum class MessageType(val value: Int)
