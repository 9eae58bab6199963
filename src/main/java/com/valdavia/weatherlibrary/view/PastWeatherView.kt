/*
 * Shows a month-grid calendar of past daily weather (icon, max and min temperature, precipitation)
 * for one location, with arrows for moving by year and by month. getPastWeatherData stores the
 * location and resets the view to the current month. loadCalendar then either reuses a cached
 * response for the selected year and month or requests one through the service client. Both paths
 * end in showCalendar, which turns the day list into CalendarDay cells in calendarDays and
 * refreshes the inner CalendarAdapter. The calendar field, selectedYear and selectedMonth are kept
 * in step by shiftMonth and updateButtons, while isLoading blocks navigation clicks while a month
 * is being loaded.
 */
package com.valdavia.weatherlibrary.view

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.EventLogger
import app.util.ServiceClient
import com.ralvarel.english.db.AppDatabase
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.util.PicassoHelper
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import com.google.gson.JsonObject
import model.CalendarDay
import model.PastWeatherResponse
import model.PastWeatherResponseHolder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import weather.view.binding.CalendarRowBinding
import weather.view.binding.WeatherCalendarBinding
import java.util.Calendar
import java.util.Locale

/**
 * A card view that owns a calendar layout and a RecyclerView adapter reading the shared
 * calendarDays list.
 */
class PastWeatherView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WeatherCommonCardView(context, attrs) {

    private lateinit var binding: WeatherCalendarBinding
    /**
     * Responses that have already been fetched for the current coordinates. loadCalendar searches
     * this list by year and month before it makes a network request, and getPastWeatherData clears
     * it when the location changes.
     */
    private val pastWeatherResponses: ArrayList<PastWeatherResponseHolder> = arrayListOf()
    /**
     * One entry per grid cell, in display order. Filler cells use -100 for the weather code and
     * temperatures, and the adapter treats any value of -100 or less as absent.
     */
    private var calendarDays = ArrayList<CalendarDay>()
    /**
     * This is the starting lower bound for navigation. It is replaced by the smallest entry of a
     * response's pastYearList.
     */
    private var minYear = 2017
    private var maxYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * The month is 1-based, from January (1) to December (12), because Calendar.MONTH is 0-based.
     * It is replaced by the largest entry of a response's pastMonthList.
     */
    private var maxMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
    /**
     * This flag is set before a shift or load starts. It is cleared at the end of showCalendar or
     * on the request's failure branches, and while it is true the arrow handlers ignore clicks.
     */
    private var isLoading = false
    private var weatherUnit : String? = null
    private var adapter: CalendarAdapter? = null

    /**
     * This is the source of truth for the displayed month name. selectedYear and selectedMonth are
     * copied out of it after every change.
     */
    private var calendar: Calendar = Calendar.getInstance()
    private var selectedYear = 0
    private var selectedMonth = 0

    private var latitude = 0.0
    private var longitude = 0.0


    init {

        // The layout is inflated without a parent, and the card's existing children are removed so
        // that only this calendar layout is hosted.
        binding = WeatherCalendarBinding.inflate(LayoutInflater.from(context))
        removeAllViews()
        addView(binding.root)


        // Only the backward handlers write an event log. The forward handlers just shift.
        binding.ivYearPrevBtn.setOnClickListener { onPrevYearClick(context, it) }
        binding.ivYearNextBtn.setOnClickListener { onNextYearClick(it) }

        binding.ivMonthPrevBtn.setOnClickListener { onPrevMonthClick(context, it) }
        binding.ivMonthNextBtn.setOnClickListener {onNextMonthClick(it) }

        selectedYear = calendar.get(Calendar.YEAR)
        selectedMonth = calendar.get(Calendar.MONTH) + 1

        val monthText = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())

        binding.tvYear.setText(selectedYear.toString())
        binding.tvMonth.setText(monthText)

        // Sets the arrow alphas and the year and month labels for the current month before any
        // data has arrived.
        updateButtons()

