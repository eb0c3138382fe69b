/*
 * Shows a date picker for issue dates, either as a header placed directly in this layout or as a
 * popup opened from a compact title row, with day, month and year pages. setData groups the given
 * IssueDateInfo list by year and month into CalendarModel and splits the sorted years that have
 * issues into pages of twelve. populateTable then fills a TableLayout inside the header's
 * ViewSwitcher for the model's current view type. The prev and next buttons change the model's
 * month, year or page, render into the switcher's other table and flip to it; the title moves up
 * one level and a cell tap moves back down. A tap on an enabled day marks it selected, updates the
 * inline title, dismisses the popup and calls the listener.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.core.content.ContextCompat

import app.view.util.AppUtils
import app.ui.misc.CalendarRefresher
import app.ui.misc.SmartPopupBase
import android.app.Activity
import app.nav.Navigator

import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo

import androidx.core.widget.TextViewCompat

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Hashtable
import java.util.Locale

/**
 * Every page reads one CalendarModel, and the navigation code changes it. In non-inline mode the
 * header is built in init; in inline mode it is built the first time the popup opens.
 */
class CalendarView constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private val monthFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
    private val shortMonthFormat = SimpleDateFormat("MMM", Locale.getDefault())
    private val dateFormat: SimpleDateFormat =
            SimpleDateFormat(context.getString(R.string.date_format_1), Locale.getDefault())
    /**
     * Formats the inline title on a day tap and in refreshView; setFullDate switches it between
     * dateFormat and monthFormat, which affects only text set afterwards.
     */
    private var currentFormat: SimpleDateFormat =
        dateFormat


    private val model = CalendarModel()
    /**
     * The highlighted day cell, tracked so the next tap can unselect it; refreshView clears it
     * because the tables are rebuilt.
     */
    private var selectedView: TextView? = null
    /**
     * Receives onDateSelected on a day tap, and its isSelectionEnabled decides whether
     * showDefaultHeader switches the header to the progress state.
     */
    var listener: DateSelectionListener? = null
    private var header: CalendarHeaderLayout? = null
    private val inline: Boolean
    private var titleText: TextView? = null
    private var subtitleText: TextView? = null
    private var inlineLayout: RelativeLayout? = null
    /**
     * Replaced with a new SmartPopupBase on each click of the inline row; a day tap dismisses it
     * while it is showing.
     */
    private var popup: PopupWindow? = null

    private var iconView: ImageView? = null


    init {
        contentDescription = resources.getString(R.string.calendar_desc)

        val array = context.obtainStyledAttributes(attrs, R.styleable.CalendarView)
        // Reads index 0 of the CalendarView styleable, defaulting to DEFAULT_FLAG; the finally
        // block recycles the TypedArray even if the read throws.
        inline = try {
            array.getBoolean(0, DEFAULT_FLAG)
        } finally {
            array.recycle()
        }

        // Inline mode only inflates the compact title row, so header stays null until setData's
        // click handler creates it for the popup.
        if (inline) {
            LayoutInflater.from(context).inflate(R.layout.pr_calendar_inline, this, true)
            findViewById<View>(R.id.top_border)
            titleText = findViewById(R.id.calendarText)
            subtitleText = findViewById(R.id.calendar_sub_text)
            inlineLayout = findViewById(R.id.inlineLayout)
            val arrowIcon: ImageView = findViewById(R.id.arrowIcon)

            iconView = findViewById(R.id.textIcon)

        } else {
            // Non-inline mode shows the calendar header right away, already filled with a day
            // page.
            addView(createHeaderView())
        }
    }

    /**
     * Returns labels indexed by Calendar day-of-week constants, where entry 0 stays empty and 1 to
     * 7 hold the weekdays. The DAY page calls it for every header column.
     */
    private fun getWeekDays(): Array<String?> {
        val dfs = DateFormatSymbols(Locale.getDefault())
        val time = System.currentTimeMillis()
        val oneLetterFormat = SimpleDateFormat("EEEEE", Locale.getDefault())
        val weekDayFormat = SimpleDateFormat("EEEE", Locale.getDefault())
        val oneLetterMap = Hashtable<String, String>()
        val shortWeekdays = dfs.shortWeekdays
        val weekdays = dfs.weekdays
        // Map each full weekday name to its single-letter form
        for (i in weekdays.indices) {
            // i * 24 * 3600 stays small enough for Int, and the final 1000L multiplication turns
            // the offset into Long milliseconds.
            val date = Date(time + i * 24 * 3600 * 1000L)
            val weekDayKey = weekDayFormat.format(date)
            val oneLetterValue = oneLetterFormat.format(date).uppercase(Locale.getDefault())
            oneLetterMap[weekDayKey] = oneLetterValue
        }
        // Use the shortest available label for each weekday
        for (i in weekdays.indices) {
            // The empty entry at index 0 is skipped and stays empty.
            val weekday: String = weekdays[i].orEmpty()
            if (!TextUtils.isEmpty(weekday)) {
                if (oneLetterMap.containsKey(weekday)) {
                    // The !! cannot fail because containsKey was just checked. If the one-letter
                    // form is "M" and the short name "Mon", "M" is used; otherwise the short name
                    // is uppercased.
                    if (oneLetterMap[weekday]!!.length < shortWeekdays[i].length) {
                        weekdays[i] = oneLetterMap[weekday]
                        continue
                    }
                }
                weekdays[i] = shortWeekdays[i].uppercase(Locale.getDefault())
            }
        }
        return weekdays
    }

    /**
     * The ids give the cycle order that the title click follows: days, then months, then years.
     */
    enum class ViewType(val id: Int) {
        DAY( 0), MONTH( 1), YEAR( 2);

        fun getNextViewType(): ViewType {
            // YEAR wraps around to DAY, so repeated title taps cycle through all three pages.
            return if(this.id==2) DAY else values().first { it.id == this.id + 1 }
        }

        fun getPreviousViewType(): ViewType {
            // No value has id -1, so calling this on DAY throws NoSuchElementException; only the
            // MONTH and YEAR cell taps call it.
            return values().first { it.id == this.id - 1 }
        }


    }

    /**
     * Holds the paging state. groups lists the years that have issues, sorted and cut into pages
     * of up to twelve; groupIndex points at the current page; year (which should be in that page)
     * and month (0 to 11) pick what is shown; displayYear keeps the year the title click returns
     * to from the year page.
     */
    inner class CalendarModel {
        /**
         * A scratch Calendar that getSelectedCalendar and setData both reset, so a returned
         * instance is only valid until the next reuse.
         */
        val calendar = Calendar.getInstance()
        var groupIndex = 0
        var selectedDate: Date? = null
        var hasMultipleIssues = false
        var year = calendar[Calendar.YEAR]
        var month = calendar[Calendar.MONTH]
        var displayYear =  year
        var issuesByYearMonth = mutableMapOf<Int, MutableMap<Int, MutableList<IssueDateInfo>>>()
        /**
         * Starts as a single page holding the current year until setData supplies real issue
         * years.
         */
        var groups: List<List<Int>> = mutableListOf(mutableListOf(year))
        var viewType = ViewType.DAY
        /**
         * Moves year to the previous year that has issues, crossing to the previous page when year
         * is the page's first. With groups [[2019, 2021], [2023]], groupIndex 1 and year 2023, it
         * gives groupIndex 0 and year 2021. Callers check canStepBack first, or --groupIndex would
         * go below 0.
         */
        fun stepBack(): Int {
            return  if (currentGroup().first() == year) {
                groups[--groupIndex].last().also { year = it }
            } else {
                currentGroup()[currentGroup().indexOf(year) - 1].also { year = it }
            }
        }
        fun currentGroup(): List<Int> {
            return groups[groupIndex]
        }

        fun getSelectedCalendar(): Calendar? {
            return selectedDate?.let {
                // Returns the shared calendar set to selectedDate, not a copy, or null when
                // nothing is selected.
                calendar.apply { time = it }
            }
        }

        /**
         * Decides whether the next button is shown and whether a forward navigation runs.
         */
        fun canGoForward(viewType: ViewType): Boolean {
            return when (viewType) {


                ViewType.MONTH -> {
                    hasNextInGroup()
                }


                ViewType.DAY -> {
                    // Forward stays possible while a later year exists, or while month differs
                    // from the first month key inserted for this year; when issue dates arrive
                    // newest first, that key is the latest month. A year missing from the map
                    // gives null, which differs from month, so the result is true.
                    val result = hasNextInGroup() || issuesByYearMonth[year]?.keys?.first() != month
                    result
                }

                // Year pages move a whole page at a time, so only the page index matters.
                ViewType.YEAR -> groupIndex != groups.size - 1

            }
        }
        /**
         * True while any later year exists, either later in this page or on a later page.
         */
        fun hasNextInGroup() = groupIndex != groups.size - 1 || currentGroup().last()  != year


        fun canGoBack(viewType: ViewType): Boolean {

            return when (viewType) {
                ViewType.MONTH -> {
                    canStepBack()

                }

                ViewType.DAY -> {
                    // Mirrors canGoForward: back stays possible while an earlier year exists, or
                    // while month differs from the last month key inserted for this year.
                    val result = canStepBack() || issuesByYearMonth[year]?.keys?.last() != month
                    result
                }

                ViewType.YEAR -> groupIndex != 0

            }

        }

        /**
         * True while any earlier year exists, either earlier in this page or on an earlier page.
         */
        fun canStepBack() = groupIndex != 0 || currentGroup().first() != year
        /**
         * Mirrors stepBack: moves to the next year that has issues, crossing into the next page
         * after the page's last year. Callers check hasNextInGroup first so ++groupIndex stays in
         * range.
         */
        fun advance(): Int {
          return  if (currentGroup().last() == year) {
                groups[++groupIndex].first().also { year = it }
            } else {
                currentGroup()[currentGroup().indexOf(year) + 1].also { year = it }
            }
        }


        /**
         * Sets year and displayYear to the last year of the current page when zero is true, and to
         * the first year otherwise; used after a year page flips back or forward.
         */
        fun setToGroupEdge(zero: Boolean) {
            if (zero) {
                displayYear = currentGroup().last().also {
                year = it
                }
            } else {
                displayYear = currentGroup().first().also {
                    year = it
                }
            }
        }

    }


    /**
     * Builds a cell for the month and year pages, which use four columns. Its side is (root width
     * - 32dp) / 4; if dpToPixels(32) gives 64, a 392-pixel root gives 82-pixel cells. Without a
     * header the width counts as 0.
     */
    private fun createDayView(
        name: String,
        selected: Boolean,
        enabled: Boolean,
        onClick: View.OnClickListener
    ): TextView {
        val result = TextView(context)
        result.setBackgroundResource(R.drawable.calendar_date_big_bg)
        result.isSelected = selected
        result.isEnabled = enabled
        result.gravity = Gravity.CENTER
        val width = header?.rootLayout?.width ?: 0
        val side = (width - AppUtils.dpToPixels(32)) / 4
        result.width = side
        result.height = side
        TextViewCompat.setTextAppearance(result, R.style.CalendarTD)


        result.text = name
        result.setOnClickListener(onClick)
        return result
    }

    /**
     * Stores the new header in the field before filling it, because populateTable reads header and
     * returns early when it is null.
     */
    private fun createHeaderView(): CalendarHeaderLayout {
        header = CalendarHeaderLayout(context)
        val table = header!!.switcher.currentView as TableLayout
        populateTable(table, ViewType.DAY)
        return header!!
    }

    interface DateSelectionListener {
        fun onDateSelected(date: Date)
        fun isSelectionEnabled(): Boolean
    }

    /**
     * Fills table with the page for viewType and rebinds the header buttons and title for that
     * type. model.viewType is set first, even when there is no header, so refreshView redraws the
     * same level.
     */
    private fun populateTable(table: TableLayout, viewType: ViewType) {
        model.viewType = viewType
        val ht = header ?: return
        // Moves one page back (positive direction) or forward (negative direction) and shows it animated
        fun navigate(view: CalendarView, viewType: ViewType, i2: Int) {
            view.showDefaultHeader()
            val header1 = view.header
            if (header1 != null) {
                val it = view.context
                var it1 = i2
                if (i2 != 0) {
                    if (i2 > 0) {
                        if (!view.model.canGoBack(viewType)) return
                        with(view.model) {
                            viewType.let { viewType ->
                                when (viewType) {
                                    // January wraps to December of the previous year with issues,
                                    // so from January 2021 with no 2020 issues the page goes to
                                    // December 2019. Other months just step back one.
                                    ViewType.DAY -> {
                                        it1 = month
                                        if (it1 == 0) {
                                            stepBack()
                                            month = 11
                                        } else {
                                            month = it1 - 1
                                        }
                                    }
                                    ViewType.MONTH -> {
                                        stepBack()
                                    }

                                    // Moves to the previous page and shows its last year, so going
                                    // back lands next to the page just left.
                                    ViewType.YEAR -> groups[--groupIndex].also {
                                        setToGroupEdge(true)
                                    }
                                }
                            }
                        }
                            // Back navigation slides right and forward slides left, so the motion
                            // matches the direction of time.
                            header1.switcher.setInAnimation(it, R.anim.slide_right_in)

                            header1.switcher.setOutAnimation(it, R.anim.slide_right_out)


                    } else {
                        if (!view.model.canGoForward(viewType)) return
                        with(view.model) {
                            when (viewType) {
                                ViewType.DAY -> {
                                    it1 = month
                                    // December wraps to January of the next year with issues;
                                    // other months step forward one.
                                    if (it1 == 11) {
                                        advance()
                                        month = 0
                                    } else {
                                        month = it1 + 1
                                    }
                                }

                                ViewType.MONTH -> advance()

                                ViewType.YEAR -> groups[++groupIndex].also {
                                    setToGroupEdge(false)
                                }
                            }
                        }
                        header1.switcher.setInAnimation(it, R.anim.slide_left_in)

                        header1.switcher.setOutAnimation(it, R.anim.slide_left_out)

                    }

                }
                // The switcher alternates two tables: the hidden one is filled before showNext
                // flips to it, so the animation runs between the old and new pages.
                val table1 = header1.switcher.nextView as TableLayout
                view.populateTable(table1, viewType)
                header1.switcher.showNext()
            }
        }
        val calendar = Calendar.getInstance()
        // Sets the cursor to the 1st of the shown month at 00:00:00 local time. Clearing the
        // milliseconds next is required because a day is enabled only when its timestamp equals an
        // issue date exactly.
        calendar[model.year, model.month, 1, 0, 0] = 0
        calendar[Calendar.MILLISECOND] = 0
        ht.apply {
            // INVISIBLE rather than GONE keeps the button's space, so the title does not shift at
            // the first or last page.
            prevButton.visibility =
                    if (model.canGoBack(viewType)) View.VISIBLE else View.INVISIBLE
            nextButton.visibility =
                    if (model.canGoForward(viewType)) View.VISIBLE else View.INVISIBLE
            // The listeners are rebound on every render so they capture the viewType being drawn
            // now.
            nextButton.setOnClickListener { navigate(this@CalendarView, viewType, -1) }
            prevButton.setOnClickListener { navigate(this@CalendarView, viewType, 1) }
        }
        // Tables are reused between renders, so the old cells must be removed first.
        table.removeAllViews()

        // Moves up one level without animation, redrawing the current table. Going from days to
        // months saves year into displayYear; going from years back to days restores year from
        // displayYear, the page edge that year navigation last set.
        ht.monthTitle.setOnClickListener { it ->

            if(viewType == ViewType.DAY){
                model.displayYear = model.year
            }
            if(viewType == ViewType.YEAR){
                model.year = model.displayYear
            }

        showDefaultHeader()
            populateTable((ht.switcher.currentView as TableLayout), viewType.getNextViewType())
        }

        when (viewType) {
            ViewType.DAY -> {
                ht.monthTitle.text = monthFormat.format(calendar.time)
                var row = TableRow(context)
                // Header labels start at the locale's first day of week and wrap from 7 back to 1,
                // because getWeekDays has eight entries with 0 unused. With Monday first, the
                // order is 2 to 7, then 1.
                var i = calendar.firstDayOfWeek
                var j = 0
                while (j < 7) {
                    val text = TextView(row.context)
                    text.text = getWeekDays()[i]
                    text.gravity = Gravity.CENTER_HORIZONTAL
                    TextViewCompat.setTextAppearance(text, R.style.CalendarTD_WeekDay)

                    text.isFocusable = true
                    row.addView(text)

                    if (++i >= getWeekDays().size) i = 1
                    j++
                }
                table.addView(row)
                // Rewind to the first day of the week that contains the 1st of the month
                var startDay = calendar.firstDayOfWeek
                val currentDay = calendar[Calendar.DAY_OF_WEEK]
                if (startDay > currentDay) startDay -= 7
                calendar.add(Calendar.DATE, startDay - currentDay)
                var i2 = 0
                // Six week rows, 42 cells, are enough for any month and its offset.
                while (i2 < 6) {
                    row = TableRow(context)
                    // The sixth row is hidden when its first cell is already outside the shown
                    // month, so such a row would only hold days of the following month.
                    row.visibility = if (i2 == 5 && calendar[Calendar.MONTH] != model.month) View.GONE else View.VISIBLE
                    row.setPadding(0, AppUtils.dpToPixels(2), 0, 0)
                    var j2 = 0
                    while (j2 < 7) {

                        // Restores the previously selected cell's style (the today style if its
                        // tagged date is today), then selects the tapped cell, updates the inline
                        // title, closes an open popup and reports the tag date.
                        val mClickListener = View.OnClickListener { v ->
                            val idate = v as TextView
                            if (selectedView != null) {
                                selectedView!!.isSelected = false
                                val t = selectedView!!.tag as Date
                                if (DateUtils.isToday(t.time)) {
                                    TextViewCompat.setTextAppearance(selectedView!!, R.style.CalendarTD_Current)
                                } else {
                                    TextViewCompat.setTextAppearance(selectedView!!, R.style.CalendarTD_Enabled)


                                }

                            }
                            selectedView = idate
                            selectedView!!.isSelected = true
                            TextViewCompat.setTextAppearance(selectedView!!, R.style.CalendarTD_Enabled)
                            if (inline) {
                                titleText?.text = currentFormat.format(selectedView!!.tag as Date)
                            }
                            if(popup?.isShowing == true) {
                                popup?.dismiss()
                            }
                            listener?.onDateSelected(idate.tag as Date)
                        }

                        var tv = TextView(context)

                        // Issues for the shown year and month; null when the year or month has
                        // none, which leaves every cell disabled.
                        val issues = model.issuesByYearMonth[model.year]?.get(model.month)

                        // Formats the day number with the default locale, so the digits follow
                        // that locale.
                        val name = java.lang.String.format(
                                "%d",
                                calendar[Calendar.DAY_OF_MONTH]
                        )
                        tv.setBackgroundResource(R.drawable.calendar_date_bg)
                        tv.gravity = Gravity.CENTER

                        // Seven columns across the header's width minus 16dp; before layout the
                        // header width is 0.
                        val side = (ht.width - AppUtils.dpToPixels(16)) / 7

                        tv.width = side
                        tv.height = side
                        tv.isSelected = false
                        tv.visibility = View.VISIBLE
                        tv.text = name
                        TextViewCompat.setTextAppearance(tv, R.style.CalendarTD)

                        // Cells start disabled and untagged; only the branch below enables them
                        // and makes them tappable.
                        tv.isEnabled = false

                        // Only days of the shown month that have an issue are clickable
                        if (calendar[Calendar.MONTH] == model.month) {

                            if(issues?.isNotEmpty() == true){
                                issues.firstOrNull {
                                    // The comparison is in milliseconds, so only an issue whose
                                    // date is exactly local midnight of that day matches.
                                    it.date.time == calendar.time.time
                                }?.also {
                                    // Calendar.getTime returns a new Date, so the tag keeps this
                                    // day even though the cursor moves on below.
                                    tv.tag = calendar.time
                                    tv.setOnClickListener(mClickListener)
                                    tv.isEnabled = true
                                    TextViewCompat.setTextAppearance(tv, R.style.CalendarTD_Enabled)

                                    val selectedTime = calendar.time.time
                                    // The selected date has priority. Otherwise today's cell keeps
                                    // the enabled style but gets the green text color, which
                                    // overrides the color from setTextAppearance.
                                    if (model.selectedDate != null && selectedTime == model.selectedDate!!.time)
                                        tv.isSelected = true
                                    else {
                                        val currentDate = calendar[Calendar.DAY_OF_MONTH]
                                        val todayCal = Calendar.getInstance()
                                        if (model.year == todayCal[Calendar.YEAR]
                                                && model.month == todayCal[Calendar.MONTH] && currentDate == todayCal[Calendar.DAY_OF_MONTH]
                                        ) {
                                            tv.setTextColor(
                                                ContextCompat.getColor(
                                                    tv.context,
                                                    R.color.pressreader_main_green
                                                )
                                            )
                                        }
                                    }
                                }

                            }

                        }
                        row.addView(tv)
                        // The cursor moves one day per cell, across month boundaries.
                        calendar.add(Calendar.DATE, 1)
                        j2++

                    }
                    table.addView(row)

                    i2++
                }
            }
            ViewType.MONTH -> {
                // The month page shows the 12 months in three rows of four, titled with the year.
                ht.monthTitle.text = model.year.toString()
                // Only the month field is changed on this instance; it is used only to format each
                // short month name.
                val monthsCal = Calendar.getInstance()
                (0..11).toList().chunked(4).forEach { monthChunk ->
                    TableRow(context).apply {
                        monthChunk.forEach { month ->
                            monthsCal[Calendar.MONTH] = month
                            val monthName =
                                    shortMonthFormat.format(monthsCal.time)
                            // A month is highlighted when it matches the selected date, or when it
                            // is the current month and nothing is selected.
                            val selectedMonth = model.getSelectedCalendar()?.let { selected ->
                                model.year == selected[Calendar.YEAR] && month == selected[Calendar.MONTH]
                            } ?: false
                            val isCurrent = Calendar.getInstance().let { current ->
                                model.year == current[Calendar.YEAR] && month == current[Calendar.MONTH] && model.selectedDate == null
                            }
                            // A month is enabled only when the shown year has issues in it. A tap
                            // sets the month and drops to its day page in the same table, without
                            // animation.
                            addView(createDayView(monthName, selectedMonth || isCurrent, model.issuesByYearMonth[model.year]?.containsKey(month) == true) {
                                model.month = month
                                populateTable(table, viewType.getPreviousViewType())
                            })
                        }
                    }.also {
                        table.addView(it)
                    }
                }
            }
            ViewType.YEAR -> {
                val currentGroup = model.currentGroup()

                // The title shows the first and last year of the current page.
                val title = String.format(this.context.getString(R.string.calendar_year_chunk_title), currentGroup.first(), currentGroup.last())
                ht.monthTitle.text = title
                currentGroup.chunked(4).forEach { yearsChunk ->
                    TableRow(context).apply {
                        // Every year cell is enabled, because groups only contains years with
                        // issues. Both the selected year and the current calendar year can be
                        // highlighted at once.
                        yearsChunk.forEach { year ->
                            val selectedYear = model.getSelectedCalendar()?.let { selected ->
                                year == selected[Calendar.YEAR]
                            } == true || year == Calendar.getInstance()[Calendar.YEAR]
                            addView(
                                createDayView(
                                    year.toString(),
                                    selectedYear,
                                    true
                                ) {
                                    // A year tap keeps groupIndex, because the year comes from the
                                    // current page, then opens that year's month page.
                                    model.year = year
                                    populateTable(table, viewType.getPreviousViewType())
                                })
                        }
                        // Pad the last row with empty cells
                        (0 until 4 - yearsChunk.size).forEach {
                            addView(createDayView("", selected = false, enabled = false) {})
                        }
                    }.also {
                        table.addView(it)
                    }
                }
            }
        }


    }

    /**
     * Rebuilds the current page from the model, and in inline mode updates the title and icon tint
     * from selectedDate and hasMultipleIssues.
     */
    fun refreshView() {
        selectedView = null
        if (inline) {
            model.selectedDate?.also {
                titleText?.text = currentFormat.format(it)
                titleText?.isEnabled = model.hasMultipleIssues
                val textColorId = when {
                    model.hasMultipleIssues -> R.color.white
                    else -> R.color.calendar_view_icon_disabled
                }

                iconView?.setColorFilter(
                    ContextCompat.getColor(context, textColorId),
                    PorterDuff.Mode.SRC_IN
                )
            }


        }
        header?.also {
            // Undoes showDefaultHeader, so the title becomes visible again after navigation.
            it.progressView.visibility = GONE
            it.monthTitle.visibility = View.VISIBLE
            val cal = Calendar.getInstance()
            cal[Calendar.MONTH] = model.month
            it.monthTitle.text = monthFormat.format(cal.time)
            val table = it.switcher.currentView as TableLayout
            populateTable(table, model.viewType)
        }

    }

    /**
     * Puts the header in its progress state (progress visible, title gone) only when the listener
     * reports that selection is enabled.
     */
    private fun showDefaultHeader() {
        if (listener?.isSelectionEnabled() == true) {
            header?.also {
                it.progressView.visibility = View.VISIBLE
                it.monthTitle.visibility = View.GONE
            }
        }
    }

    fun setFullDate(value: Boolean) {
        currentFormat =
            when {
                value -> {
                    dateFormat
                }
                else -> {
                    monthFormat
                }
            }
    }

    /**
     * Applies new issue data: updates the inline row's enabled state and click handler, fills the
     * model's maps and pages, and picks the year and month to show. It does not redraw the tables.
     */
    fun setData(
        selectedDate: Date?,
        issueDates: List<IssueDateInfo>?,
        subtitle: String?,
        openOnSelectedDate: Boolean
    ) {
        // With zero or one issue there is nothing to choose between, so the title, icon and popup
        // are disabled.
        val hasMultipleIssues = (issueDates?.size ?: 0) > 1
        titleText?.isEnabled = hasMultipleIssues

        val textColorId = when {
            hasMultipleIssues -> R.color.white
            else ->  R.color.calendar_view_icon_disabled
        }

        iconView?.setColorFilter(
            ContextCompat.getColor(context, textColorId),
            PorterDuff.Mode.SRC_IN
        )



        if (inlineLayout != null) {

            // Each click with more than one issue builds a new popup that hosts the shared header
            // view.
            setOnClickListener {
                if (hasMultipleIssues) {
                    popup = SmartPopupBase(context).apply {
                        // Reads the padding of the popup's background as it is before it is
                        // replaced with the transparent drawable below.
                        val actualPadding = Rect().apply {
                            background.getPadding(this)
                        }


                        // The popup is eight 44dp cells wide, or wider if the padded title needs
                        // more.
                        var bestSize = 8 * AppUtils.dpToPixels(44)

                        if (bestSize < actualPadding.left + actualPadding.right + titleText!!.width) {
                            bestSize = actualPadding.left + actualPadding.right + titleText!!.width
                        }

                        // On tablets the popup is at most half the screen wide
                        width = if(AppUtils.isTablet() && bestSize > (AppUtils.getDisplaySize(context).x * 0.5).toInt())(AppUtils.getDisplaySize(context).x * 0.5).toInt() else bestSize

                        setBackgroundDrawable(
                            ColorDrawable(
                                Color.TRANSPARENT
                            )
                        )

                        height = ViewGroup.LayoutParams.WRAP_CONTENT

                        val calendarHeader = header
                        // The header can only have one parent, so it is created on first use or
                        // detached from its previous parent before it becomes the popup's content.
                        if (calendarHeader == null) {
                            createHeaderView()
                        } else if (calendarHeader.parent != null) {
                            (calendarHeader.parent as? ViewGroup)?.removeView(calendarHeader)
                        }
                        contentView = header
                        isOutsideTouchable = true
                        isTouchable = true
                        isFocusable = true
                        // Measuring with UNSPECIFIED gives the header's natural height, which the
                        // tablet placement below needs.
                        header?.measure(
                            View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED
                        )

                        Navigator.findActivity<Activity>(context)
                            ?.apply {
                                        if(AppUtils.isTablet()) {

                                            // Open above the title when there is room, otherwise below it
                                            val visibleRect = Rect()
                                                AppUtils.computeVisibleRect(
                                                        titleText,
                                                        visibleRect,
                                                        Rect(
                                                                0,
                                                                0,
                                                                window.decorView.width,
                                                                window.decorView.height
                                                        )
                                                )
                                                // On tablets, when the title's visible bottom minus
                                                // the header height is still inside the window
                                                // (bottom 900, header 700), a y offset of minus the
                                                // header height puts the popup's bottom at the
                                                // title's bottom. Otherwise (bottom 500) the popup
                                                // starts at the title's top edge and extends
                                                // downward.
                                                if (visibleRect.bottom - header!!.measuredHeight >= 0) {
                                                    showAsDropDown(
                                                            titleText, -actualPadding.left,
                                                            (-header!!.measuredHeight),
                                                    )
                                                } else {
                                                    showAsDropDown(
                                                            titleText, -actualPadding.left,
                                                            (-(titleText!!.measuredHeight + actualPadding.top)),
                                                    )
                                                }
                                        }  else{
                                            // Phones center the popup over the whole window.
                                            showAtLocation(
                                                    window.decorView,
                                                    Gravity.CENTER,
                                                    0,
                                                    0
                                            )
                                        }


                            }


                        // Queues a CalendarRefresher for this view after the popup is shown.
                        post(CalendarRefresher(this@CalendarView))
                    }

                }
            }
            // The inline row only reacts to clicks when there is more than one issue.
            isClickable = hasMultipleIssues
            isEnabled = hasMultipleIssues
        }








        // A null or empty subtitle leaves the previous subtitle text in place.
        if (subtitle != null && subtitle.isNotEmpty()) {
            subtitleText?.text = subtitle
        }


        // A null list returns before the model is touched. An empty list stores selectedDate and
        // hasMultipleIssues and then returns, keeping the previous map and pages.
        if (issueDates == null) return
        model.selectedDate = selectedDate
        model.hasMultipleIssues = issueDates.size > 1
        if ((issueDates.isNotEmpty())) {
            // The shown year and month only jump on the first load, or when a selection is given
            // and openOnSelectedDate is set; otherwise the page being browsed is kept.
            if (model.issuesByYearMonth.isEmpty() || (selectedDate != null && openOnSelectedDate)) {
                model.calendar.apply {
                    time = selectedDate ?: issueDates.first().date
                    model.year = get(Calendar.YEAR)
                    model.month = get(Calendar.MONTH)
                }

            }
        } else {
            return
        }

        // Group the issues by year and month, collecting each year once
        model.issuesByYearMonth = mutableMapOf()
        val stepList = mutableListOf<Int>()
        issueDates.forEach { dateInfo ->
            model.calendar.apply {
                time = dateInfo.date
                val year = get(Calendar.YEAR)
                val month = get(Calendar.MONTH)
                val yearIssues = model.issuesByYearMonth[year]
                if (yearIssues == null) {
                    model.issuesByYearMonth[year] = mutableMapOf(month to mutableListOf(dateInfo))
                    stepList.add(year)
                } else {
                    val monthIssues = yearIssues[month]
                    if (monthIssues == null) {
                        yearIssues[month] = mutableListOf(dateInfo)
                    } else {
                        monthIssues.add(dateInfo)
                    }
                }
            }


        }
        stepList.sort()

       // Sixteen years from 2010 to 2025 become two pages: 2010 to 2021, then 2022 to 2025.
       model.groups = stepList.chunked(12)

       // When the shown year has no issues in the new data, the view moves to the first issue.
       if (model.groups.none { it.contains(model.year) }) {
           model.calendar.time = issueDates.first().date
           model.year = model.calendar[Calendar.YEAR]
           model.month = model.calendar[Calendar.MONTH]
           model.displayYear = model.year
       }

       // model.year is now in exactly one group, whose index becomes groupIndex.
       model.groups.forEachIndexed { index, list ->
            if(list.contains(model.year) ){
                model.groupIndex = index
            }
       }



    }

    /**
     * Inflates pr_calendar_view into itself and exposes its parts. The code casts both switcher
     * children to TableLayout, so the layout must provide tables there.
     */
    class CalendarHeaderLayout(context: Context) : LinearLayout(context) {
        val monthTitle: TextView
        val switcher: ViewSwitcher
        val prevButton: View
        val nextButton: View
        val progressView: View
        val rootLayout: View

        init {

            LayoutInflater.from(context)
                .inflate(R.layout.pr_calendar_view, this)
            rootLayout = this.findViewById(R.id.calendar_root_view)
            this.progressView = this.findViewById(R.id.initial_progress)
            this.prevButton = this.findViewById(R.id.order_but_prev)
            this.nextButton = this.findViewById(R.id.order_but_next)
            this.switcher = this.findViewById(R.id.order_calendar_switcher)
            this.monthTitle = this.findViewById(R.id.order_month)
        }
    }


    companion object {
        /**
         * Default for the inline attribute when the layout does not set it: the header is shown
         * directly.
         */
        private const val DEFAULT_FLAG = false
    }


}
