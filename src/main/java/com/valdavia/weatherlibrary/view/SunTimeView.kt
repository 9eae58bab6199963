/*
 * Draws a sun-path dial: a dashed arc for the whole day, a gradient arc for the part already
 * passed and a spinning sun icon at the current position. setSunTime parses "HH:mm" sunrise and
 * sunset strings against the current time, in an optional time zone. It stores the result as
 * progress in arc degrees and returns whether the next sunrise is tomorrow. startAnimation then
 * animates animatedAngle from 0 to progress (negated in RTL) while iconRotation spins the icon,
 * and onDraw reads both on every frame. Below API N no animator runs, so setSunTime sets
 * animatedAngle directly; clicks replay the animation and removeAnimation discards it.
 */
package com.valdavia.weatherlibrary.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.SweepGradient
import android.os.Build
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import com.lantatix.util.LogUtil
import com.lantatix.util.RManager
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs

class SunTimeView(context: Context, attrs: AttributeSet?) : WeatherCommonView(context, attrs) {

    // 그래프 관련
    private var nextDay: Boolean = false // 내일 일출
    /**
     * Sunrise and sunset as "HH:mm" strings; onDraw draws nothing while either is null or empty.
     */
    private var sunriseTime: String? = null
    private var sunsetTime: String? = null
    /**
     * Target sweep in degrees: 0..arcSweep between sunrise and sunset, progressLimit after sunset,
     * -1 before sunrise or on a parse failure.
     */
    private var progress:Int = 0
    /**
     * The arc runs from 190° to 350° in Canvas angles (0° at three o'clock, clockwise), so it is
     * symmetric about the top at 270°.
     */
    private val arcSweep = 160
    /**
     * Lets the marker travel 10° past the arc's end; onDraw hides it once |animatedAngle| reaches
     * this value.
     */
    private val progressLimit = 170
    /**
     * Subtracted from twice the view height to get the oval's bottom, so only the upper part of
     * the oval is visible.
     */
    private var bottomOffset = weatherUtil.convertDpToPx(context, 32f)
    private var arcRect = RectF()
    /**
     * Pixel size of the square sun bitmap, and also the inset of arcRect, so the icon stays inside
     * the view at the arc ends.
     */
    private var iconSize = weatherUtil.convertDpToPx(context, 40f)
    private lateinit var arcPaint: Paint
    private lateinit var dashPaint: Paint
    /**
     * Built once, on the first draw that has times set, from the arc centre at that moment, and
     * reused afterwards.
     */
    private var sweepGradient: SweepGradient? = null

    // rtl
    private var gradientColors = if(weatherUtil.isRtl()) intArrayOf(Color.parseColor("#FF9800"), Color.parseColor("#FFE082")) else  intArrayOf(Color.parseColor("#FFE082"), Color.parseColor("#FF9800"))
    /**
     * In a SweepGradient, 0.5 and 1.0 map to 180° and 360°, which bracket the 190°–350° arc; 0.5
     * also marks the halfway point (80°) where the icon tint changes.
     */
    private var gradientStops = floatArrayOf(0.5f, 1.0f)

    // 아이콘 관련
    private lateinit var iconPaint: Paint
    private lateinit var iconBitmap: Bitmap
    private lateinit var knobPaint: Paint
    private var knobRadius = weatherUtil.convertDpToPxF(context, 20f)
    /**
     * One SRC_IN filter per gradient colour, same index, so the icon can be tinted to the arc
     * colour it has reached.
     */
    private lateinit var colorFilters: Array<PorterDuffColorFilter?>

    /**
     * The sweep currently drawn, in degrees; it is negative in RTL, where the arc grows
     * counter-clockwise from 350°.
     */
    private var animatedAngle = 0f
    private lateinit var iconMatrix: Matrix

    // 애니메이션 관련
    private var iconRotation = 0
    private var animatorSet:AnimatorSet? = null
    private var rotateAnimator:ValueAnimator? = null
    private var moveAnimator:ValueAnimator? = null

