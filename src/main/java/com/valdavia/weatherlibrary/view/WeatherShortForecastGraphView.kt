/*
 * Draws a horizontally laid-out forecast strip: date labels, times, icons, a value line graph with
 * dots, optional wind text, precipitation probability, differences from yesterday and rounded
 * precipitation boxes along the bottom. setForecastData is the entry point. It stores the items,
 * builds the label strings, computes each item's x and y, the line Path, the scaled icons and the
 * merged precipitation segments, then sets the layout width to totalWidth and invalidates. onDraw
 * reads those arrays and hands each index to drawForecastItem, which also measures value labels.
 * If a label is wider than its slot, onDraw calls setForecastData again with the same data so the
 * slots widen. onMeasure reports totalWidth and a height taken from contentHeight.
 */
package com.valdavia.weatherlibrary.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout

import com.lantatix.fineadscreensdk.R
import com.lantatix.util.CommonUtil
import com.lantatix.util.LogUtil

import app.model.ForecastDisplayItem
import model.PrecipitationData

import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Locale

import kotlin.math.abs

/**
 * 단기 예보 그래프 그리기 View
 */
class WeatherShortForecastGraphView(context: Context, attrs: AttributeSet?) : WeatherCommonView(context, attrs) {

    private val dotPaint: Paint
    private val dateTextPaint: TextPaint
    private val pointTextPaint: TextPaint
    private val whiteTextPaint: TextPaint
    private val sunTextPaint: TextPaint // 일출, 일몰 텍스트
    private val linePaint: Paint        // 기온 변화선 색
    private val dashPaint: Paint        // 점선 색
    private val windTextPaint: TextPaint
    private val iconPaint: Paint
    private val percentTextPaint: TextPaint
    private val rainTextPaint: TextPaint
    private val rainBoxPaint: Paint
    private val highlightTextPaint: TextPaint

    /**
     * Slot width in px of a regular item, recomputed in setForecastData from maxLabelWidth with a
     * 63dp floor; half of it is the x step and the half-width of a precipitation box.
     */
    private var itemWidth = 0
    /**
     * Sum of all slot widths. It becomes the layout width and the measured width, and in RTL it is
     * the x where the walk starts.
     */
    private var totalWidth = 0
    /**
     * Base measured height, chosen per graphType in setForecastData; onMeasure adds 24dp when the
     * yesterday row is shown.
     */
    private var contentHeight = 0
    /**
     * Both arrays hold one entry per item of graphData in the same index order; onDraw draws no
     * items while either is still null.
     */
    private var xPositions: IntArray? = null // x좌표들 (화면에 보이는 좌표)
    private var yPositions: IntArray? = null // y좌표들 (화면에 보이는 좌표)
    /**
     * One label per item. It is empty for timeline items, and for sunrise or sunset items outside
     * the Korean locale.
     */
    private var pointTexts: ArrayList<String>? = null // 점위 텍스트들
    /**
     * An entry stays null when decoding or scaling fails; drawForecastItem then skips both the
     * icon and its top gap.
     */
    private var iconBitmaps: Array<Bitmap?>? = null // 아이콘들
    /**
     * Merged precipitation segments in px; null when precipitation display is off.
     */
    private var precipitationDataList: ArrayList<PrecipitationData>? = null // 강수 데이터

    private var textWidth: Int
    /**
     * Set while drawing to the width of a value label that overflowed itemWidth (the last such
     * label in draw order). A nonzero value makes onDraw relayout, and setForecastData resets it
     * to 0 after using it.
     */
    private var maxLabelWidth = 0
    /**
     * The large dot is half of 8dp. The small dot is half of the 5dp dotSpacing by integer
     * division, so 5 px gives 2.
     */
    private var largeDotRadius: Int
    private var dotSpacing: Int
    private var smallDotRadius: Int
    /**
     * Vertical distance between a dot and the baseline of its value label.
     */
    private var labelOffset: Int

    /**
     * Vertical layout gaps in px: the date top margin and the time gaps place the time baseline,
     * iconTopGap sits above the icon and windGap above the wind text.
     */
    private var dateTopMargin: Int
    private var timeTopGap: Int
    private var timeBottomGap: Int
    private var iconTopGap: Int
    /**
     * Top and length of the dashed vertical line drawn for timeline items.
     */
    private var timelineTop: Int
    private var timelineLength: Int
    private var iconSize: Int
    private var bottomMargin: Int
    /**
     * The bottom precipitation band: box height, a 1dp inset used on each side and doubled as
     * corner radius, and the gap between the band and the texts above it.
     */
    private var rainBoxHeight: Int
    private var precipitationGap: Int
    private var rainBoxPadding: Int
    private var windGap: Int

    /**
     * The items last passed to setForecastData; onDraw passes them back when it relayouts.
     */
    private var graphData: ArrayList<ForecastDisplayItem>? = null

    /**
     * setForecastData also handles value 2 with its own height and scale. Type 1 adds wind text
     * and grade colors; type 0 adds the precipitation probability row.
     */
    private var graphType = 0 // 그리기 타입 (0: 초단기, 단기, 1: 대기질)
    private var showPrecipitation = false // 강수 보이기 여부
    private var showYesterday = false // 어제 날씨 보이기 여부
    /**
     * Unit of the last value item processed, or "％" when that item's unit is empty; for graphType
     * 0 it is also appended to yesterday differences.
     */
    private var unit: String? = null
    /**
     * Values are clamped to at least -100, and -100 means no comparison is drawn.
     */
    private var yesterdayPointValues: ArrayList<Int>? = null // 어제날씨

    /**
     * showTodayDate gates the label for dateType 1 and showTomorrowDate the label for dateType 2;
     * both are set by hideTimeLineDate.
     */
    private var showTodayDate = true
    private var showTomorrowDate = true
    /**
     * Each field holds the x of the item just before the last drawn item of dateType 1, 2 or 3;
     * the values are only updated during drawing.
     */
    var mTimeLineWidth1 = 0 // 타임라인 Top 날짜
    var mTimeLineWidth2 = 0 // 타임라인 tomorrow 날짜
    var mTimeLineWidth3 = 0 // 타임라인 + 2일 날짜