        adapter = CalendarAdapter()
        binding.rvWeatherCalendar.adapter = adapter
    }

    private fun onPrevYearClick(context: Context, view: View) {
        if (!isLoading) {
            // Backward by a year is allowed only while the selected year is above minYear.
            // shiftMonth also clamps the result in case the month arithmetic crosses the bound.
            if(selectedYear > minYear) {
                isLoading = true
                shiftMonth(Calendar.YEAR, -1)
                EventLogger(context).writeLog("CLICK_PAST_WEATHER_PREV_BTN_YEAR", null)
            }
        }
    }

    private fun onNextYearClick(view:View) {
        if (!isLoading) {
            if(selectedYear < maxYear) {
                isLoading = true
                shiftMonth(Calendar.YEAR, 1)
            }

        }
    }

    private fun onPrevMonthClick(context: Context, view: View) {
        if (!isLoading) {
            // Backward by a month is blocked only at January of minYear. For example, with minYear
            // 2017, March 2017 can go back but January 2017 cannot.
            if(selectedYear > minYear || selectedMonth != 1) {
                isLoading = true
                shiftMonth(Calendar.MONTH, -1)
                EventLogger(context).writeLog("CLICK_PAST_WEATHER_PREV_BTN_MONTH", null)
            }
        }
    }

    private fun onNextMonthClick(view: View) {
        if (!isLoading) {
            // Forward by a month is blocked only at maxMonth of maxYear.
            if(selectedYear < maxYear || selectedMonth != maxMonth) {
                isLoading = true
                shiftMonth(Calendar.MONTH, 1)
            }
        }
    }

    /**
     * Appends cells to calendarDays. The caller must clear the list first, which loadCalendar
     * does. dayOfWeek follows Calendar numbering, from 1 (Sunday) to 7 (Saturday).
     */
    private fun showCalendar(daysOfMonth: List<PastWeatherResponse.PastWeatherData.PastWeatherDay>) {
        var row = 0
        var column = 0
        daysOfMonth.forEachIndexed { index, day ->
            val dayOfWeek = day.dayOfWeek
            // 달력 첫번째 날의 요일 저장
            if (index == 0) {
                // The first day sets the starting column, so the gap-filling loop below never runs
                // for it.
                column = dayOfWeek
            // 달력 두번째 날부터 나머지 날 모두 1씩 증가한다.
            } else {
                column++
            }

            // 요일이 건너뛴 칸은 앞선 날짜의 빈 데이터로 채운다.
            while (dayOfWeek > column) {
                // Fills a skipped weekday with an earlier date. For example, if the previous day
                // sat in column 3 and this day has dayOfWeek 5, column becomes 4, so one filler is
                // added with date day.date - 1, and then column becomes 5.
                val date = day.date - (dayOfWeek - column)
                val month = day.month
                val thisMonth = day.thisMonth
                val calendarDay = CalendarDay(row, column, month, date, thisMonth, -100, -100f, -100f, -100f)
                calendarDays.add(calendarDay)
                column++
            }

            val tempPastWeather = day.pastWeather
            val month = day.month
            val date = day.date
            val thisMonth = day.thisMonth
            val weatherCode = tempPastWeather.weatherIcon
            val maxTemperature = tempPastWeather.maxTemperature
            val minTemperature = tempPastWeather.minTemperature
            val precipitation = tempPastWeather.precipitation

            // The real cell is placed at its own dayOfWeek, not at column.
            val calendarDay = CalendarDay(row, dayOfWeek, month, date, thisMonth, weatherCode, maxTemperature, minTemperature, precipitation)

            // The cell is built before row is incremented, so a Saturday stays on its own row and
            // the next day starts a new row at column 0.
            if (dayOfWeek == 7) {
                row++
                column = 0
            }

            calendarDays.add(calendarDay)
        }

        // Refreshes the arrows and labels, which may have changed because minYear and maxMonth
        // were updated from the response.
        updateButtons()

        // 달력 로드가 끝난 후 마지막 요일이 토요일이 아닌경우
        try {
            val checkLastDayOfWeek = daysOfMonth.last().dayOfWeek
            if(checkLastDayOfWeek != 7) {
                // 오늘 이후 날짜로 마지막 주의 남은 칸을 채운다.
                val nextMonthDay = Calendar.getInstance()
                // Calendar months are 0-based, so the 1-based month from the response is reduced
                // by one.
                nextMonthDay.set(selectedYear, daysOfMonth.last().month - 1, daysOfMonth.last().date)
                nextMonthDay.add(Calendar.DAY_OF_MONTH, 1)
                // Counts from the day after the last listed day up to the next Sunday. Day of
                // month 0 makes the adapter show no number.
                while (nextMonthDay.get(Calendar.DAY_OF_WEEK) != 1) {
                    // A filler counts as part of the selected month only if the rolled date still
                    // falls within it. The adapter uses this to choose between full and dimmed
                    // text.
                    val isCurrentMonth = nextMonthDay.get(Calendar.MONTH) + 1 == selectedMonth
                    calendarDays.add(CalendarDay(0, 0, 0,0, isCurrentMonth, -100,-100f, -100f, -100f))
                    nextMonthDay.add(Calendar.DAY_OF_MONTH, 1)
                }
            }
        } catch (e: Exception) {
            // An empty daysOfMonth makes last() throw. The exception is logged here, and the list
            // is shown without trailing fillers.
            LogUtil.printStackTrace(e)
        }

        adapter?.notifyDataSetChanged()

        weatherUnit = weatherUtil.getWeatherUnit(context, 2)
        binding.tvCalendarInfo.setText(String.format(context.getString(R.string.weatherlib_detail_weather_calendar_info), weatherUnit))
        // Clears the lock only after the cells and the info text are in place.
        isLoading = false
    }

    private fun updateButtons() {
        val binding = binding
        // RTL 언어에서는 화살표 버튼을 좌우 반전한다.
        if (weatherUtil.isRtl()) {
            binding.ivYearPrevBtn.setRotationY(180f)
            binding.ivYearNextBtn.setRotationY(180f)
            binding.ivMonthPrevBtn.setRotationY(180f)
            binding.ivMonthNextBtn.setRotationY(180f)
        }

        // At or past maxYear, the next-year arrow is dimmed and the month is clamped down to
        // maxMonth. Because loadCalendar calls this before its cache lookup, the lookup uses the
        // clamped month.
        if (selectedYear >= maxYear) {
            binding.ivYearNextBtn.setAlpha(0.3f)
            if (maxMonth > selectedMonth) {
                binding.ivMonthNextBtn.setAlpha(1f)
            } else {
                binding.ivMonthNextBtn.setAlpha(0.3f)
                // 선택 월이 최대 월을 넘지 않도록 보정한다.
                calendar.set(Calendar.MONTH, maxMonth - 1)
                selectedMonth = maxMonth
            }
            binding.ivYearPrevBtn.setAlpha(if (selectedYear > minYear) 1f else 0.3f)
            binding.ivMonthPrevBtn.setAlpha(if (selectedYear > minYear || selectedMonth != 1) 1f else 0.3f)
        } else if (selectedYear > minYear) {
            binding.ivYearPrevBtn.setAlpha(1f)
            binding.ivYearNextBtn.setAlpha(1f)
            binding.ivMonthPrevBtn.setAlpha(1f)
            binding.ivMonthNextBtn.setAlpha(1f)
        } else {
            // This branch covers selectedYear at or below minYear. Only the backward arrows can be
            // dimmed here, and the month arrow is dimmed only in January.
            binding.ivYearPrevBtn.setAlpha(0.3f)
            binding.ivYearNextBtn.setAlpha(1f)
            binding.ivMonthNextBtn.setAlpha(1f)
            if(selectedMonth == 1)  {
                binding.ivMonthPrevBtn.setAlpha(0.3f)
            } else {
                binding.ivMonthPrevBtn.setAlpha(1f)
            }
        }

        binding.tvYear.setText(selectedYear.toString())
        val monthText = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
        binding.tvMonth.setText(monthText)
    }

    private fun shiftMonth(calendarType: Int, shift: Int) {
        // Calendar.add rolls the year over when months cross a boundary. For example, January 2020
        // shifted by -1 month becomes December 2019.
        calendar.add(calendarType, shift)
        selectedYear = calendar.get(Calendar.YEAR)
        selectedMonth = calendar.get(Calendar.MONTH) + 1
        // Clamps to the range shown by the arrows. For example, March 2017 shifted by -1 year
        // gives 2016, which is set back to 2017 when minYear is 2017.
        if (selectedYear < minYear) {
            calendar.set(Calendar.YEAR, minYear)
            selectedYear = minYear
        } else if (selectedYear >= maxYear) {
            calendar.set(Calendar.YEAR, maxYear)
            selectedYear = maxYear
            // 최대 연도에서는 선택 월이 최대 월을 넘지 않도록 보정한다.
            if (selectedMonth >= maxMonth) {
                selectedMonth = maxMonth
                calendar.set(Calendar.MONTH, maxMonth-1)
            }
        }
        // Loads data for the clamped year and month. isLoading must already be true, which is done
        // by the callers.
        loadCalendar()
    }

    private fun loadCalendar() {
        // 달력을 불러오기 전 기존 데이터를 초기화한다.
        calendarDays.clear()
        // Empties the grid immediately, so a stale month is not shown while a request is in
        // flight.
        adapter?.notifyDataSetChanged()
        updateButtons()

        var isFind = false
        var selectYearMonthList : List<PastWeatherResponse.PastWeatherData.PastWeatherDay>? = null

        // The loop does not stop at a match, so if several cached holders match, the last one
        // wins.
        pastWeatherResponses.forEachIndexed { index, pastWeatherResponseHolder ->
            val findYear = pastWeatherResponseHolder.data.data.selectedYear
            val findMonth = pastWeatherResponseHolder.data.data.selectedMonth
            if (selectedYear == findYear && selectedMonth == findMonth) {
                isFind = true
                selectYearMonthList = pastWeatherResponseHolder.data.data.pastWeatherCalList
                // Reapplies the bounds from the cached response, because they may differ from
                // those of the response loaded most recently.
                minYear = pastWeatherResponseHolder.data.data.pastYearList.minOrNull() ?: minYear
                maxMonth = pastWeatherResponseHolder.data.data.pastMonthList.maxOrNull() ?: maxMonth
                if (selectedMonth > maxMonth) {
                    calendar.set(Calendar.MONTH, maxMonth-1)
                    val monthText = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
                    binding.tvMonth.setText(monthText)
                }
            }
        }

        // A cache miss goes to the network. A hit with a null day list shows nothing and leaves
        // isLoading set.
        if (!isFind) {
            getWeatherData()
        } else {
            selectYearMonthList?.let {
                showCalendar(it)
            }
        }
    }

    private fun getWeatherData() {
        // The request body uses the stored coordinates, so getPastWeatherData must assign them
        // before loadCalendar runs.
        val params = JsonObject().apply {
            addProperty("lat", latitude)
            addProperty("lng", longitude)
            addProperty("year", selectedYear)
            addProperty("month", selectedMonth)
        }

        val call = ServiceClient.getInstance().service.getPastWeather(params)
        call.enqueue(object : Callback<PastWeatherResponse> {

            override fun onFailure(call: Call<PastWeatherResponse>, e: Throwable) {
                // Clearing the flag lets the user retry by clicking an arrow.
                isLoading = false
                LogUtil.printStackTrace(e)
            }

            override fun onResponse(call: Call<PastWeatherResponse>, response: Response<PastWeatherResponse>) {
                try {
                    if (response.isSuccessful) {
                        response.body()?.let { body ->
                            if (body.resultCode == "0000") {
                                // Only a successful body whose resultCode matches the expected
                                // code is cached and shown. Every other outcome just clears
                                // isLoading.
                                pastWeatherResponses.add(PastWeatherResponseHolder(body))

                                minYear = body.data.pastYearList.minOrNull() ?: minYear
                                maxMonth = body.data.pastMonthList.maxOrNull() ?: maxMonth
                                // If the server's newest month is earlier than the selection, only
                                // the calendar field and the month label are moved back.
                                // selectedMonth itself is left as it is.
                                if (selectedMonth > maxMonth) {
                                    calendar.set(Calendar.MONTH, maxMonth-1)
                                    val monthText = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
                                    binding.tvMonth.setText(monthText)
                                }

                                showCalendar(body.data.pastWeatherCalList)
                            } else isLoading = false
                        }
                    } else isLoading = false
                } catch (e: Exception) {
                    isLoading = false
                    LogUtil.printStackTrace(e)
                }
            }
        })
    }

    /**
     * 날씨 가져오기
     *
     * @param latitude 위도
     * @param longitude 경도
     */
    fun getPastWeatherData(latitude: Double, longitude: Double) {
        // Each call starts again from the current month, whatever month was showing before.
        calendar.time = java.util.Date()
        selectedYear = calendar.get(Calendar.YEAR)
        selectedMonth = calendar.get(Calendar.MONTH) + 1

        isLoading = true
        // The cache belongs to one location, so it is dropped only when either coordinate changes.
        // Calling again with the same point reuses the fetched months.
        if (latitude != this.latitude || longitude != this.longitude) {
            pastWeatherResponses.clear()
        }
        this.latitude = latitude
        this.longitude = longitude

        loadCalendar()
    }

    inner class CalendarAdapter : RecyclerView.Adapter<CalendarAdapter.DayViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
            val binding = CalendarRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DayViewHolder(binding)
        }

        override fun onBindViewHolder(holder: DayViewHolder, position: Int) {

            val binding = holder.binding
            val calendarDay = calendarDays[position]

            // 오늘 날짜는 검정색 배경 + 흰색 글씨로 관리.
            val calendarToCompare = Calendar.getInstance()
            // Cells can belong to a neighbouring month, so the year is inferred from the month
            // gap. If selectedMonth is 1 and the cell month is 12, the gap of 11 gives
            // selectedYear - 1. If selectedMonth is 12 and the cell month is 1, it gives
            // selectedYear + 1.
            val dayYear = when {
                calendarDay.month - selectedMonth > 1 -> selectedYear - 1
                selectedMonth - calendarDay.month > 1 -> selectedYear + 1
                else -> selectedYear
            }
            // The circle marks today only, matching the inferred year, the 1-based month and the
            // day of month.
            val oval: ShapeDrawable? = if(dayYear == calendarToCompare.get(Calendar.YEAR) && calendarDay.month == calendarToCompare.get(Calendar.MONTH)+1 && calendarDay.dayOfMonth == calendarToCompare.get(Calendar.DAY_OF_MONTH)) {
                ShapeDrawable(OvalShape()).apply {
                    intrinsicWidth = weatherUtil.convertDpToPx(context, 18f)
                    intrinsicHeight = weatherUtil.convertDpToPx(context, 18f)
                    // The fill and the text colour use the same two colours in swapped order, so
                    // the number stays readable on the circle.
                    paint.setColor(colorUtil.getModeColor(Color.parseColor("#000000"), Color.parseColor("#ffffff")))
                    paint.setStyle(Paint.Style.FILL)
                }
            } else {
                null
            }

            try {
                // The background is reset first because holders are recycled. Otherwise a previous
                // today's circle would remain on another cell.
                binding.tvDay.setBackground(null)
                if(calendarDay.dayOfMonth > 0) {
                    if(oval != null) {
                        binding.tvDay.setBackground(oval)
                        binding.tvDay.setTextColor(colorUtil.getModeColor(Color.parseColor("#ffffff"), Color.parseColor("#000000")))
                    } else {
                        // The weekday colour only applies when the cell is not today.
                        when (calendarDay.dayOfWeek) {
                            Calendar.SUNDAY -> binding.tvDay.setTextColor(colorUtil.getModeColor("weatherlib_week_sun_text"))
                            Calendar.SATURDAY -> binding.tvDay.setTextColor(colorUtil.getModeColor("weatherlib_week_sat_text"))
                            else -> binding.tvDay.setTextColor(colorUtil.getModeColor("weatherlib_week_text"))
                        }
                    }
                    binding.tvDay.setText(calendarDay.dayOfMonth.toString())
                } else {
                    binding.tvDay.setText("")
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }

            // 날씨 아이콘 표시
            try {
                // Filler cells carry the code -100 and get no icon. The drawable is cleared
                // explicitly so that a recycled holder does not keep an old icon.
                if (calendarDay.weatherCode > -100) {
                    PicassoHelper.getPicasso(context)
                        .load(
                            weatherUtil.getSkyImageResInt(
                                context,
                                false,
                                true,
                                false,
                                calendarDay.weatherCode,
                                -1,
                                AppDatabase.getDatabase(context).isDarkTheme(),
                            )
                        )
                        .into(binding.ivWeatherIcon)
                } else {
                    binding.ivWeatherIcon.setImageDrawable(null)
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }

            // 기온 표시
            try {
                if (calendarDay.maxTemperature > -100) {
                    binding.tvMaxTemperature.setText(weatherUtil.convertWeatherUnitText(context, 0, calendarDay.maxTemperature))
                } else {
                    binding.tvMaxTemperature.setText("")
                }

                if (calendarDay.minTemperature > -100) {
                    binding.tvMinTemperature.setText(weatherUtil.convertWeatherUnitText(context, 0, calendarDay.minTemperature))
                } else {
                    binding.tvMinTemperature.setText("")
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }

            // 강수량 있는경우만 텍스트 표시
            try {
                // Precipitation of zero or less hides the view entirely, so filler cells, which
                // carry -100f, never show it.
                if(calendarDay.precipitation > 0) {
                    val precipitation = weatherUtil.convertWeatherUnit(context, 2, calendarDay.precipitation)
                    binding.tvPrecipitation.visibility = View.VISIBLE
                    binding.tvPrecipitation.setText(precipitation.toString())
                } else {
                    binding.tvPrecipitation.visibility = View.GONE
                    binding.tvPrecipitation.setText("")
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }

            // Cells outside the selected month are shown dimmed (alpha 0.4) and not bold.
            if(calendarDay.thisMonth) {
                binding.tvDay.setAlpha(1f)
                binding.tvDay.setTypeface(binding.tvDay.typeface, Typeface.BOLD)
            } else {
                binding.tvDay.setAlpha(0.4f)
                binding.tvDay.setTypeface(binding.tvDay.typeface, Typeface.NORMAL)
            }

        }

        override fun getItemCount(): Int {
            return calendarDays.size
        }

        inner class DayViewHolder(val binding: CalendarRowBinding) : RecyclerView.ViewHolder(binding.root) {
            init {
                try {
                    // A failure here is only logged, so the holder is still created.
                    GraphicsUtil.setTypepace(itemView)
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }
        }

    }

}
