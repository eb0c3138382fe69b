/*
 * Defers parsing a stored DqResponse until call() runs; the response must be a DqSuccess, or the
 * cast throws.
 */
package app.registration.modules

import app.net.activation.DqResponse
import app.net.activation.DqSuccess
import app.registration.parse.XmlParser
import java.util.concurrent.Callable

internal class ResponseMapperCallable<T>(private val response: DqResponse,
                                         private val mapper: XmlParser<T>) : Callable<T> {
    override fun call() = mapper.parse((response.response as DqSuccess).xml)
}