    // 날짜 색
    private var weekDayTextColor: Int // 일출,일몰,오늘....
    private var weekTextColor: Int // 지금,초단기,단기예보,숫자
    /**
     * Colors for a positive (hot) or negative (cold) difference from yesterday; sameColor is used
     * for zero and for graphType 1 differences.
     */
    private var hotColor = 0
    private var coldColor = 0 // 어제, 오늘 날씨 비교
    private var sameColor = 0

    // 미세먼지
    private var dust3Color = 0
    private var dust4Color = 0
    private var dust5Color = 0

    // 비 예보
    private var rainOnColor = 0
    private var rainOffColor = 0

    /**
     * Rebuilt in setForecastData and drawn first in onDraw, so dots and labels are painted over
     * the line.
     */
    private var graphPath: Path? = null

    /**
     * Reusable bounds buffers. Sunrise and sunset bounds are measured in setForecastData and read
     * while drawing; valueTextBounds is shared by value labels and percent labels.
     */
    private val timeTextBounds = Rect()
    private val valueTextBounds = Rect()
    private val sunriseTextBounds = Rect()
    private val sunsetTextBounds = Rect()
    private val precipitationTextBounds = Rect()

    // 날짜 가리기(0:Today,Tomorrow)
    fun hideTimeLineDate(position : Int){
        // Position 0 shows both labels, 1 hides the dateType 1 label and 2 hides the dateType 2
        // label; any other value keeps the flags but still redraws.
        if (position == 0){
            showTodayDate = true
            showTomorrowDate = true
        } else if (position == 1){
            showTodayDate = false
            showTomorrowDate = true
        } else if (position == 2){
            showTodayDate = true
            showTomorrowDate = false
        }
        invalidate()
    }

    // 한글 모드 여부
    private val isKoreanLanguage: Boolean
        get() = Locale.KOREAN.language.equals(Locale.getDefault().language, ignoreCase = true)