    init {
        val strokeWidth = weatherUtil.convertDpToPxF(context, 1f)
        val gradientStrokeWidth = weatherUtil.convertDpToPxF(context, 3f)

        dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#d6d6d6")
            this.strokeWidth = strokeWidth
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f) // 점선 효과
        }
        arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            this.strokeWidth = gradientStrokeWidth
            strokeCap = Paint.Cap.ROUND
        }

        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG).apply {
            color = modeColorUtil.getModeColor("weatherlib_box_title_text")
            style = Paint.Style.FILL_AND_STROKE
            textAlign = Paint.Align.LEFT
            textSize = weatherUtil.convertSpToPx(context, 16f).toFloat()
            typeface = this.typeface
        }

        // 기준 아이콘 설정
        iconPaint = Paint()
        var bitmap = BitmapFactory.decodeResource(resources, RManager.getDrawableID(context, "weatherlib_sun"))
        iconBitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true)

        knobPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = modeColorUtil.getModeColor("weatherlib_sun_bg")
            style = Paint.Style.FILL
        }

        iconMatrix = Matrix()

        colorFilters = arrayOfNulls(gradientColors.size)
        for (i in colorFilters.indices) {
            colorFilters[i] = PorterDuffColorFilter(gradientColors[i], PorterDuff.Mode.SRC_IN)
        }
        // cancel() followed by start() replays from the beginning; nothing happens until
        // startAnimation has built the set, or after removeAnimation has cleared it.
        setOnClickListener{
            animatorSet?.cancel()
            animatorSet?.start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if( sunriseTime.isNullOrEmpty() ||  sunsetTime.isNullOrEmpty() ) return

        // 전체를 감싸는 RectF (반지름 중앙을 반지름으로)
        val right = width.toFloat()
        // Example: with height 200, bottomOffset 96 and iconSize 120, the oval spans y 60..304
        // with its centre at 182, so the top of the arc is at y 60.
        val bottom = (2 * height - bottomOffset).toFloat()
        arcRect.set(iconSize / 2f, iconSize / 2f, right - iconSize / 2f, bottom)
        val startAngle = 190f

        // 점선 궤도
        canvas.drawArc(arcRect, startAngle, arcSweep.toFloat(), false, dashPaint)

        // 아크 중심 좌표
        val cx = arcRect.centerX()
        val cy = arcRect.centerY()

        if (sweepGradient == null) {
            sweepGradient = SweepGradient(cx, cy, gradientColors, gradientStops)
        }

        // With progress -1, only the dashed track is drawn.
        if(progress in 0..progressLimit) {
            // In LTR, animatedAngle 80 gives 270°, the top centre; in RTL, -80 from 350° gives the
            // same point.
            val ratio = when(weatherUtil.isRtl()) {
                true -> (Math.toRadians((animatedAngle + startAngle + arcSweep).toDouble()))
                false -> (Math.toRadians((animatedAngle + startAngle).toDouble()))
            }

            // A point on the oval, found by scaling cos and sin by the half-width and half-height.
            val markerX = arcRect.centerX() + Math.cos(ratio) * (arcRect.width() / 2f)
            val markerY = arcRect.centerY() + Math.sin(ratio) * (arcRect.height() / 2f)

            if(progress > 0) {
                val sweepAngle = animatedAngle
                arcPaint.setShader(sweepGradient)
                if (weatherUtil.isRtl()) { // RTL 처리
                    // The gradient is clamped to the arc's end, while the marker may go on to
                    // progressLimit.
                    val sweepShow = if (sweepAngle < -arcSweep) -arcSweep.toFloat() else sweepAngle
                    canvas.drawArc(arcRect, startAngle + arcSweep, sweepShow, false, arcPaint)

                    // In RTL the tint switches once the sweep passes -80°.
                    if (sweepShow > -(arcSweep * gradientStops[0])) {
                        iconPaint.setColorFilter(colorFilters[1])
                    } else {
                        iconPaint.setColorFilter(colorFilters[0])
                    }
                } else { // LTR 처리
                    val sweepShow = if (sweepAngle > arcSweep) arcSweep.toFloat() else sweepAngle
                    canvas.drawArc(arcRect, startAngle, sweepShow, false, arcPaint)

                    // Example: a sweep of 50 is below 80, so the icon takes the first, lighter
                    // filter.
                    if (sweepShow < arcSweep * gradientStops[0]) {
                        iconPaint.setColorFilter(colorFilters[0])
                    } else {
                        iconPaint.setColorFilter(colorFilters[1])
                    }
                }
            }

            if (nextDay) {
                // 다음날 일출까지 30Degree 미만 남으면 fade Out 효과
                val remainDegree = (progressLimit - abs(animatedAngle)).toInt()
                val ratioDegree = if (remainDegree < 30) (remainDegree * 8.5f).toInt() else 255
                iconPaint.alpha = when (ratioDegree < 0) {
                    true -> 0
                    else -> ratioDegree
                }
            }

            // The rotated bitmap's bounds grow at angles that are not right angles, so the drawing
            // below centres it by the rotated width and height.
            iconMatrix.setRotate(iconRotation.toFloat())
            // Bitmap 회전 적용 - matrix 적용
            val rotatedBitmap = Bitmap.createBitmap(
                iconBitmap, 0, 0,
                iconBitmap.width,
                iconBitmap.height,
                iconMatrix, true
            )

            if(abs(animatedAngle) < progressLimit) {
                canvas.drawCircle(markerX.toFloat(), markerY.toFloat(), knobRadius, knobPaint)
                canvas.drawBitmap(
                    rotatedBitmap,
                    (markerX - rotatedBitmap.width / 2).toFloat(),
                    (markerY - rotatedBitmap.height / 2).toFloat(),
                    iconPaint
                )
            }
        }
    }

    /**
     * Cancels each animator, drops its listeners and nulls the reference, so clicks replay nothing
     * until startAnimation runs again.
     */
    fun removeAnimation() {
        rotateAnimator?.let {
            it.cancel()
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            clearAnimation()
            rotateAnimator = null
        }
        moveAnimator?.let {
            it.cancel()
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            clearAnimation()
            moveAnimator = null
        }
        animatorSet?.let {
            it.cancel()
            it.removeAllListeners()
            clearAnimation()
            animatorSet = null
        }
    }

    /**
     * Blank input returns the previous nextDay and changes no state.
     */
    fun setSunTime(sunriseTimeStr: String, sunsetTimeStr: String, timezoneAbbr: String?):Boolean {
        if (sunriseTimeStr.isBlank() || sunsetTimeStr.isBlank()) return nextDay
        this.sunriseTime = sunriseTimeStr
        this.sunsetTime = sunsetTimeStr
        try {
            val calendar = if (!timezoneAbbr.isNullOrBlank()) {
                // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise.
                Calendar.getInstance(TimeZone.getTimeZone(timezoneAbbr)) // e.g., "Asia/Seoul"
            } else {
                Calendar.getInstance() // Use the device's default timezone
            }
            val now = calendar.timeInMillis

            // A missing ':' or non-numeric part throws here; the catch below then sets progress to
            // -1.
            val sunriseParts = this.sunriseTime!!.split(":")
            val sunsetParts = this.sunsetTime!!.split(":")

            // Only the hour and minute are replaced; the date, seconds and milliseconds stay those
            // of now.
            calendar.set(Calendar.HOUR_OF_DAY, sunriseParts[0].toInt())
            calendar.set(Calendar.MINUTE, sunriseParts[1].toInt())
            val sunriseTime = calendar.timeInMillis

            calendar.set(Calendar.HOUR_OF_DAY, sunsetParts[0].toInt())
            calendar.set(Calendar.MINUTE, sunsetParts[1].toInt())
            val sunsetTime = calendar.timeInMillis

            if (sunriseTime <= now && now <= sunsetTime) {
                // 오늘 일출->일몰 범위 내에 있을 경우 비율이동
                progress = (arcSweep * abs((now - sunriseTime).toFloat() / (sunsetTime - sunriseTime))).toInt()
                nextDay = false
            } else {
                // Reached before today's sunrise or after sunset; the calendar is moved into the
                // next day to get a boundary time.
                calendar.add(Calendar.DAY_OF_MONTH, 1) // 다음날로 이동
                calendar.set(Calendar.HOUR, 0) // 시각 초기화
                calendar.set(Calendar.MINUTE, 0) // 시각 초기화
                calendar.set(Calendar.SECOND, 0) // 시각 초기화
                val tomorrowDawnTime = calendar.timeInMillis

                // After sunset: the marker parks at progressLimit and fades out in onDraw.
                if (now > sunsetTime && now < tomorrowDawnTime) { // 오늘 일몰 지남
                    // 다음날 일출 시간이 되기 전이면 끝에
                    progress = progressLimit
                    nextDay = true
                } else {
                    // Any other out-of-range time, such as before today's sunrise, hides the
                    // marker but still reports the next sunrise as tomorrow.
                    progress = -1
                    nextDay = true
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
            progress = -1
            nextDay = false
        } finally {
            // Without animators on older APIs, the angle jumps straight to its final value,
            // negated in RTL to match onDraw.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                animatedAngle = if (weatherUtil.isRtl()) -progress.toFloat() else progress.toFloat()
            }
            invalidate()
        }
        return nextDay // 내일 일출 여부
    }

    /**
     * Must run after setSunTime, because the move target and its duration are read from progress
     * at this point.
     */
    fun startAnimation() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            /*========================= ANIMATION =========================*/
                animatorSet = AnimatorSet()
                rotateAnimator = ValueAnimator.ofInt(0, 360)
                rotateAnimator?.addUpdateListener { animation ->
                    iconRotation = animation.animatedValue as Int
                    invalidate()
                }
                // The target is negated in RTL so that it matches onDraw's counter-clockwise
                // sweep.
                moveAnimator = if(weatherUtil.isRtl()) ValueAnimator.ofInt(0, -progress) else ValueAnimator.ofInt(0, progress)
                moveAnimator?.addUpdateListener { animation ->
                    animatedAngle = (animation.animatedValue as Int).toFloat()
                    // The rotate listener already invalidates every frame, so the move listener
                    // redraws only while rotation is paused.
                    if(rotateAnimator?.isPaused == true) {
                        invalidate()
                    }
                }
                moveAnimator?.interpolator = LinearInterpolator()

                // After sunset the icon spins once and its alpha is reset to full, because
                // onDraw's fade may have lowered it on a previous run; otherwise it spins 21 times
                // in all.
                if(nextDay) {
                    rotateAnimator?.repeatCount = 0
                    iconPaint.alpha = 255
                } else {
                    rotateAnimator?.repeatCount = 20
                }

                // Example: progress 80 is 50%, giving 2000 ms; 170 is about 106%, giving 4000 ms;
                // -1 is negative, giving 1000 ms.
                val ratio = (progress * 100.0f / arcSweep)
                val duration = when {
                    ratio <= 25.0f -> 1000
                    ratio <= 50.0f -> 2000
                    ratio <= 75.0f -> 3000
                    else -> 4000
                }
                rotateAnimator?.duration = 4000
                moveAnimator?.duration = duration.toLong()
                animatorSet?.playTogether(rotateAnimator, moveAnimator)
                animatorSet?.start()
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }
}
