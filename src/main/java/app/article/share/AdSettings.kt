/*
 * Declares AdSettings as a LinkTouchMethod that adds only an empty companion.
 */
package app.article.share

import app.ui.LinkTouchMethod

class AdSettings : LinkTouchMethod() {
    companion object
}
