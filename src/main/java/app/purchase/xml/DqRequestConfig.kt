/*
 * Holds a request client and app info for DQ requests. wrapInTag turns tag "a" and text "x" into
 * "<a>x</a>".
 */
package app.purchase.xml

import j.a.a.a.config.PushRequestClient
import app.net.info.GeneralAppInfo

class DqRequestConfig(
    val requestHelper: PushRequestClient,
    val generalInfo: GeneralAppInfo

    ) {
    companion object {
        fun wrapInTag(tag: String, s: String) =
            with(StringBuilder()) {
                append("<$tag>")
                append(s)
                append("</")
                append(tag)
                append(">")
            }.toString()
    }
}
