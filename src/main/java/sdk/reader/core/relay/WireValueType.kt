package sdk.reader.core.relay

/**
 * Type of a value on the relay wire; each constant carries the number it is sent as
 * (WireValueTypeAdapter reads it back by value). It declares no constant: the code names none.
 */
enum class WireValueType(val value: Int)
