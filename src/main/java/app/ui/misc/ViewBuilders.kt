package app.ui.misc

import android.content.Context
import android.graphics.Typeface
import android.view.View
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R

/*
 * Kotlin callers of ViewBuilder: the optional arguments and their defaults as ViewBuilder's
 * $default forms give them (white buttons 280 x 52 dp, centred text, wrap-content images, no id),
 * so they can be left out or named.
 */

/** A builder with the default colours: white by default, green text, shadow on. */
fun ViewBuilder(context: Context): ViewBuilder = ViewBuilder(context, 0, 0, false, 2 or 4 or 8)

fun ViewBuilder.addImage(
    drawableId: Int,
    marginTop: Int,
    marginBottom: Int,
    width: Int = -2,
    height: Int = -2
): ViewBuilder = ViewBuilder.`addImage$default`(this, drawableId, marginTop, marginBottom, width, height, 0)

fun ViewBuilder.addTitleText(
    value: Any,
    marginTop: Int,
    marginBottom: Int,
    textSize: Float = resources.getDimensionPixelSize(R.dimen.card_title_size).toFloat(),
    typeface: Typeface? = null,
    color: Int = -1,
    gravity: Int = 1,
    width: Int = -1,
    height: Int = -2,
    id: Int = 0
): ViewBuilder = ViewBuilder.`addTitleText$default`(
    this, value, marginTop, marginBottom, textSize, typeface, color, gravity, width, height, id, 0
)

fun ViewBuilder.addText(
    value: Any,
    marginTop: Int,
    marginBottom: Int,
    color: Int = -1,
    gravity: Int = 1,
    paddingStart: Int = AppUtils.dpToPx(8),
    paddingEnd: Int = AppUtils.dpToPx(8),
    maxWidth: Int = 0,
    width: Int = -1,
    height: Int = -2,
    textSize: Float = resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat(),
    id: Int = 0
): ViewBuilder = ViewBuilder.`addText$default`(
    this, value, marginTop, marginBottom, color, gravity, paddingStart, paddingEnd, maxWidth, width, height,
    textSize, id, 0
)

fun ViewBuilder.addButton(
    text: Int,
    marginTop: Int,
    marginBottom: Int,
    clickListener: View.OnClickListener,
    width: Int = AppUtils.dpToPx(280),
    height: Int = AppUtils.dpToPx(52),
    id: Int
): ViewBuilder = addButton(text, marginTop, marginBottom, clickListener, width, height, id)

fun ViewBuilder.addBorderlessButton(
    text: Int,
    marginTop: Int,
    marginBottom: Int,
    clickListener: View.OnClickListener,
    width: Int = AppUtils.dpToPx(280),
    height: Int = AppUtils.dpToPx(52),
    id: Int
): ViewBuilder = ViewBuilder.`addBorderlessButton$default`(
    this, text, marginTop, marginBottom, clickListener, width, height, id, 0
)
