/*
 * Builds a themed search bar from an edit field, a close button, a leading icon and a progress
 * indicator, and forwards the user's actions to a SearchListener. The secondary constructor reads
 * colours and drawables from styled attributes, inflates the layout and wires the listeners; the
 * other members need those lateinit views, so they rely on that constructor having run. Focus and
 * text state drive the edit field's background and the leading icon through updateIcons. Keyboard
 * show and hide calls go through a Handler, so part of that work runs on a later message-loop
 * pass.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.content.Context.INPUT_METHOD_SERVICE
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import com.evsanor.elpaisandroid.R
import app.masthead.MastheadStyleables
import app.view.util.AppUtils

class SearchView(
    context: Context,
    attrs: AttributeSet?,
    style: Int
) : RelativeLayout(context, attrs, style) {

    /**
     * When true, the leading icon turns into a back arrow whenever the field is focused or holds
     * text.
     */
    var showBackIcon = true
    private var backgroundDrawable: Drawable? = null
    private var focusedBackgroundDrawable: Drawable? = null
    private var unfocusedBackgroundDrawable: Drawable? = null
    /**
     * When true, updateIcons shows the back arrow even when the field is idle.
     */
    var forceShowBackIcon = false

    @ColorInt
    private var textColor = 0
    var listener: SearchListener? = null

    @ColorInt
    private var iconTint = 0

    @ColorInt
    private var hintColor = 0

    lateinit var searchEditText: EditText
    lateinit var searchClose: ImageView
    lateinit var searchMagIcon: ImageView
    lateinit var progressIndicator: View

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    private val handler = Handler()

    /**
     * Style attributes are read by fixed index from MastheadStyleables.emptyIds, and each one
     * falls back to a default when it is absent.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {

        //init default backs
        //init custom attributes and apply;
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, MastheadStyleables.emptyIds, 0, 0)
        try {

            // If the attribute at index 5 is missing or resolves to null, the bundled white search
            // background is used instead.
            backgroundDrawable = if (typedArray.hasValue(5)) {
                typedArray.getDrawable(5)

            } else {
                null
            } ?: resources.getDrawable(R.drawable.search_white_bg)


            // Both state drawables start equal to the base background, so the focused and
            // unfocused looks match unless indexes 4 or 3 override them below.
            unfocusedBackgroundDrawable = backgroundDrawable
            focusedBackgroundDrawable = backgroundDrawable

            // Without a themed value, text is black on tablets and white on phones.
            textColor = if (typedArray.hasValue(16)) {
                typedArray.getColor(16, 0)
            } else {
                if (AppUtils.isTablet()) Color.BLACK else Color.WHITE
            }

            if (typedArray.hasValue(4)) {
                unfocusedBackgroundDrawable =
                    typedArray.getDrawable(4)
            }

            if (typedArray.hasValue(3)) {
                focusedBackgroundDrawable =
                    typedArray.getDrawable(3)
            }

            // Index 6 replaces the base background only after it has been copied into both state
            // drawables, so the copies keep the earlier value.
            if (typedArray.hasValue(6)) {
                backgroundDrawable =
                    typedArray.getDrawable(6)
            }

            hintColor = typedArray.getColor(
                11,
                resources.getColor(R.color.search_hint_color)
            )
            typedArray.getColor(
                10,
                resources.getColor(R.color.search_hint_color_focused)
            )
            // The icon tint applies to the back arrow, and to the close button when the boolean
            // resource allows it.
            iconTint = if (typedArray.hasValue(12)) {
                12.let {
                    typedArray.getColor(it, 0)
                }
            } else {
                ContextCompat.getColor(context, R.color.local_store_search_back_icon_color)
            }


            if (typedArray.hasValue(7)) {
                setBackgroundDrawable(typedArray.getDrawable(7))

            }
        } finally {
            // Recycling in finally returns the TypedArray to the pool even if reading an attribute
            // throws.
            typedArray.recycle()
        }


        LayoutInflater.from(context).inflate(R.layout.publication_search_view, this)

        searchEditText = findViewById(R.id.search_view)
        searchClose = findViewById(R.id.searchClose)
        searchMagIcon = findViewById(R.id.search_mag_icon)
        progressIndicator = findViewById(R.id.loading_indicator)

        searchEditText.setBackgroundDrawable(unfocusedBackgroundDrawable)
        searchMagIcon.setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP)

        if (resources.getBoolean(R.bool.publications_search_tint_close_button)) {
            searchClose.setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP)
        }

        searchEditText.setTextColor(textColor)
        searchEditText.setHintTextColor(hintColor)
        // The hint is built from the string resource with an ellipsis appended; setHint can
        // replace it later.
        searchEditText.hint = "${context.getString(R.string.search_local_store)}..."

        searchMagIcon.setOnClickListener {
            clearSearchFocus()
            listener?.onSearchClosed()
        }

        // Every focus change updates the icons. Gaining focus also re-sends the current text, even
        // when it is empty, so the listener can refresh results.
        searchEditText.setOnFocusChangeListener { _, focused ->
            updateIcons(this)
            if (focused) {
                listener?.onQueryChanged(searchEditText.text.toString())
            }
        }

        searchClose.setOnClickListener {
            searchEditText.setText("")
        }

        // An empty query only hides the close button and does not notify the listener. A non-empty
        // query notifies the listener and shows the close button only while the progress indicator
        // is gone.
        searchEditText.addTextChangedListener {
            val query = it.toString()
            searchClose.isVisible =
                if (!query.isNullOrEmpty()) {
                    listener?.onQueryChanged(query)
                    progressIndicator.visibility == View.GONE
                } else false
        }

        // Every editor action, whatever its id, submits and is consumed.
        searchEditText.setOnEditorActionListener { _, _, _ ->
            listener?.onSearchSubmitted()
            true
        }

        // The back key is consumed here: the field loses focus, the keyboard hides and the
        // listener hears the search closed. Other keys pass through.
        searchEditText.setOnKeyListener { _, _, event ->
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                clearSearchFocus()
                hideKeyboard()
                listener?.onSearchClosed()

                true
            } else {
                false
            }
        }
    }

    /**
     * With hiding on, the keyboard is hidden at once and again from a posted runnable. The second
     * call runs after the focus change already queued has been handled.
     */
    fun clearSearchFocus(isHidingKeyboard: Boolean = true) {
        searchEditText.clearFocus()
        if (isHidingKeyboard) {
            hideKeyboard()
            handler.post(object :
                Runnable {
                override fun run() {
                    hideKeyboard()
                }
            })
        }
    }

    /**
     * Only acts while the edit field holds focus, so it never hides the keyboard for another view.
     */
    fun dismissFocusIfFocused() {
        if (searchEditText.hasFocus()) {
            clearSearchFocus()
        }
    }

    fun hideKeyboard() {
        val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            searchEditText.windowToken,
            0
        )
    }

    /**
     * The showSoftInput call is posted, so it runs after requestFocus has taken effect on the
     * message loop.
     */
    fun showKeyboard() {
        searchEditText.requestFocus()
        handler.post(object :
            Runnable {
            override fun run() {
                val imm =
                    context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(
                    searchEditText,
                    0
                )
            }
        })
    }

    /**
     * Replaces the constructor's close handler. A click now also clears focus and hides the
     * keyboard before clearing the text and calling the callback.
     */
    fun setOnCloseClick(clickListener: () -> Unit) {
        searchClose.setOnClickListener {
            clearSearchFocus()
            searchEditText.setText("")
            clickListener.invoke()
        }
    }

    /**
     * Replaces the constructor's icon handler, so a click no longer clears focus or notifies
     * onSearchClosed.
     */
    fun setOnSearchIconClick(clickListener: () -> Unit) {
        searchMagIcon.setOnClickListener(InvokeClickListener(clickListener))

    }

    fun setHint(@StringRes resourceId: Int) {
        searchEditText.setHint(resourceId)
    }

    /**
     * The progress indicator and close button never show together. With value false, the close
     * button returns only if the field holds text.
     */
    fun setInProgress(value: Boolean) {
        progressIndicator.apply { isVisible = value }
        searchClose.apply { isVisible = !value && searchEditText.text.isNotEmpty() }
    }

    fun setText(query: String) {
        searchEditText.setText(query)
    }

    interface SearchListener {
        fun onSearchSubmitted()
        fun onSearchClosed()
        fun onQueryChanged(query: String)
    }

    companion object {
        ///Set main background and search and back icons state according to focus and entered text;
        @JvmStatic fun updateIcons(view: SearchView) {
            val hasFocus = view.searchEditText.hasFocus()
            val idle = !(hasFocus || !view.searchEditText.text.isNullOrEmpty())
            val backgroundDrawable =
                if (idle) view.unfocusedBackgroundDrawable else view.focusedBackgroundDrawable

            view.searchEditText.setBackgroundDrawable(backgroundDrawable)
            if (view.forceShowBackIcon || (!idle && view.showBackIcon)) {
                view.searchMagIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
                view.searchMagIcon.setColorFilter(
                    view.iconTint,
                    PorterDuff.Mode.SRC_ATOP
                )
            } else {
                view.searchMagIcon.setImageResource(R.drawable.ic_search)
                view.searchMagIcon.setColorFilter(
                    view.hintColor,
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }
}