    // dayCount일 후의 요일을 "(요일)" 형태로 반환
    private fun getDayOfWeekHint(dayCount: Int): String {
        // Starts from the current time in the default time zone, so dayCount 1 is tomorrow; the
        // short day name comes from the default locale and is wrapped in parentheses.
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, dayCount)
        val dayOfWeek = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
        return "(" + dayOfWeek + ")"
    }

    init {
        // convertDpToPx returns whole pixels; at one pixel per dp, 8dp gives a radius of 4.
        largeDotRadius = weatherUtil.convertDpToPx(context, 8f) / 2
        dotSpacing = weatherUtil.convertDpToPx(context, 5f)
        // Derived from dotSpacing rather than from its own dp value, so the two always stay in
        // proportion.
        smallDotRadius = dotSpacing / 2
        labelOffset = weatherUtil.convertDpToPx(context, 8f)
        dateTopMargin = weatherUtil.convertDpToPx(context, 13f)
        timeTopGap = weatherUtil.convertDpToPx(context, 10f)
        timeBottomGap = weatherUtil.convertDpToPx(context, 16f)
        iconTopGap = weatherUtil.convertDpToPx(context, 13f)
        timelineTop = weatherUtil.convertDpToPx(context, 38f)
        timelineLength = weatherUtil.convertDpToPx(context, 80f)
        iconSize = weatherUtil.convertDpToPx(context, 34f)
        windGap = weatherUtil.convertDpToPx(context, 14f)
        textWidth = weatherUtil.convertDpToPx(context, 59f)
        bottomMargin = weatherUtil.convertDpToPx(context, 35f)
        rainBoxHeight = weatherUtil.convertDpToPx(context, 18f)
        rainBoxPadding = weatherUtil.convertDpToPx(context, 1f)
        precipitationGap = weatherUtil.convertDpToPx(context, 10f)

        // 날짜
        weekDayTextColor = modeColorUtil.getModeColor("weatherlib_week_day_text")
        // All colors are looked up by key from the mode color helper, once at construction; a
        // later change of mode needs a new view.
        weekTextColor = modeColorUtil.getModeColor("weatherlib_week_text")
        val highlightTextColor = modeColorUtil.getModeColor("weatherlib_tap_on_text")

        // 어제, 오늘 기온 비교
        coldColor = modeColorUtil.getModeColor("weatherlib_compare_cold")
        hotColor = modeColorUtil.getModeColor("weatherlib_compare_hot")
        sameColor = modeColorUtil.getModeColor("weatherlib_compare_same")

        // 미세먼지
        dust3Color = modeColorUtil.getModeColor("weatherlib_dust_3")
        dust4Color = modeColorUtil.getModeColor("weatherlib_dust_4")
        dust5Color = modeColorUtil.getModeColor("weatherlib_dust_5")

        // 비 예보 색
        rainOffColor = modeColorUtil.getModeColor("weatherlib_week_rain_off")
        rainOnColor = modeColorUtil.getModeColor("weatherlib_week_rain_on")

        // 기온변화선 점 색
        dotPaint = Paint()
        dotPaint.color = modeColorUtil.getModeColor("weatherlib_tp_dot")

        highlightTextPaint = TextPaint()
        highlightTextPaint.isAntiAlias = true
        // Sizes are in sp converted to px, so they follow the user's font scale; pointTextPaint
        // gets its size later, per graphType, in setForecastData.
        highlightTextPaint.textSize = weatherUtil.convertSpToPx(context, 11f).toFloat() // 11sp
        highlightTextPaint.color = highlightTextColor

        dateTextPaint = TextPaint()
        dateTextPaint.isAntiAlias = true
        dateTextPaint.textSize = weatherUtil.convertSpToPx(context, 13f).toFloat() // 13sp

        iconPaint = Paint()

        linePaint = Paint()
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE
        linePaint.color = modeColorUtil.getModeColor("weatherlib_tp_line")
        linePaint.strokeWidth = weatherUtil.convertDpToPx(context, 1f).toFloat()

        pointTextPaint = TextPaint()
        pointTextPaint.isAntiAlias = true
        pointTextPaint.color = weekTextColor

        whiteTextPaint = TextPaint()
        whiteTextPaint.isAntiAlias = true
        whiteTextPaint.textSize = weatherUtil.convertSpToPx(context, 13f).toFloat() // 13sp
        whiteTextPaint.color = Color.WHITE
                
        sunTextPaint = TextPaint()
        sunTextPaint.isAntiAlias = true
        sunTextPaint.textSize = weatherUtil.convertSpToPx(context, 14f).toFloat() // 14sp
        sunTextPaint.color = weekDayTextColor

        // 타임라인 세로 점선
        dashPaint = Paint()
        dashPaint.style = Paint.Style.STROKE
        dashPaint.color = modeColorUtil.getModeColor("weatherlib_line_dash")

        // 점선길이
        val dash = floatArrayOf(weatherUtil.convertDpToPxF(context, 2.8f), weatherUtil.convertDpToPxF(context, 2.8f))
        // Dash and gap are both 2.8dp, and the phase of 1 px shifts where the pattern starts.
        dashPaint.pathEffect = DashPathEffect(dash, 1f) // dash->길이, 1f-> offset 길이
        dashPaint.strokeWidth = weatherUtil.convertDpToPx(context, 0.5f).toFloat()
        dashPaint.isAntiAlias = true

        windTextPaint = TextPaint()
        windTextPaint.isAntiAlias = true
        windTextPaint.textSize = weatherUtil.convertSpToPx(context, 13f).toFloat()
        // Wind direction text shares the muted color of low precipitation probabilities.
        windTextPaint.color = rainOffColor

        percentTextPaint = TextPaint()
        percentTextPaint.isAntiAlias = true
        percentTextPaint.textSize = weatherUtil.convertSpToPx(context, 13f).toFloat()

        rainTextPaint = TextPaint()
        rainTextPaint.isAntiAlias = true
        rainTextPaint.textSize = weatherUtil.convertSpToPx(context, 12f).toFloat()
        rainTextPaint.color = highlightTextColor

        // 강수 박스(rain예보 배경색)
        rainBoxPaint = Paint()
        rainBoxPaint.isAntiAlias = true
        rainBoxPaint.style = Paint.Style.FILL
        rainBoxPaint.color = modeColorUtil.getModeColor("weatherlib_rain_box")

        // 폰트
        try{
            // The typeface comes from the base class. A failure is only logged, and the paints
            // keep their default typeface.
            highlightTextPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD))
            dateTextPaint.setTypeface(typeface)
            pointTextPaint.setTypeface(typeface)
            whiteTextPaint.setTypeface(typeface)
            sunTextPaint.setTypeface(typeface)
            windTextPaint.setTypeface(typeface)
            percentTextPaint.setTypeface(typeface)
        }
        catch (e:Exception){
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Draw order is: line path, then precipitation boxes, then each item's texts, icons and dots;
     * after drawing, the view may relayout.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 날씨 기온변화 선
        if (graphPath != null) {
            // 기온변화 선 그리기
            canvas.drawPath(graphPath!!, linePaint)
        }

        // 강수 예보 표시
        val height = height
        // Bottom reference for the percent and yesterday rows; it starts at the view bottom and
        // moves above the precipitation band when one exists.
        var graphBottomY = height
        if (precipitationDataList != null && precipitationDataList!!.isNotEmpty()) {
            // Boxes end one inset above the view bottom.
            val precipitationBoxBottom = height - rainBoxPadding

            for (i in precipitationDataList!!.indices) {
                val item = precipitationDataList!![i]
                // 배경 박스 그리기
                val rect: RectF = if (weatherUtil.isRtl) {
                    // In RTL startX is the larger x, so subtracting the padding from start and
                    // adding it to end still insets the box, as in the LTR branch.
                    RectF(
                        (item.startX - rainBoxPadding).toFloat(),
                        (precipitationBoxBottom - rainBoxHeight).toFloat(),
                        (item.endX + rainBoxPadding).toFloat(),
                        precipitationBoxBottom.toFloat()
                    )
                } else { // rtl 아닐때
                    RectF(
                        (item.startX + rainBoxPadding).toFloat(),
                        (precipitationBoxBottom - rainBoxHeight).toFloat(),
                        (item.endX - rainBoxPadding).toFloat(),
                        precipitationBoxBottom.toFloat()
                    )
                }
                // 둥근 모서리로 박스 그리기
                canvas.drawRoundRect(rect, (rainBoxPadding * 2).toFloat(), (rainBoxPadding * 2).toFloat(), rainBoxPaint)

                // 텍스트 그리기
                rainTextPaint.getTextBounds(item.value, 0, item.value.length, precipitationTextBounds)
                // Centers the text between start and end; for example start 66, end 128 and a text
                // width of 20 give 66 + 31 - 10 = 87.
                val textX = item.startX + (item.endX - item.startX) / 2f - precipitationTextBounds.width() / 2f // 텍스트 중앙정렬
                // Puts the baseline half a text height above the view bottom, inside the box.
                val textY = height - precipitationTextBounds.height() / 2f
                canvas.drawText(item.value, textX, textY, rainTextPaint)
            }

            // At one pixel per dp this is 18 + 1 + 10 = 29 px.
            graphBottomY -= rainBoxHeight + rainBoxPadding + precipitationGap // 그래프는 텍스트 위에 위치
        }

        // graphData is set together with the position arrays in setForecastData, so it is non-null
        // here.
        if (xPositions != null && yPositions != null) {
            val size = graphData!!.size
            var i = 0
            while (i < size) {
                // An exception in one item is logged and the loop goes on to the next item.
                try {
                    drawForecastItem(canvas, i, graphBottomY)
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
                i++
            }
        }

        // When a label overflowed its slot, layout is rebuilt with the same data. setForecastData
        // widens itemWidth, clears maxLabelWidth and invalidates, so this repeats only while some
        // label is still wider than its slot.
        if (maxLabelWidth > 0) {
            setForecastData(graphData, graphType, showPrecipitation, showYesterday)// 레이아웃 다시 설정
        }
    }

    /**
     * 개별 예보 항목을 그리는 메소드
     */
    private fun drawForecastItem(canvas: Canvas, index: Int, graphBottomY: Int) {
        // Draws one column from the top: date label, time, icon, optional wind text, value label,
        // percent row, yesterday row and dot; currentY is the running cursor for the upper rows.
        val data = graphData!![index]

        // 타임라인인 경우 세로선만 그리고 리턴
        if (data.type == "timeline") {
            // Timeline items only get a dashed line and return here, so they have no label, dot or
            // text rows.
            val x = xPositions!![index].toFloat()
            // 위에서 아래로 점선
            canvas.drawLine(x, timelineTop.toFloat(), x, (timelineTop + timelineLength).toFloat(), dashPaint)
            return
        }

        val isSunTime = (data.type == "sunRise" || data.type == "sunSet") // 일출,일몰인지 여부

        // dateType 1 to 3 picks the tomorrow, day-after and third-day label. An empty dateStr
        // falls back to a string resource, with a day hint in Korean; other types get a blank.
        val term: String = when (data.dateType) {
            1 -> {//내일
                (if (this.showTodayDate) {
                        if (android.text.TextUtils.isEmpty(data.dateStr)) {
                            var hint = ""
                                if (this.isKoreanLanguage) { // 한국어 사용 시, 요일 힌트 추가
                                    hint = getDayOfWeekHint(1)
                                }
                                context.getString(R.string.weatherlib_tomorrow) + hint
                        } else {
                            data.dateStr
                        }
                    } else {
                        " " // 빈 칸
                    }).also {
                        // Reads the previous item's x, so an item of this dateType cannot be first
                        // in the list.
                        this.mTimeLineWidth1 = xPositions!![index-1] // 어제날씨변화 ~ 오늘
                    }
            }
            2 -> {//모레
                (if (this.showTomorrowDate) {
                    if (android.text.TextUtils.isEmpty(data.dateStr) && this.isKoreanLanguage) {
                        // 한국어 사용 시, 요일 힌트 추가
                        val dayOfWeekHint = getDayOfWeekHint(2)
                        context.getString(R.string.weatherlib_day_after_tomorrow) + dayOfWeekHint
                    } else {
                        data.dateStr
                    }
                } else {
                    " " // 빈 칸
                }).also {
                    this.mTimeLineWidth2 = xPositions!![index-1] //  오늘 ~ y(내일)
                }
            }
            3 -> {//모모레
                (if (android.text.TextUtils.isEmpty(data.dateStr) && this.isKoreanLanguage) {
                    // 한국어 사용 시, 요일 힌트 추가
                    val dayOfWeekHint = getDayOfWeekHint(3)
                    context.getString(R.string.weatherlib_three_days_from_today) + dayOfWeekHint
                } else {
                    data.dateStr
                }).also {
                    this.mTimeLineWidth3 = xPositions!![index-1] //  y(내일) ~ y(모레)
                }
            }
            else -> " " // 빈 칸
        }

        // StaticLayout을 사용하여 텍스트를 지정된 폭 안에서 줄바꿈하고 가운데 정렬
        val dateLayout: StaticLayout
        // Both paths wrap at textWidth (59dp) and center the lines; the builder is used from API
        // 23 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dateLayout = StaticLayout(term, highlightTextPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
        } else {
            // API 23 이상에서는 Builder 패턴 사용
            try {
                dateLayout = StaticLayout.Builder.obtain(term, 0, term.length, highlightTextPaint, textWidth)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .build()
            } catch (e1: Exception) {
                LogUtil.printStackTrace(e1)
                // A builder failure skips the rest of this item, including its dot.
                return
            }
        }
        // The date layout is drawn at the top edge (y 0); dateTopMargin only starts the cursor for
        // the rows below it.
        var currentY = dateTopMargin

        // Canvas에 그리기
        canvas.save()
        // Shifts the layout left by half its width so its center lands on the item's x.
        canvas.translate(xPositions!![index] - dateLayout.width / 2f, 0.toFloat()) // 각 날짜 시작위치
        dateLayout.draw(canvas)
        canvas.restore()

        // 현재와 요일 색상 구분
        val isHighlighted = (data.type == "nowTerm" || data.type == "ultraShortTerm" || data.type == "shortTerm")
        // The paint is shared by all items, so each item sets both color and typeface: bold with
        // weekTextColor for the current and forecast-term types, normal otherwise.
        if (isHighlighted) {
            dateTextPaint.color = weekTextColor
            dateTextPaint.setTypeface(Typeface.create(dateTextPaint.typeface, Typeface.BOLD))
        } else {
            dateTextPaint.color = weekDayTextColor
            dateTextPaint.setTypeface(Typeface.create(dateTextPaint.typeface, Typeface.NORMAL))
        }

        // Time baseline is 13 + 10 + 16 = 39dp below the top.
        currentY += timeTopGap + timeBottomGap

        // 시간
        val timeText = data.time
        dateTextPaint.getTextBounds(timeText, 0, timeText.length, timeTextBounds)
        canvas.drawText(timeText, xPositions!![index] - timeTextBounds.width() / 2f, currentY.toFloat(), dateTextPaint)

        // 날씨 아이콘
        if (iconBitmaps != null && iconBitmaps!!.size > index && iconBitmaps!![index] != null) {
            // The icon's top is placed after iconTopGap, and the cursor then moves past the icon's
            // own height.
            currentY += iconTopGap

            val iconBitmap = iconBitmaps!![index]!!
            canvas.drawBitmap(iconBitmap, xPositions!![index] - iconBitmap.width / 2f, currentY.toFloat(), iconPaint)

            currentY += iconBitmap.height
        }

        // 풍향
        if (graphType == 1) {
            // 풍향이 있는 경우에만 표시
            val windDirection = data.windDirection

            if (!android.text.TextUtils.isEmpty(windDirection)) {
                val windLayout: StaticLayout
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    windLayout = StaticLayout(windDirection, windTextPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
                } else {
                    // API 23 이상에서는 Builder 패턴 사용
                    try {
                        windLayout = StaticLayout.Builder.obtain(windDirection, 0, windDirection.length, windTextPaint, textWidth)
                            .setAlignment(Layout.Alignment.ALIGN_CENTER)
                            .build()
                    } catch (e1: Exception) {
                        LogUtil.printStackTrace(e1)
                        return
                    }
                }

                currentY += windGap

                // Canvas에 그리기
                canvas.save()
                // A single line starts at the cursor; two or more lines are raised by a quarter of
                // the layout height so the taller text stays near the icon.
                if (windLayout.lineCount == 1) {
                    canvas.translate(xPositions!![index] - windLayout.width / 2f, currentY.toFloat())
                } else {
                    canvas.translate(xPositions!![index] - windLayout.width / 2f, currentY - windLayout.height / 4f)
                }
                windLayout.draw(canvas)
                canvas.restore()
            }
        }

        val pointText = pointTexts!![index] // 섭씨
        // Baseline sits above the dot; for example y 128 with smallDotRadius 2 and an 8 px offset
        // gives 128 - 1 - 8 = 119.
        val textY = yPositions!![index] - smallDotRadius / 2 - labelOffset.toFloat()

        // 일출/일몰 처리
        if (isSunTime) {
            // Sun labels are centered with the bounds measured in setForecastData. An empty
            // non-Korean label takes the sunset branch and draws nothing visible.
            val textWidth = if (pointText == context.getString(R.string.weatherlib_detail_short_forecast_sunrise)) {
                // 일출은 일출 텍스트 폭을 기준으로 중앙 정렬
                sunriseTextBounds.width().toFloat()
            } else {
                sunsetTextBounds.width().toFloat()
            }
            canvas.drawText(pointText, xPositions!![index] - textWidth / 2f, textY, sunTextPaint)
        } else {
            // 일반 기온/풍속 텍스트
            pointTextPaint.getTextBounds(pointText, 0, pointText.length, valueTextBounds)
            if (graphType != 1) {
                // pointText색상 결정
                pointTextPaint.color = weekTextColor
            } else { //대기질
                // Grades 1 to 3 map to the three dust colors. Any other grade leaves whatever
                // color the shared paint had from the previous item.
                when (data.windGrade) {
                    0 -> {
                        pointTextPaint.setColor(weekTextColor)
                    }

                    1 -> {
                        pointTextPaint.setColor(dust3Color)
                    }

                    2 -> {
                        pointTextPaint.setColor(dust4Color)
                    }

                    3 -> {
                        pointTextPaint.setColor(dust5Color)
                    }
                }
            }

            // A label wider than the slot is recorded so that onDraw relayouts with wider slots.
            val textWidth = valueTextBounds.width()
            if (textWidth > itemWidth) {
                maxLabelWidth = textWidth
            }

            // 첫 번째 텍스트가 화면 밖으로 나가지 않도록 조절
            if (index == 0 && xPositions!![index] - textWidth / 2f < 0) {
                // Only the first label is clamped: when centering would push its left edge below
                // 0, it starts at x 0 instead.
                canvas.drawText(pointText, 0f, textY, pointTextPaint)
            } else {
                canvas.drawText(pointText, xPositions!![index] - textWidth / 2f, textY, pointTextPaint)
            }
        }

        // 날씨에 수치 추가
        var secondTextY = graphBottomY // 기본 Y 위치
        // Percent and yesterday rows are laid out upward from graphBottomY; only graphType 0 has
        // the percent row.
        if (graphType == 0) { // 단기예보

            // 강수 확률
            val percent = data.getPrecipitationProbability()
            // A negative probability means none is shown. Below 60 it is drawn normal in
            // rainOffColor, so 59 is normal and 60 is bold in rainOnColor.
            if (percent >= 0) {
                // 일정 수치 이상이면 bold
                if (percent < 60) {
                    percentTextPaint.color = rainOffColor
                    percentTextPaint.setTypeface(Typeface.create(percentTextPaint.typeface, Typeface.NORMAL))
                } else {
                    percentTextPaint.color = rainOnColor
                    percentTextPaint.setTypeface(Typeface.create(percentTextPaint.typeface, Typeface.BOLD))
                }

                var text: String
                if (weatherUtil.isRtl) {
                    // RTL puts a full-width percent sign before the number; other layouts use the
                    // string resource.
                    text = String.format(Locale.getDefault(), "％%1\$d", percent)
                } else {
                    text = context.getString(R.string.weatherlib_percent_unit_text, percent)
                }
                percentTextPaint.getTextBounds(text, 0, text.length, valueTextBounds)

                // 텍스트 그리기
                val textX = xPositions!![index] - valueTextBounds.width() / 2f
                // 텍스트 세로 중앙 정렬
                val textY = graphBottomY - valueTextBounds.height() / 2f

                canvas.drawText(text, textX.toFloat(), textY, percentTextPaint)
            }

            // The yesterday row moves up by the height last measured into valueTextBounds plus
            // 35dp. This happens even when no percent was drawn, and then the value label's bounds
            // are used.
            secondTextY -= (valueTextBounds.height() + bottomMargin) //강수확률과 기온변화선과의 거리
        }

        // 어제와 비교를 그리기
        if (showYesterday && !isSunTime) {
            // Index matches the item, since one value is added per item in setForecastData; -100
            // marks no comparison and leaves text null.
            val yesterday = yesterdayPointValues!![index]
            var text: String? = null
            var textColor = sameColor

            if (yesterday > -100) {
                val abs = abs(yesterday)
                val useRtl = weatherUtil.isRtl

                // A zero difference shows the "equal" string in Korean locale and a localized 0
                // elsewhere, in sameColor.
                if (yesterday == 0) {
                    if (CommonUtil.isKoreanLocale()) {
                        // 0 이면 같다 -> 국가만 번역
                        text = context.getString(R.string.weatherlib_detail_short_forecast_yesterday_equal)
                    } else {
                        // 언어 글로벌 -> 숫자 다국어
                        text = String.format(Locale.getDefault(), "%1\$d", 0)
                    }
                } else { // 숫자가 있는 경우
                    val isUp = yesterday > 0 // 상승인지 체크
                    // For example +3 in LTR with graphType 0 gives the up arrow, a space, then 3
                    // and the unit, in hotColor; -2 gives the down arrow, 2 and the unit, in
                    // coldColor.
                    val arrow = if (isUp) "↑" else "↓"

                    if (graphType == 0) { // 단기예보
                        if (useRtl) {
                            // 기온일 경우 숫자/상승/하강 화살표 ("%1$s:숫자, %2$s:화살표")
                            text = String.format(Locale.getDefault(), "%1\$s %2\$s", abs.toString() + this.unit, arrow)
                        } else {
                            // 기온일 경우 숫자/상승/하강 화살표 ("%1$s:화살표, %2$s:숫자")
                            text = String.format(Locale.getDefault(), "%1\$s %2\$s", arrow, abs.toString() + this.unit)
                        }

                        // 어제 비교값 +,- 별 색변경
                        textColor = if (isUp) {
                            hotColor // red
                        } else {
                            coldColor // blue
                        }
                    } else { // 대기질
                        // For graphType other than 0 the difference has no unit and keeps
                        // sameColor.
                        if (useRtl) {
                            // 미세먼지일 경우 숫자/화살표 ("%1$s숫자, %2$s화살표")
                            text = String.format(Locale.getDefault(), "%1\$d %2\$s", abs, arrow)
                        } else {
                            // 미세먼지일 경우 숫자/화살표 ("%1$s화살표, %2$s숫자")
                            text = String.format(Locale.getDefault(), "%1\$s %2\$d", arrow, abs)
                        }
                    }
                }
            }

            // Null text (no comparison) skips drawing the row.
            if (!android.text.TextUtils.isEmpty(text)) {
                // 색상 설정
                whiteTextPaint.color = textColor

                // 가운데 정렬 레이아웃
                val layout: StaticLayout
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    layout = StaticLayout(text, whiteTextPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
                } else {
                    layout = StaticLayout.Builder.obtain(text!!, 0, text.length, whiteTextPaint, textWidth)
                        .setAlignment(Layout.Alignment.ALIGN_CENTER)
                        .build()
                }

                // secondTextY 위에 그리기
                var finalTextY = (secondTextY - layout.getHeight()).toFloat()
                // The layout's bottom edge sits on secondTextY and its center on the item's x.
                val finalTextX = (xPositions!![index] - (layout.getWidth() / 2.0f)).toFloat() // 가운데 정렬

                canvas.save()
                canvas.translate(finalTextX, finalTextY)
                layout.draw(canvas)
                canvas.restore()
            }
        }

        // 기온변화선 그래프 점 그리기
        val pointX = xPositions!![index].toFloat() // 해당 점의 x좌표
        val pointY = yPositions!![index].toFloat() // 해당 점의 y좌표

        // The first item gets the large dot, later items the small one; sun items get none, so the
        // dot marks only points on the line.
        if (index == 0) {
            // 첫번째 좌표
            canvas.drawCircle(pointX, pointY, largeDotRadius.toFloat(), dotPaint)
        } else {
            if (!isSunTime) {
                canvas.drawCircle(pointX, pointY, smallDotRadius.toFloat(), dotPaint)
            }
        }
    }


    /**
     * Requires non-null items with at least one value item, and a FrameLayout parent, since the
     * layout params are cast. Called by callers with new data and by onDraw to relayout with wider
     * slots.
     */
    fun setForecastData(items: ArrayList<ForecastDisplayItem>?, type: Int, isShow: Boolean, isShowYesterday: Boolean) {
        this.graphData = items
        this.graphType = type
        this.showPrecipitation = isShow
        this.showYesterday = isShowYesterday

        // Only value items add to temperatures; sun and timeline items still add a label and a
        // yesterday entry, so those two lists keep item indexes.
        val temperatures = ArrayList<Int>() // 기온값들
        this.pointTexts = ArrayList<String>() // 기온텍스트들
        this.yesterdayPointValues = ArrayList<Int>()

        // 한국어 일 경우에만 일출/일몰 문자열 사용
        val sunriseText = context.getString(R.string.weatherlib_detail_short_forecast_sunrise)
        val sunsetText = context.getString(R.string.weatherlib_detail_short_forecast_sunset)
        // timelineWidth (72dp) is used as the vertical span of the graph in the y calculation, and
        // screenWidth is added to every y as a fixed downward offset.
        val timelineWidth = weatherUtil.convertDpToPx(getContext(), 72f)
        var screenWidth = weatherUtil.convertDpToPx(getContext(), 94f)
        // 최대 폭이 기본 폭보다 클 경우 그 값 사용
        itemWidth = maxOf(maxLabelWidth, weatherUtil.convertDpToPx(getContext(), 63f))
        // 최대 폭이 설정된 경우 dotSpacing 추가
        if (maxLabelWidth > 0) {
            // For example, with no overflow itemWidth is 63dp. After a 70 px label overflowed it
            // becomes 70 + 5 = 75 px at one pixel per dp.
            itemWidth += dotSpacing
        }

        val sunsetWidth = weatherUtil.convertDpToPx(getContext(), 20f)
        // 텍스트bounds
        sunTextPaint.getTextBounds(sunriseText, 0, sunriseText.length, sunriseTextBounds)
        val sunriseTextWidth = sunriseTextBounds.width()
        sunTextPaint.getTextBounds(sunsetText, 0, sunsetText.length, sunsetTextBounds)
        val sunsetTextWidth = sunsetTextBounds.width()

        // 기본 아이템 고정값
        val defaultSlotWidth = itemWidth / 2
        // Timeline items advance 10dp before and 10dp after their x, matching the 20dp they add to
        // totalWidth.
        val timelineMoveWidth = sunsetWidth / 2

        // 첫 번째 아이템 너비 계산
        dateTextPaint.setColor(weekTextColor)
        // The paint is prepared as the nowTerm time is drawn (bold, weekTextColor), so the
        // measured width matches what appears on screen.
        dateTextPaint.setTypeface(Typeface.create(dateTextPaint.getTypeface(), Typeface.BOLD))
        val nowText = getContext().getString(R.string.weatherlib_now)
        dateTextPaint.getTextBounds(nowText, 0, nowText.length, timeTextBounds)

        // 텍스트 폭과 itemWidth 중 큰 값에 4dp 추가
        val firstItemWidth = maxOf(timeTextBounds.width(), itemWidth) + weatherUtil.convertDpToPx(getContext(), 4f)
        // Computed before maxLabelWidth is reset. With no overflow it is 1, so the adjustment
        // applies when the "now" text is narrower than itemWidth.
        val notFixedWidth = maxLabelWidth + 1
        var lastAdjustment = 0

        // For example, itemWidth 63 and a 30 px "now" text give (63 - max(30, 36)) / 2 = 13,
        // moving the first x 13 px toward the start edge.
        if (notFixedWidth <= timeTextBounds.width() && timeTextBounds.width() < itemWidth) {
            val boundsWidth = timeTextBounds.width()
            val adjustmentWidth = maxOf(boundsWidth, weatherUtil.convertDpToPx(getContext(), 36f))

            lastAdjustment = (itemWidth - adjustmentWidth) / 2
        }

        // 총 폭 계산
        this.maxLabelWidth = 0
        // totalWidth is re-summed below, so repeated calls do not accumulate.
        this.totalWidth = 0

        // First pass builds labels and totalWidth: sun items take the wider of their text and
        // itemWidth, nowTerm takes firstItemWidth and other value items take itemWidth.
        for (data in items!!) {
            when (data.type) {
                "sunSet" -> {
                    // 한국어에서는 라벨을, 그 외 언어에서는 빈 문자열 사용
                    if (CommonUtil.isKoreanLocale()) {
                        pointTexts!!.add(sunsetText)
                    } else {
                        pointTexts!!.add("")
                    }
                    totalWidth += maxOf(sunsetTextWidth, itemWidth)
                }

                "sunRise" -> {
                    // 한국어에서는 라벨을, 그 외 언어에서는 빈 문자열 사용
                    if (CommonUtil.isKoreanLocale()) {
                        pointTexts!!.add(sunriseText)
                    } else {
                        pointTexts!!.add("")
                    }
                    totalWidth += maxOf(sunriseTextWidth, itemWidth)
                }

                "timeline" -> {
                    pointTexts!!.add("")
                    // A timeline adds the full sunset spacing (20dp) to the total width, matching the x walk.
                    totalWidth += timelineMoveWidth * 2
                }

                else -> {
                    val text: String
                    val temp = data.value
                    // Overwritten by each value item, so the last value item decides the unit used
                    // for yesterday differences.
                    this.unit = data.unit
                    if (android.text.TextUtils.isEmpty(this.unit)) {
                        this.unit = "％"
                    }

                    if (weatherUtil.isRtl) {
                        // 기온일 경우 숫자/섭씨 표시 ("%1$s:단위, %2$d:숫자")
                        text = String.format(Locale.getDefault(), "%1\$s%2\$d", this.unit, temp)
                    } else {
                        // 기온일 경우 숫자/섭씨 표시 ("%1$d:숫자, %2$s:단위")
                        text = String.format(Locale.getDefault(), "%1\$d%2\$s", temp, this.unit)
                    }
                    pointTexts!!.add(text)
                    temperatures.add(data.value) // 기온값 추가
                    val currentItemWidth = if (data.type == "nowTerm") firstItemWidth else itemWidth
                    totalWidth += currentItemWidth
                }
            }

            // Anything at or below -100 becomes exactly -100, which drawing treats as no
            // comparison.
            val standardValue = maxOf(data.yesterdayValue, -100) // -100 이하일 경우 처리 안함
            yesterdayPointValues!!.add(standardValue) // 어제 날씨
        }

        // 기온값 중 최대/최소값 계산 (y좌표 계산 위해)
        val maxTemp = Collections.max(temperatures)
        // Collections.max and min throw on an empty list, so at least one item must be a value
        // item.
        val minTemp = Collections.min(temperatures)
        val itemCount = items.size
        // These defaults stay in effect for a graphType outside 0 to 2; contentHeight then keeps
        // its previous value.
        var minGraphOffset = minTemp - 6
        var tempRange = maxTemp - minTemp
        var marginOffset = iconSize

        // 그래프 타입별 설정
        when (graphType) {
            // Values are drawn against a scale that starts 6 below the minimum and spans the range
            // plus 20, which keeps the line clear of the icons and the bottom rows.
            0 -> { // 초단기, 단기
                contentHeight = if (isShow) {
                    weatherUtil.convertDpToPx(getContext(), 248f)
                } else {
                    weatherUtil.convertDpToPx(getContext(), 206f)
                }
                pointTextPaint.textSize = weatherUtil.convertSpToPx(getContext(), 17f).toFloat()
                minGraphOffset = minTemp - 6
                tempRange = (maxTemp - minTemp) + 20
                marginOffset = weatherUtil.convertDpToPx(getContext(), 36f) // 아이콘 사이즈
            }

            // Air-quality values use a wider padded range, smaller labels and icons, and a larger
            // 126dp downward offset.
            1 -> { // 대기질
                contentHeight = weatherUtil.convertDpToPx(getContext(), 196f)
                pointTextPaint.textSize = weatherUtil.convertSpToPx(getContext(), 15f).toFloat()
                minGraphOffset = minTemp - 10
                tempRange = (maxTemp - minTemp) + 30
                marginOffset = weatherUtil.convertDpToPx(getContext(), 30f) // 아이콘 사이즈
                screenWidth = weatherUtil.convertDpToPx(getContext(), 126f) // 위치 설정
            }

            2 -> {
                contentHeight = weatherUtil.convertDpToPx(getContext(), 160f)
                pointTextPaint.textSize = weatherUtil.convertSpToPx(getContext(), 15f).toFloat()
                minGraphOffset = minTemp - 10
                tempRange = (maxTemp - minTemp) + 35
                marginOffset = weatherUtil.convertDpToPx(getContext(), 30f) // 아이콘 사이즈
            }
        }

        // 값 단위당 y 비율
        val yRange = (timelineWidth - this.dotSpacing).toFloat() / tempRange
        // 좌표 배열 초기화
        xPositions = IntArray(itemCount)
        // All per-item arrays and the path are replaced on each call, so stale entries from a
        // longer list cannot remain.
        yPositions = IntArray(itemCount)
        iconBitmaps = arrayOfNulls<Bitmap>(itemCount) // 아이콘 비트맵 초기화
        graphPath = Path() // 그래프 패스 초기화

        // 좌표 계산
        var currentX: Int
        // Only graphType 1 skips lastAdjustment in RTL.
        if (weatherUtil.isRtl) {
            if (graphType == 1) {
                currentX = this.totalWidth - (firstItemWidth / 2) // RTL 레이아웃에서 첫 아이템 중앙 정렬
            } else {
                currentX = this.totalWidth - (firstItemWidth / 2) + lastAdjustment // RTL 레이아웃에서 첫 아이템 중앙 정렬
            }
        } else {
            // For example, firstItemWidth 67 and no adjustment put the first x at 33.
            currentX = (firstItemWidth / 2) - lastAdjustment
        }

        // Each item moves the cursor by its half-width before (except the first) and after its x,
        // so consecutive centers are half the previous plus half the current width apart; toInt
        // truncates each step. Example in LTR: the nowTerm x is 33, the cursor moves to (33 +
        // 33.5) = 66, the next regular item sits at 97 and the one after at 159.
        for (i in 0 until itemCount) {
            val dataItem = items[i]

            // 각 아이템 유형에 따른 폭 계산
            val widthForCalculation: Float
            if ("timeline" != dataItem.type) {
                if ("sunRise" == dataItem.type && sunriseTextWidth > itemWidth) {
                    widthForCalculation = sunriseTextWidth / 2f
                } else if ("sunSet" == dataItem.type && sunsetTextWidth > itemWidth) {
                    widthForCalculation = sunsetTextWidth / 2f
                } else if ("nowTerm" == dataItem.type) {
                    widthForCalculation = firstItemWidth / 2f
                } else {
                    widthForCalculation = defaultSlotWidth.toFloat()
                }
            } else {
                widthForCalculation = timelineMoveWidth.toFloat()
            }

            // 첫 번째 아이템이 아닌 경우 현재 X 좌표 이동
            if (i > 0) {
                currentX = if (weatherUtil.isRtl) {
                    (currentX - widthForCalculation).toInt()
                } else {
                    (currentX + widthForCalculation).toInt()
                }
            }

            // Y 좌표 계산 (값 기반)
            val temperatureOffset = (dataItem.value - minGraphOffset) * yRange
            val currentY = ((timelineWidth - smallDotRadius) - temperatureOffset).toInt() + screenWidth

            // 좌표 저장
            xPositions!![i] = currentX
            yPositions!![i] = currentY

            // 기온변화선 처음에 시작
            if (i == 0) {
                // Only the first item starts the path; later sun and timeline items are skipped,
                // so the line joins value items directly across them.
                graphPath!!.moveTo(currentX.toFloat(), currentY.toFloat())
            } else {
                if ("sunRise" != dataItem.type && "sunSet" != dataItem.type && "timeline" != dataItem.type) {
                    graphPath!!.lineTo(currentX.toFloat(), currentY.toFloat())
                }
            }

            // 다음 위치 계산
            if (weatherUtil.isRtl) {
                currentX = (currentX - widthForCalculation).toInt()
            } else {
                currentX = (currentX + widthForCalculation).toInt()
            }

            // 아이콘 비트맵 처리
            try {
                // Regular icons are scaled to the per-type size and sun icons to iconSize (34dp);
                // a decode failure or OutOfMemoryError leaves the entry null.
                val bitmap = BitmapFactory.decodeResource(getResources(), dataItem.iconResId)
                if (bitmap != null) {
                    if ("sunRise" != dataItem.type && "sunSet" != dataItem.type) {
                        // 일반 아이템 아이콘 크기 조정
                        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, marginOffset, marginOffset, true)
                        iconBitmaps!![i] = scaledBitmap
                    } else {
                        // 일출/일몰 아이콘 크기 조정
                        val sunIconSize = this.iconSize
                        val scaledSunBitmap = Bitmap.createScaledBitmap(bitmap, sunIconSize, sunIconSize, true)
                        iconBitmaps!![i] = scaledSunBitmap
                    }
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            } catch (e: OutOfMemoryError) {
                LogUtil.printStackTrace(e)
            }
        }

        // 강수 데이터 처리
        if (isShow) {
            // Consecutive items build runs. A non-empty string starts a new segment
            // ±defaultSlotWidth around its x, a null extends the last segment's end while a run is
            // active, and an empty string ends the run. For example, values "a", null, "", "b"
            // give one segment over items 0 to 1 and another over item 3.
            this.precipitationDataList = ArrayList<PrecipitationData>()
            var hasActivePrecipitation = false

            for (i in 0 until itemCount) {
                val precipitation = items[i].precipitationData
                if (precipitation == null) {
                    if (hasActivePrecipitation) {
                        // 일출/일몰/타임라인일때는 이전 항목 자리에 맞추기
                        val targetIndex = if ("sunRise" == items[i].type || "sunSet" == items[i].type || "timeline" == items[i].type) (i - 1) else i
                        // Sun and timeline items extend only to the previous item's slot edge, so
                        // a segment does not stretch over their narrow spacing.
                        val endX = if (weatherUtil.isRtl) (xPositions!![targetIndex] - defaultSlotWidth) else (xPositions!![targetIndex] + defaultSlotWidth)
                        this.precipitationDataList!![this.precipitationDataList!!.size - 1].endX = endX
                    }
                } else if (precipitation.isNotEmpty()) {
                    val futureItem = PrecipitationData()
                    // 각 강수 아이템의 시작 X 좌표 설정
                    val startX = if (i == 0) {
                        // A run starting at the first item begins at the view's leading edge: 0 in
                        // LTR, totalWidth in RTL.
                        if (weatherUtil.isRtl) totalWidth else 0
                    } else {
                        if (weatherUtil.isRtl) {
                            xPositions!![i] + defaultSlotWidth
                        } else {
                            xPositions!![i] - defaultSlotWidth
                        }
                    }
                    futureItem.startX = startX
                    // 각 강수 아이템의 종료 X 좌표 설정
                    val endX = if (i == itemCount - 1) {
                        // The last item's segment ends at the trailing edge in RTL (0), and at its
                        // slot edge in LTR.
                        if (weatherUtil.isRtl) 0 else (xPositions!![itemCount - 1] + defaultSlotWidth)
                    } else { // 다음 항목이 있는 경우 현재 항목의 xPosition 좌표를 사용합니다.
                        if (weatherUtil.isRtl) {
                            xPositions!![i] - defaultSlotWidth
                        } else {
                            xPositions!![i] + defaultSlotWidth
                        }
                    }
                    futureItem.endX = endX

                    futureItem.value = precipitation // 강수 텍스트

                    precipitationDataList!!.add(futureItem)

                    hasActivePrecipitation = true
                } else {
                    // An empty string ends the run, so a later null does not extend the previous
                    // segment.
                    hasActivePrecipitation = false
                }
            }
        } else {
            // 강수 데이터 없는 경우
            this.precipitationDataList = null
        }

        // 사이즈 만큼 변경
        val params = this.getLayoutParams() as FrameLayout.LayoutParams
        // Resizing through layout params triggers a new measure pass, where onMeasure reports the
        // same totalWidth.
        params.width = totalWidth
        this.setLayoutParams(params)

        invalidate()
    }

    /**
     * The measure specs are ignored. Before setForecastData runs both sizes are 0, and the
     * yesterday row adds 24dp of height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var measuredHeight = contentHeight

        if (showYesterday) {
            measuredHeight += weatherUtil.convertDpToPx(getContext(), 24f)
        }

        setMeasuredDimension(totalWidth, measuredHeight)
    }
}
