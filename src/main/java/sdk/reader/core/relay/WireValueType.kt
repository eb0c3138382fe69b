package sdk.reader.core.relay

/**
 * Type of a value on the relay wire; each constant carries the number it is sent as
 * (WireValueTypeAdapter reads it back by value). The first commit names no constant.
 */
enum class WireValueType(val value: Int)
