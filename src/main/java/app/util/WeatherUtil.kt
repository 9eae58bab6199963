/*
 * Helpers for a weather UI: Google Maps dust markers, unit conversion driven by a settings
 * database, sky-code to image, animation and text mapping, wind and humidity icons, day/night and
 * moon checks, display sizes, location-setting checks and saving a shared bitmap to the gallery.
 * Callers reach it through the companion singleton, and the class has no backing fields, so calls
 * share no state apart from the databases and resources they read. Many lookups build a resource
 * name and resolve it with getIdentifier, which returns 0 when the name is missing, so renamed
 * drawables or raw files fail quietly. A dust marker goes getDustGrade, then getDustGradeText and
 * getGradeColor, then an inflated layout, captureViewBitmap, createOuterShadow and finally
 * GoogleMap.addMarker. A unit display goes getWeatherUnit, then convertWeatherUnit, then
 * convertWeatherUnitText. The location-settings resolution and the location-settings screen both
 * use request code 30000, so one onActivityResult branch handles both.
 */
package app.util

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.TextUtilsCompat

import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.config.font.FineFontManager
import com.lantatix.util.CommonUtil
import com.lantatix.util.LogUtil
import com.ralvarel.english.db.AppDatabase
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.Task
import com.valdavia.weatherlibrary.activity.PlaceSearchActivity
import com.valdavia.weatherlibrary.data.WeatherNotiData

import app.device.DeviceInfo
import app.data.DustData
import app.util.ColorModeManager as ModeColorManager
import app.weather.dialog.MessageDialog
import app.ui.callback.ResultCallback

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Declares no backing fields; the only property, isRtl, is computed on every read, so the shared
 * instance carries nothing between calls.
 */
class WeatherUtil {

    companion object {
        /**
         * Volatile so that a thread which reads a non-null reference outside the lock sees a fully
         * built instance.
         */
        @Volatile
        private var sInstance: WeatherUtil? = null

        /**
         * The property's default JVM getter would be named getInstance(), which clashes with the
         * explicit function below, so the getter is renamed for Java callers.
         */
        @get:JvmName("instanceValue")
        val instance: WeatherUtil get() = getInstance()

        @JvmStatic
        fun getInstance(): WeatherUtil {
            // Double-checked locking: the first read skips the lock once the instance exists, and
            // the second read inside synchronized keeps two racing threads from each creating an
            // instance.
            return sInstance ?: synchronized(this) {
                sInstance ?: WeatherUtil().also {
                    sInstance = it
                }
            }
        }
    }

    /**
     * 구글 지도 마커 추가
     */
    fun addMarker(context: Context, item: DustData, googleMap: GoogleMap, zoomLevel: Float, isSelected: Boolean, isNewAlgorithm: Boolean): Marker? {
        // Any Exception or OutOfMemoryError raised while building the marker is logged and ends in
        // the null return at the bottom, so callers must handle a null marker.
        try {
            val latlng = LatLng(item.lat, item.lng)
            val markerOptions = MarkerOptions()

            if (isSelected) {
                // A raised z-index draws the selected marker above the unselected ones where they
                // overlap.
                markerOptions.zIndex(1.0f)
            }

            var resId = 0
            var gradeColor = Color.WHITE

            // Worked example with the new algorithm: pm10Value 45 gives 2 and pm25Value 30 gives
            // 3, so grade is 3 and gradeText is the index4 string, which picks the dust_4 icon and
            // colour below.
            val grade = getInstance().getDustGrade(item.pm10Value, item.pm25Value, item.pm10Grade, item.pm25Grade, isNewAlgorithm)
            val gradeText = getInstance().getDustGradeText(context, grade)

            // Grades 0–4 match the branches below. Grade 5 and the exception text take the
            // shared grade icon and colour.
            when (gradeText) {
                context.getString(R.string.weatherlib_grade_graph_index1) -> {
                    resId = R.drawable.weatherlib_dust_ico_1
                    gradeColor = ContextCompat.getColor(context, R.color.weatherlib_dust_1)
                }

                context.getString(R.string.weatherlib_grade_graph_index2) -> {
                    resId = R.drawable.weatherlib_dust_ico_2
                    gradeColor = ContextCompat.getColor(context, R.color.weatherlib_dust_2)
                }

                context.getString(R.string.weatherlib_grade_graph_index3) -> {
                    resId = R.drawable.weatherlib_dust_ico_3
                    gradeColor = ContextCompat.getColor(context, R.color.weatherlib_dust_3)
                }

                context.getString(R.string.weatherlib_grade_graph_index4) -> {
                    resId = R.drawable.weatherlib_dust_ico_4
                    gradeColor = ContextCompat.getColor(context, R.color.weatherlib_dust_4)
                }

                context.getString(R.string.weatherlib_grade_graph_index5) -> {
                    resId = R.drawable.weatherlib_dust_ico_5
                    gradeColor = ContextCompat.getColor(context, R.color.weatherlib_dust_5)
                }

                else -> {
                    resId = getInstance().getDustGradeDrawableId(grade)
                    gradeColor = getInstance().getGradeColor(context, grade)
                }
            }

            // Zoom picks one of three marker forms. Above 11, at or below 6.8, or when selected,
            // the full pill with icon and text is drawn. From just above 9 up to 11 the pill shows
            // the icon only. From just above 6.8 up to 9 a plain coloured dot is drawn.
            when (zoomLevel > 11.0f || zoomLevel <= 6.8f || isSelected) {
                true -> {
                    // No marker is added when the grade text is empty.
                    if (TextUtils.isEmpty(gradeText)) return null

                    // The selected and unselected layouts must both contain marker_dust_container,
                    // marker_dust_icon and marker_dust_text, because the lookups below assert them
                    // non-null.
                    val markerView = when (isSelected) {
                        true -> {
                            LayoutInflater.from(context).inflate(R.layout.weatherlib_map_marker_selected, null, false)
                        }

                        false -> {
                            LayoutInflater.from(context).inflate(R.layout.weatherlib_map_marker_unselected, null, false)
                        }
                    }

                    markerView?.let {
                        // If any of these ids is missing, the !! throws a NullPointerException,
                        // which the outer catch turns into a null return.
                        val marker_dust_container = markerView.findViewById<LinearLayout>(R.id.marker_dust_container)!!
                        val marker_dust_icon = markerView.findViewById<ImageView>(R.id.marker_dust_icon)!!
                        val marker_dust_text = markerView.findViewById<TextView>(R.id.marker_dust_text)!!

                        // BlendModeColorFilter exists only from API 29. Older versions get the
                        // equivalent PorterDuff filter. SRC_IN replaces the background's colour
                        // with gradeColor and keeps its shape and alpha.
                        when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            true -> marker_dust_container.background.colorFilter = BlendModeColorFilter(gradeColor, BlendMode.SRC_IN)
                            false -> marker_dust_container.background.setColorFilter(gradeColor, PorterDuff.Mode.SRC_IN)
                        }

                        marker_dust_icon.setImageDrawable(ContextCompat.getDrawable(context, resId))
                        // The icon is tinted white in every branch, so the grade shows only
                        // through the container background colour.
                        marker_dust_icon.setColorFilter(Color.WHITE)

                        marker_dust_text.text = gradeText

                        // A failure while loading the custom typeface is logged on its own, so the
                        // marker is still built with the default font.
                        try {
                            val typeface = FineFontManager.getInstance(context).currentTypface
                            typeface?.let {
                                marker_dust_text.typeface = typeface
                            }
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }

                        // The position is set before the icon bitmap is captured. The marker is
                        // added only after both are on markerOptions.
                        markerOptions.position(latlng)

                        // The context must be an Activity. Any other Context fails the cast, and
                        // the outer catch returns null.
                        val bitmap = captureViewBitmap(context as Activity, markerView)
                        bitmap?.let {
                            // When the shadow step fails it returns null, and the plain captured
                            // bitmap is used as the icon.
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createOuterShadow(context, bitmap) ?: bitmap))
                            // This returns from addMarker itself. When the capture yields null,
                            // control falls through to the final null return.
                            return googleMap.addMarker(markerOptions)
                        }
                    }
                }

                else -> {
                    // Inside the middle zoom band, the compact icon-only pill is used above 9 and
                    // the plain dot at 9 or below.
                    when (zoomLevel > 9.0f) {
                        //원형
                        true -> {
                            val markerView = LayoutInflater.from(context).inflate(R.layout.weatherlib_map_marker_unselected, null, false)
                            markerView?.let {
                                val marker_dust_container = markerView.findViewById<LinearLayout>(R.id.marker_dust_container)!!
                                val marker_dust_icon = markerView.findViewById<ImageView>(R.id.marker_dust_icon)!!
                                val marker_dust_text = markerView.findViewById<TextView>(R.id.marker_dust_text)!!

                                // Adds 4dp of horizontal padding on each side to the container,
                                // which holds only the icon in this form.
                                marker_dust_container.setPadding(
                                    marker_dust_container.paddingLeft + getInstance().convertDpToPx(context, 4.0f),
                                    marker_dust_container.paddingTop,
                                    marker_dust_container.paddingRight + getInstance().convertDpToPx(context, 4.0f),
                                    marker_dust_container.paddingBottom
                                )

                                // Replaces the icon's layout params with a fixed 17dp square. For
                                // example, at density 3 it is 51px on each side.
                                marker_dust_icon.layoutParams = LinearLayout.LayoutParams(getInstance().convertDpToPx(context, 17.0f), getInstance().convertDpToPx(context, 17.0f))
                                // GONE removes the text from the measurement, so the captured
                                // bitmap is only as wide as the padded icon.
                                marker_dust_text.visibility = View.GONE

                                when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    true -> marker_dust_container.background.colorFilter = BlendModeColorFilter(gradeColor, BlendMode.SRC_IN)
                                    false -> marker_dust_container.background.setColorFilter(gradeColor, PorterDuff.Mode.SRC_IN)
                                }

                                marker_dust_icon.setImageDrawable(ContextCompat.getDrawable(context, resId))
                                marker_dust_icon.setColorFilter(Color.WHITE)
                                markerOptions.position(latlng)

                                val bitmap = captureViewBitmap(context as Activity, markerView)
                                bitmap?.let {
                                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createOuterShadow(context, bitmap) ?: bitmap))
                                    return googleMap.addMarker(markerOptions)
                                }
                            }
                        }
                        //기본형
                        false -> {
                            // The dot is drawn straight onto a canvas, with no inflation or view
                            // capture, so it does not need an Activity context.
                            val shape = GradientDrawable()
                            shape.shape = GradientDrawable.OVAL
                            shape.setColor(gradeColor)
                            // A 2dp white stroke rings the grade-coloured oval.
                            shape.setStroke(getInstance().convertDpToPx(context, 2.0f), Color.WHITE)

                            // Bitmap and bounds are the same 18dp square. At density 3 that is
                            // 54×54 px, and the oval fills it edge to edge.
                            val bitmap = Bitmap.createBitmap(getInstance().convertDpToPx(context, 18.0f), getInstance().convertDpToPx(context, 18.0f), Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmap)
                            shape.setBounds(0, 0, getInstance().convertDpToPx(context, 18.0f), getInstance().convertDpToPx(context, 18.0f))
                            shape.draw(canvas)

                            markerOptions.position(latlng)
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createOuterShadow(context, bitmap) ?: bitmap))
                            // The dot also goes through createOuterShadow, so its final bitmap is
                            // larger than 18dp by the blur margin.
                            return googleMap.addMarker(markerOptions)
                        }
                    }

                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } catch (e: OutOfMemoryError) {
            LogUtil.printStackTrace(e)
        }
        // Reached after any caught failure, after a null capture, or after an empty grade text.
        return null
    }

    /**
     * Renders a view that is not attached to any window into a bitmap of its measured size.
     * Returns null on any Exception or OutOfMemoryError.
     */
    private fun captureViewBitmap(activity: Activity, view: View): Bitmap? {
        try {
            val displaymetrics = DisplayMetrics()
            // The display metrics give the maximum size the view is laid out in.
            activity.windowManager.defaultDisplay.getMetrics(displaymetrics)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The raw pixel counts are passed as measure specs. Their mode bits are zero, which
            // means UNSPECIFIED, so the wrap_content view measures to its natural size and not to
            // the screen size.
            view.measure(displaymetrics.widthPixels, displaymetrics.heightPixels)
            view.layout(0, 0, displaymetrics.widthPixels, displaymetrics.heightPixels)
            view.buildDrawingCache()
            // The bitmap takes the measured size and not the laid-out screen size, so the result
            // is only as large as the marker content. A zero measured size makes createBitmap
            // throw, and that yields null.
            val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            return bitmap
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } catch (e: OutOfMemoryError) {
            LogUtil.printStackTrace(e)
        }

        return null
    }

    /**
     * dp 단위를 픽셀(px) 단위로 변환
     */
    fun convertDpToPx(context: Context, dp: Float): Int {
        // Truncates toward zero, not rounds. For example, 4dp at density 2.625 is 10.5px and
        // returns 10.
        return convertDpToPxF(context, dp).toInt()
    }

    fun convertDpToPxF(context: Context, dp: Float): Float {

        // For dp, applyDimension multiplies by displayMetrics.density. For example, 18dp at
        // density 3 gives 54.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
    }

    /**
     * px 단위를 dp 단위로 변환
     */
    fun convertPxToDp(context: Context, px: Float): Float {
        // The inverse of convertDpToPxF. For example, 30px at density 3 gives 10.0dp.
        return px / context.resources.displayMetrics.density
    }

    /**
     * sp 단위를 픽셀(px) 단위로 변환
     */
    fun convertSpToPx(context: Context, sp: Float): Int {

        // The sp unit also applies the user's font scale, and the result is truncated to an Int.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics).toInt()
    }

    /**
     * Sky(날씨) 이미지 ID 가공
     */
    fun getSkyImageResInt(context: Context, isFassdkImageNeeded: Boolean, isWeek: Boolean, isNight: Boolean, skyCode: Int, moonIndex: Int, theme: Boolean): Int {
        // getIdentifier returns 0 when no drawable has this name.
        val imageName = getSkyImageResource(context, isFassdkImageNeeded, isWeek, isNight, skyCode, moonIndex, theme)
        return context.resources.getIdentifier(imageName, "drawable", context.packageName)
    }

    /**
     * Sky(날씨) 이미지 Name 가공.
     */
    fun getSkyImageResource(context: Context, isFassdkImageNeeded: Boolean, isWeek: Boolean, isNight: Boolean, skyCode: Int, moonIndex: Int, theme: Boolean): String? {
        // isWeek picks the week-icon family, and there theme chooses the dark variant while
        // isFassdkImageNeeded is ignored. Outside week mode the flag chooses between the two daily
        // families.
        val nameFormat: String
        if (isWeek) {
            nameFormat = if (theme) {
                "weatherlib_weather_week_ico_dark_%s"
            } else {
                "weatherlib_weather_week_ico_%s"
            }
        } else {
            nameFormat = if (isFassdkImageNeeded) {
                "fassdk_weather_w_%s"
            } else {
                "weatherlib_weather_ico_%s"
            }
        }

        // Branch order carries the night logic. Codes 1, 2, 4, 8, 9 and 10 match their own number
        // only by day. At night they fall through to the later pairs: 2 becomes 11, 4 becomes 12,
        // 8 becomes 13, 9 becomes 14, 10 becomes 15, and 1 becomes the moon image. For example,
        // skyCode 8 at night gives suffix "13".
        return when {
            skyCode == 1 && !isNight -> String.format(nameFormat, "01")
            skyCode == 2 && !isNight -> String.format(nameFormat, "02")
            // Codes 3, 5, 6 and 7 keep the same suffix by day and by night.
            skyCode == 3 -> String.format(nameFormat, "03")
            skyCode == 4 && !isNight -> String.format(nameFormat, "04")
            skyCode == 5 -> String.format(nameFormat, "05")
            skyCode == 6 -> String.format(nameFormat, "06")
            skyCode == 7 -> String.format(nameFormat, "07")
            skyCode == 8 && !isNight -> String.format(nameFormat, "08")
            skyCode == 9 && !isNight -> String.format(nameFormat, "09")
            skyCode == 10 && !isNight -> String.format(nameFormat, "10")
            skyCode == 11 || skyCode == 2 -> String.format(nameFormat, "11")
            skyCode == 12 || skyCode == 4 -> String.format(nameFormat, "12")
            skyCode == 13 || skyCode == 8 -> String.format(nameFormat, "13")
            skyCode == 14 || skyCode == 9 -> String.format(nameFormat, "14")
            skyCode == 15 || skyCode == 10 -> String.format(nameFormat, "15")
            // Clear night (16, or 1 at night) uses a moon-phase name from a string array indexed
            // by moonIndex. Week mode uses the notification moon array. The index must be 0–30
            // inclusive, and any other value falls back to suffix "16". Both arrays therefore need
            // at least 31 entries.
            skyCode == 16 || skyCode == 1 -> if (isWeek) {
                val state_moon_image_ids = context.resources.getStringArray(R.array.weatherlib_noti_moon_drawable_name)
                if (moonIndex in 0..30) state_moon_image_ids[moonIndex] else String.format(nameFormat, "16")
            } else {
                val state_moon_image_ids = context.resources.getStringArray(R.array.weatherlib_moon_drawable_name)
                if (moonIndex in 0..30) state_moon_image_ids[moonIndex] else String.format(nameFormat, "16")
            }

            // Code 22 shares the image for code 17. Any code not listed, including 0 and negative
            // values, gets suffix "01".
            skyCode == 17 || skyCode == 22 -> String.format(nameFormat, "17")
            skyCode == 18 -> String.format(nameFormat, "18")
            skyCode == 19 -> String.format(nameFormat, "19")
            skyCode == 20 -> String.format(nameFormat, "20")
            skyCode == 21 -> String.format(nameFormat, "21")
            else -> String.format(nameFormat, "01")
        }
    }

    /**
     * Lottie 리소스 ID 가공
     */
    fun getLottieResId(context: Context, isFassdkImageNeeded: Boolean, isNight: Boolean, skyCode: Int): Int {
        // Resolves the name in the raw folder. Returns 0 when no raw resource has that name.
        return context.resources.getIdentifier(getLottieJsonName(isFassdkImageNeeded, isNight, skyCode), "raw", context.packageName)
    }

    fun getLottieJsonName(isFassdkImageNeeded: Boolean, isNight: Boolean, skyCode: Int): String? {
        // The fassdk format has no underscore before the number, so the names differ, for example
        // "fassdk_weather_w05" and "fassdk_weather_ico_05".
        val nameFormat = when (isFassdkImageNeeded) {
            true -> "fassdk_weather_w%s"
            false -> "fassdk_weather_ico_%s"
        }

        // Code 1 at night returns null, so there is no animation name for a clear night.
        if (skyCode == 1 && isNight) {
            return null
        }

        // Codes 2, 4, 8, 9 and 10 pick their night pair here instead of through branch order. For
        // example, 4 at night gives "12". Code 16 is not listed and falls to the "01" default like
        // any unknown code.
        return when (skyCode) {
            1 -> String.format(nameFormat, "01")
            2 -> String.format(nameFormat, when (isNight) {
                true -> "11"
                false -> "02"
            })

            3 -> String.format(nameFormat, "03")
            4 -> String.format(nameFormat, when (isNight) {
                true -> "12"
                false -> "04"
            })

            5 -> String.format(nameFormat, "05")
            6 -> String.format(nameFormat, "06")
            7 -> String.format(nameFormat, "07")
            8 -> String.format(nameFormat, when (isNight) {
                true -> "13"
                false -> "08"
            })

            9 -> String.format(nameFormat, when (isNight) {
                true -> "14"
                false -> "09"
            })

            10 -> String.format(nameFormat, when (isNight) {
                true -> "15"
                false -> "10"
            })

            17, 22 -> String.format(nameFormat, "17")
            18 -> String.format(nameFormat, "18")
            19 -> String.format(nameFormat, "19")
            20 -> String.format(nameFormat, "20")
            21 -> String.format(nameFormat, "21")
            11 -> String.format(nameFormat, "11")
            12 -> String.format(nameFormat, "12")
            13 -> String.format(nameFormat, "13")
            14 -> String.format(nameFormat, "14")
            15 -> String.format(nameFormat, "15")
            else -> String.format(nameFormat, "01")
        }
    }

    /**
     * Q 미만에서만 소프트웨어 렌더링 적용
     */
    fun setLayerTypeSoft(view: View?) {
        if (view != null) {
            // Software layers are set only below API 29. On newer versions the view keeps its
            // current layer type.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
        }
    }

    /**
     * 특정 기기에서 WebView 소프트웨어 렌더링 적용
     */
    fun setWebViewLayerTypeSoft(context: Context?, view: WebView?) {
        if (view != null) {
            // Software rendering is forced only when DeviceInfo reports one of the device names
            // listed below. Every other device, and a null device, is left unchanged.
            val device = DeviceInfo.getInstance(context).device
            if (device != null) {
                when (device) {
                    "jaltektt", "jalteskt", "ks01ltektt", "ks01lteskt", "jactiveltektt", "jactivelteskt" -> {
                        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    }
                }
            }
        }
    }

    /**
     * 한국 주소는 마지막 두 단어만 표시
     */
    fun getDisplayAddress(address: String, timeZoneId: String?): String {
        // Starts as the input, so any caught exception or non-matching case returns the address
        // unchanged.
        var refinedAddress = address
        try {
            // Only the exact zone id "Asia/Seoul" counts. A null or different id skips the
            // shortening.
            val isKorean = TextUtils.equals("Asia/Seoul", timeZoneId)

            if (isKorean) {
                //한국어인 경우에만 체크
                if (isProbablyKorean(refinedAddress)) {
                    // Splits on single spaces, so repeated spaces create empty tokens that count
                    // as words. For example, "A B C D" becomes "C D", and an address of one or two
                    // words is kept whole.
                    val seperated = refinedAddress.split(" ").toTypedArray()
                    if (seperated.size > 2) {
                        refinedAddress = seperated[seperated.size - 2] + " " + seperated[seperated.size - 1] // 마지막 두단어 합치기
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }


        return refinedAddress
    }


    /**
     * 타임존이 적용된 날짜 포맷
     */
    fun getTimeZoneDateFormat(format: String?, timeZoneId: String?): SimpleDateFormat {
        // A null or empty zone id leaves the formatter on the device default zone.
        // TimeZone.getTimeZone maps an unrecognised id to GMT.
        val formatter = SimpleDateFormat(format, Locale.getDefault())
        if (!TextUtils.isEmpty(timeZoneId)) {
            formatter.timeZone = TimeZone.getTimeZone(timeZoneId)
        }
        return formatter
    }

    /**
     * 체감온도 계산
     */
    fun getSensibleTemperature(temp: Float, wsd: Float): Float {
        var wsd = wsd
        // The formula below expects wind in km/h. Speeds under 1.3 m/s are replaced by 4.68 km/h,
        // which is 1.3 × 3.6, so calm air is treated as 1.3 m/s. Other speeds are converted from
        // m/s by × 3.6.
        if (wsd < 1.3f) wsd = 4.68f
        else wsd *= 3.6f
        // Wind-chill formula 13.12 + 0.6215T − 11.37V^0.16 + 0.3965TV^0.16, rounded to a whole
        // degree. For example, T = 0 and 5 m/s give V = 18 and 18^0.16 ≈ 1.588, so 13.12 − 18.06 ≈
        // −4.94, which returns −5.0.
        return (0.6215 * temp + 13.12 - wsd.toDouble().pow(0.16) * 11.37 + wsd.toDouble().pow(0.16) * 0.3965 * temp).roundToInt().toFloat()
    }

    /**
     * 풍향 각도를 text 로 변경
     */
    fun getWindDirectionText(context: Context, degree: Int): String? {
        // Shifting by 11.25° and dividing by 22.5° numbers sixteen compass sectors 0–16, with 0
        // and 16 both north. For example, 30° gives 41.25 / 22.5 = 1.83, which truncates to 1
        // (NE), and 90° gives 4 (E).
        val winPoint = ((degree + 11.25) / 22.5).toInt()
        // The sixteen sectors collapse into eight labels: 1–3 is NE, 5–7 is SE, 9–11 is SW and
        // 13–15 is NW. Each label has a separate Korean-locale string.
        when {
            winPoint == 0 || winPoint == 16 -> {
                return if (CommonUtil.isKoreanLocale()) {
                    context.getString(R.string.weatherlib_wind_direction_n_ko)
                } else {
                    context.getString(R.string.weatherlib_wind_direction_n)
                }
            }

            winPoint < 4 -> {
                return if (CommonUtil.isKoreanLocale()) {
                    context.getString(R.string.weatherlib_wind_direction_ne_ko)
                } else {
                    context.getString(R.string.weatherlib_wind_direction_ne)
                }
            }

            winPoint == 4 -> {
                return if (CommonUtil.isKoreanLocale()) {
                    context.getString(R.string.weatherlib_wind_direction_e_ko)
                } else {
                    context.getString(R.string.weatherlib_wind_direction_e)
                }
            }

            winPoint < 8 -> {
                return if (CommonUtil.isKoreanLocale()) {
                    context.getString(R.string.weatherlib_wind_direction_se_ko)
                } else {
                    context.getString(R.string.weatherlib_wind_direction_se)
                }
            }

            winPoint == 8 -> {
                return if (CommonUtil.isKoreanLocale()) {
                    context.getString(R.string.weatherlib_wind_direction_s_ko)
                } else {
                    context.getString(R.string.weatherlib_wind_direction_s)
                }
            }

            winPoint < 12 -> {
                return if (CommonUtil.isKoreanLocale()) {
                    context.getString(R.string.weatherlib_wind_direction_sw_ko)
                } else {
                    context.getString(R.string.weatherlib_wind_direction_sw)
                }
            }

            winPoint == 12 -> {
                return if (CommonUtil.isKoreanLocale()) {
                    context.getString(R.string.weatherlib_wind_direction_w_ko)
                } else {
                    context.getString(R.string.weatherlib_wind_direction_w)
                }
            }

            winPoint < 16 -> {
                return if (CommonUtil.isKoreanLocale()) {
                    context.getString(R.string.weatherlib_wind_direction_nw_ko)
                } else {
                    context.getString(R.string.weatherlib_wind_direction_nw)
                }
            }
        }
        // Reached when winPoint is above 16, for example 372° and beyond. Negative degrees down to
        // −33° truncate to 0 and read as north.
        return null
    }

    /**
     * 미세먼지 등급 아이콘 리소스
     */
    fun getDustGradeDrawableId(grade: Int): Int {
        // Grades 0–4 use icons 1–5. Grade 5 uses icon 7, and every other value, including −1 from
        // getDustGrade, uses icon 6.
        return when (grade) {
            0 -> R.drawable.weatherlib_dust_ico_1
            1 -> R.drawable.weatherlib_dust_ico_2
            2 -> R.drawable.weatherlib_dust_ico_3
            3 -> R.drawable.weatherlib_dust_ico_4
            4 -> R.drawable.weatherlib_dust_ico_5
            5 -> R.drawable.weatherlib_dust_ico_7
            else -> R.drawable.weatherlib_dust_ico_6
        }
    }

    /**
     * 등급별 색상
     */
    fun getGradeColor(context: Context, grade: Int): Int {
        // Colours are looked up by name through the colour-mode manager, so the names must exist
        // for every mode. Grades outside 0–5 get the error colour.
        val colorManager = ModeColorManager.getInstance(context)
        return when (grade) {
            0 -> colorManager.getModeColor("weatherlib_dust_1")
            1 -> colorManager.getModeColor("weatherlib_dust_2")
            2 -> colorManager.getModeColor("weatherlib_dust_3")
            3 -> colorManager.getModeColor("weatherlib_dust_4")
            4 -> colorManager.getModeColor("weatherlib_dust_5")
            5 -> colorManager.getModeColor("weatherlib_dust_6")
            else -> colorManager.getModeColor("weatherlib_error_Color")
        }
    }

    /**
     * 위도, 경도 -> XY 변환
     */
    fun convertXY(latitude: Double, longitude: Double): IntArray {
        // Lambert conformal conic projection with two standard parallels, 30° and 60°. The origin
        // at 126°E, 38°N maps to grid cell (43, 136), and each cell is 5 km.
        val RE = 6371.00877  // 지구 반경(km)
        val GRID = 5.0       // 격자 간격(km)
        val SLAT1 = 30.0     // 투영 위도1(degree)
        val SLAT2 = 60.0     // 투영 위도2(degree)
        val OLON = 126.0     // 기준점 경도(degree)
        val OLAT = 38.0      // 기준점 위도(degree)
        val XO = 43.0        // 기준점 X좌표(GRID)
        val YO = 136.0       // 기준점 Y좌표(GRID)

        val DEGRAD = Math.PI / 180.0

        // Converting the Earth's radius to grid units makes every later distance come out in cells
        // instead of kilometres.
        val re = RE / GRID
        val slat1 = SLAT1 * DEGRAD
        val slat2 = SLAT2 * DEGRAD
        val olon = OLON * DEGRAD
        val olat = OLAT * DEGRAD

        // sn is the cone constant, sf the scale factor, and ro the projected radius of the origin
        // latitude. Together they fix the cone for the two standard parallels.
        var sn = Math.tan(Math.PI * 0.25 + slat2 * 0.5) / Math.tan(Math.PI * 0.25 + slat1 * 0.5)
        sn = Math.log(Math.cos(slat1) / Math.cos(slat2)) / Math.log(sn)
        var sf = Math.tan(Math.PI * 0.25 + slat1 * 0.5)
        sf = Math.pow(sf, sn) * Math.cos(slat1) / sn
        var ro = Math.tan(Math.PI * 0.25 + olat * 0.5)
        ro = re * sf / Math.pow(ro, sn)
        var ra = Math.tan(Math.PI * 0.25 + latitude * DEGRAD * 0.5)
        // ra is the projected radius for the target latitude. Points further north get a smaller
        // ra.
        ra = re * sf / Math.pow(ra, sn)
        var theta = longitude * DEGRAD - olon
        // Normalises the longitude difference to the range −π to π, so points across the
        // antimeridian take the short way round before scaling by sn.
        if (theta > Math.PI) {
            theta -= 2.0 * Math.PI
        }
        if (theta < -Math.PI) {
            theta += 2.0 * Math.PI
        }
        theta *= sn
        // Adding 0.5 before floor rounds to the nearest cell. At the origin itself, theta is 0 and
        // ra equals ro, so x = floor(43.5) = 43 and y = floor(136.5) = 136.
        val x = Math.floor(ra * Math.sin(theta) + XO + 0.5)
        val y = Math.floor(ro - ra * Math.cos(theta) + YO + 0.5)

        return intArrayOf(x.toInt(), y.toInt())
    }

    /**
     * 일출, 일몰 기준 야간 여부 판단
     */
    fun getIsNight(context: Context?, placeKey: String): Boolean {
        // A null context throws on the !!, and the outer catch returns false, so an unknown state
        // reads as day.
        try {
            val weatherDBManager = WeatherDBManager.getInstance(context!!)
            val baseCal = Calendar.getInstance()

            // The "curPlaceKey" entry keeps the device zone. Any other place uses its stored zone
            // when one exists, so sunrise and sunset are placed on that place's local date.
            if (!TextUtils.equals("curPlaceKey", placeKey)) {
                val timeZoneId = weatherDBManager.getPlaceTimeZone(placeKey)
                if (!TextUtils.isEmpty(timeZoneId)) {
                    baseCal.timeZone = TimeZone.getTimeZone(timeZoneId)
                }
            }

            // Sunrise and sunset are read as "HHmm" from the first four characters. Strings
            // shorter than four characters are skipped.
            val sunrise = weatherDBManager.getSunrise(placeKey)
            val nowTime = baseCal.timeInMillis

            var sunriseTime: Long = 0
            var sunsetTime: Long = 0

            if (!TextUtils.isEmpty(sunrise)) {
                if (sunrise!!.length >= 4) {
                    try {
                        val hour = sunrise.substring(0, 2).toInt()
                        val minute = sunrise.substring(2, 4).toInt()
                        // A parseable but out-of-range time such as "2590" falls back to 06:00. A
                        // string that does not parse leaves sunriseTime at 0, so the
                        // before-sunrise test is skipped.
                        if (hour in 0..23 && minute >= 0 && minute < 60) {
                            baseCal[Calendar.HOUR_OF_DAY] = hour
                            baseCal[Calendar.MINUTE] = minute
                            baseCal[Calendar.SECOND] = 0
                        } else {
                            baseCal[Calendar.HOUR_OF_DAY] = 6
                            baseCal[Calendar.MINUTE] = 0
                            baseCal[Calendar.SECOND] = 0
                        }
                        // The same calendar is moved to today's sunrise time. Seconds are zeroed,
                        // but milliseconds keep the current value, which makes no practical
                        // difference at minute precision.
                        sunriseTime = baseCal.timeInMillis
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                }

                // Before sunrise counts as night. For example, sunrise "0612" and local time 05:30
                // return true straight away.
                if (sunriseTime > 0 && nowTime < sunriseTime) {
                    return true
                }
            }

            val sunset = weatherDBManager.getSunset(placeKey)
            if (!TextUtils.isEmpty(sunset)) {
                if (sunset!!.length >= 4) {
                    try {
                        val hour = sunset.substring(0, 2).toInt()
                        val minute = sunset.substring(2, 4).toInt()
                        if (hour in 0..23 && minute >= 0 && minute < 60) {
                            baseCal[Calendar.HOUR_OF_DAY] = hour
                            baseCal[Calendar.MINUTE] = minute
                            baseCal[Calendar.SECOND] = 0
                        } else {
                            // Out-of-range sunset times fall back to 19:00.
                            baseCal[Calendar.HOUR_OF_DAY] = 19
                            baseCal[Calendar.MINUTE] = 0
                            baseCal[Calendar.SECOND] = 0
                        }
                        sunsetTime = baseCal.timeInMillis
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                }

                // Night only when a sunset was parsed (sunsetTime ≥ 1) and now is strictly after
                // it. For example, sunset "1945" and now 20:10 give true. A parse failure leaves 0
                // and gives false.
                return sunsetTime in 1..<nowTime
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        // An empty sunset, or any caught failure, reads as day.
        return false
    }

    /**
     * Turns a finished location-settings check into ResultCallback calls, and starts the system
     * resolution dialog when Play services offers one.
     */
    private fun onLocationSettingsResult(callback: ResultCallback?, context: Context, task: Task<LocationSettingsResponse>) {
        var statusCode = 0

        // A failed task carries its status code in an ApiException. A successful task has no
        // exception and leaves statusCode at 0.
        task.exception?.let {
            val apiException = it as ApiException
            statusCode = apiException.statusCode
        }

        try {
            if (task.isSuccessful) {
                //GPS 가 켜져 있는 경우
                callback?.onSuccess()
            } else {
                //GPS 가 꺼져 있는 경우
                when (statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                        // The callback hears onFailure(true) before the resolution dialog opens,
                        // so a caller can wait for the activity result instead of treating this as
                        // final.
                        callback?.onFailure(true)

                        try {
                            val resolvable = task.exception as ResolvableApiException
                            // The context must be an Activity here. The result comes back to its
                            // onActivityResult with request code 30000, the same code that
                            // openLocationSettings uses.
                            resolvable.startResolutionForResult(context as Activity, 30000)

                            // The event is logged only after startResolutionForResult returns
                            // without throwing.
                            EventLogger(context).writeLog("SHOW_GOOGLE_LOCATION_SERVICES", null)
                        } catch (sendEx: IntentSender.SendIntentException) {
                            sendEx.printStackTrace()
                        }
                    }

                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        // SETTINGS_CHANGE_UNAVAILABLE means the setting cannot be fixed through a
                        // dialog, so onFailure(false). Any other status code invokes neither
                        // callback.
                        callback?.onFailure(false)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
            // A failure in the callbacks or the cast is logged and reported once as
            // onFailure(false).
            callback?.onFailure(false)
        }
    }

    /**
     * Asks Play services whether the current location settings satisfy a low-power request. The
     * answer arrives asynchronously through onLocationSettingsResult.
     */
    fun checkedLocationOnOff(context: Context, callback: ResultCallback?) {
        try {
            val settingsClient = LocationServices.getSettingsClient(context)

            // Low-power priority needs only coarse location sources, so the check passes without
            // GPS. The 5000 ms max wait only bounds batching for that request.
            val locationRequest = LocationRequest.create().apply {
                setMaxWaitTime(5000L)
                setPriority(LocationRequest.PRIORITY_LOW_POWER)
            }

            val builder = LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true)

            // Without an executor, Play services runs the completion listener on the main thread,
            // which lets onLocationSettingsResult start UI.
            settingsClient.checkLocationSettings(builder.build()).addOnCompleteListener { task ->
                onLocationSettingsResult(callback, context, task)
            }
        } catch (e: Exception) {
            // When Play services cannot be used, this falls back to the plain provider check, with
            // no resolution dialog.
            LogUtil.printStackTrace(e)

            if (callback != null) {
                if (isProviderEnabled(context)) {
                    callback.onSuccess()
                } else {
                    callback.onFailure(false)
                }
            }
        }
    }

    fun isProviderEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // True if either the network or the GPS provider is on, so network-only location counts as
        // enabled.
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * 날씨 수치 변환 텍스트
     * unitType : 0 기온, 1 풍속, 2 강수량, 3 거리, 4 대기압
     */
    fun convertWeatherUnitText(context: Context, unitType: Int, value: Float): String {
        // The unit name is read once to choose how to format it, and convertWeatherUnit reads it
        // again to convert the value.
        var unitString = getWeatherUnit(context, unitType)
        val tempString: Number = convertWeatherUnit(context, unitType, value)

        // Temperature bypasses the unit and RTL handling. It is always an integer put into the
        // temperature format string.
        if (unitType == 0) {
            //기온
            return String.format(Locale.getDefault(), context.getString(R.string.weatherlib_temperature_unit_text2), tempString.toInt())
        }

        var isIntAdaptingUnit = false

        // The inch and mile names are swapped for separate display strings. Only precipitation in
        // inches (unitType 2) gets two decimals, because convertWeatherUnit rounds it to
        // hundredths.
        if (unitString == context.getString(R.string.weatherlib_unit_setting_inch)) {
            //inch, 강수량은 소수점 둘째 자리까지 표시
            isIntAdaptingUnit = unitType == 2
            unitString = context.getString(R.string.weatherlib_unit_setting_inch2)
        } else if (unitString == context.getString(R.string.weatherlib_unit_setting_mile)) {
            //mile
            unitString = context.getString(R.string.weatherlib_unit_setting_mile2)
        }

        // A value with no fractional part prints as an integer. For example, 3.0 prints "3" and
        // not "3.0".
        val isInt = tempString.toFloat() - tempString.toInt() == 0.0f

        // Right-to-left locales put the unit before the number. Other locales put it after, for
        // example "12km/h".
        return if (isRtl()) {
            //단위를 앞에 표시
            if (isInt) {
                String.format(Locale.getDefault(), "%1\$s%2\$d", unitString, tempString.toInt())
            } else {
                // Worked example: 3 mm of rain in inches gives 0.12 from convertWeatherUnit. It is
                // not an integer, so it prints with "%.2f" as "0.12" plus the inch display string.
                String.format(Locale.getDefault(), if (isIntAdaptingUnit) "%1\$s%2\$.2f" else "%1\$s%2\$.1f", unitString, tempString.toFloat())
            }
        } else {
            //단위를 뒤에 표시
            if (isInt) {
                String.format(Locale.getDefault(), "%1\$d%2\$s", tempString.toInt(), unitString)
            } else {
                String.format(Locale.getDefault(), if (isIntAdaptingUnit) "%1\$.2f%2\$s" else "%1\$.1f%2\$s", tempString.toFloat(), unitString)
            }
        }
    }

    /**
     * 날씨 수치 변환
     * unitType : 0 기온, 1 풍속, 2 강수량, 3 거리, 4 대기압
     */
    fun convertWeatherUnit(context: Context, unitType: Int, value: Float): Number {
        // Input units follow from the factors used: Celsius, m/s, millimetres, kilometres and hPa.
        // A unitType outside 0–4 makes getWeatherUnit throw IllegalStateException before this when
        // is reached.
        val unitString = getWeatherUnit(context, unitType)
        var float = value

        when (unitType) {
            0 -> {  //섭씨/화씨
                // Fahrenheit is C × 1.8 + 32, rounded. For example, 21.5 °C becomes 70.7 and
                // returns 71. Every other setting returns the rounded Celsius value.
                return if (unitString == context.getString(R.string.weatherlib_unit_setting_fahrenheit)) {
                    //Fahrenheit
                    (float * 1.8f + 32).roundToInt()
                } else {
                    //Celsius
                    float.roundToInt()
                }
            }

            1 -> { //풍속단위
                // The factors convert m/s to mph, km/h and knots. For example, 5 m/s gives 11 mph,
                // 18 km/h or 10 kn. Any other unit keeps m/s. The result is always rounded to an
                // Int.
                if (unitString == context.getString(R.string.weatherlib_unit_setting_mph)) {
                    //mph
                    float *= 2.237f
                } else if (unitString == context.getString(R.string.weatherlib_unit_setting_kph)) {
                    //km/h
                    float *= 3.6f
                } else if (unitString == context.getString(R.string.weatherlib_unit_setting_kts)) {
                    //knot
                    float *= 1.944f
                }
                return float.roundToInt()
            }

            2 -> { //강수량, 눈.
                // Millimetres return an Int when whole. Otherwise they keep one decimal, for
                // example 2.46 → 24.6 → 25 → 2.5.
                if (unitString == context.getString(R.string.weatherlib_unit_setting_millimeter)) {
                    //mm
                    return when (float - float.toInt() == 0.0f) {
                        true -> float.roundToInt()
                        false -> (float * 10).roundToInt() / 10.0f
                    }
                } else {
                    //inch
                    float /= 25.4f

                    if (float - float.toInt() == 0.0f) {
                        return float.roundToInt()
                    }

                    val floatPointSet = float * 100
                    val rounded = floatPointSet.roundToInt() / 100.0f
                    //반올림 결과가 0이면 올림값 사용
                    return if (rounded == 0.0f) {
                        ceil(floatPointSet.toDouble()) / 100.0f
                    } else {
                        rounded
                    }
                }
            }

            3 -> { //거리 단위
                // Miles are km ÷ 1.609, rounded. For example, 10 km becomes 6 mi.
                return (when (unitString == context.getString(R.string.weatherlib_unit_setting_mile)) {
                    //mi
                    true -> float / 1.609f
                    //km
                    false -> float
                }).roundToInt()
            }

            4 -> { //대기압
                // Pressure arrives in hPa. The inch setting divides by 33.86389 and the millimetre
                // setting divides by 1.33322387415. The mmHg setting multiplies by 0.750062. Any
                // other name keeps hPa.
                when (unitString) {
                    context.getString(R.string.weatherlib_unit_setting_inch) -> {
                        //inHg
                        float = (float / 33.86389).toFloat()
                    }

                    context.getString(R.string.weatherlib_unit_setting_millimeter) -> {
                        //mbar
                        float = (float / 1.33322387415).toFloat()
                    }

                    context.getString(R.string.weatherlib_unit_setting_mmhg) -> {
                        //MMHG
                        float = (float * 0.750062).toFloat()
                    }
                }
                // Every pressure result is rounded to a whole number, so 1013 hPa in inches
                // (29.91) returns 30.
                return float.roundToInt()
            }

            else -> {
                return 0
            }
        }
    }

    /**
     * 설정된 날씨 단위 조회
     */
    fun getWeatherUnit(context: Context, unitType: Int): String {
        // Each unit type reads its own stored setting. The values are turned into strings and
        // compared against the unit name resources in the callers.
        val settingDatabase = WeatherSettingDatabase.getInstance(context)
        return when (unitType) {
            0 -> {
                //기온
                settingDatabase.getTemperatureUnit().toString()
            }

            1 -> {
                //풍속
                settingDatabase.getSpeedUnit().toString()
            }

            2 -> {
                //강수량
                settingDatabase.getLengthUnit().toString()
            }

            3 -> {
                //거리
                settingDatabase.getDistanceUnit().toString()
            }

            4 -> {
                //대기압
                settingDatabase.getAtmosphericPressureUnit().toString()
            }

            else -> {
                // Types outside 0–4 throw instead of guessing a unit, and this propagates through
                // convertWeatherUnit and convertWeatherUnitText.
                throw IllegalStateException("Unexpected value: $unitType")
            }
        }
    }


    /**
     * 화씨 사용 여부 조사
     */
    fun isFahrenheit(context: Context): Boolean {
        // Compares the current temperature setting, not a default.
        return getWeatherUnit(context, 0) == context.getString(R.string.weatherlib_unit_setting_fahrenheit)
    }

    /**
     * MetricUnit 사용 여부 조사 ( Default 정책 )
     */
    fun isMetricUnitKm(context: Context): Boolean {
        // Reads the default speed unit, not the user's current choice, and checks whether it is
        // km/h.
        return WeatherSettingDatabase.getInstance(context).getDefSpeedUnit() == context.getString(R.string.weatherlib_unit_setting_kph)
    }

    /**
     * hPa 사용 여부 조사 ( Default 정책 )
     */
    fun isHectopascal(context: Context): Boolean {
        // Reads the default pressure unit, not the user's current choice, and checks whether it is
        // hPa.
        return WeatherSettingDatabase.getInstance(context).getDefAtmosphericPressureUnit() == context.getString(R.string.weatherlib_unit_setting_hectopascal)
    }

    /**
     * Location On
     */
    fun showRequestLocationDialog(activity: Activity) {
        try {

            // Any failure while building or showing the dialog, for example a finished activity,
            // is only logged.
            val dialog = MessageDialog(activity, true)
            dialog.setMessage(activity.getString(R.string.weatherlib_dialog_request_location_on))
            dialog.setNegativeButton(activity.getString(R.string.weatherlib_dialog_btn_text2)) { v -> dismissAlertDialog(dialog, v) }
            // The positive button opens the system location settings for a result. The negative
            // button only dismisses.
            dialog.setPositiveButton(activity.getString(R.string.weatherlib_dialog_btn_text4)) { v -> openLocationSettings(activity, dialog, v) }
            dialog.show()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

    }

    /**
     * Permission
     */
    fun showRequestPermDialog(context: Context) {
        try {
            // Takes any Context, but showing a dialog needs one that can host windows, and
            // failures are caught below.
            val dialog = MessageDialog(context, true)
            dialog.setMessage(context.getString(R.string.weatherlib_dialog_request_permission))
            dialog.setNegativeButton(context.getString(R.string.weatherlib_dialog_btn_text2)) { v -> dismissPermissionDialog(dialog, v) }
            dialog.setPositiveButton(context.getString(R.string.weatherlib_dialog_btn_text4)) { v -> openAppSettings(context, dialog, v) }
            dialog.show()

            // The strict comparison logs the event only from API 30 up.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                EventLogger(context).writeLog("SHOW_APP_SETTINGS_PERMISSION", null)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

    }

    /**
     * MessageDialog Controller
     */
    private fun dismissAlertDialog(alert: MessageDialog, v: View) {
        alert.dismiss()
    }

    /**
     * MessageDialog Controller
     */
    private fun dismissPermissionDialog(alert: MessageDialog, v: View) {
        alert.dismiss()
    }

    /**
     * MessageDialog Controller
     */
    private fun openLocationSettings(activity: Activity, alert: MessageDialog, v: View) {
        // Uses the platform action string for the location settings screen, with the default
        // category so a matching activity resolves.
        val intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
        intent.addCategory("android.intent.category.DEFAULT")
        // Request code 30000 matches the one used by the location-settings resolution in
        // onLocationSettingsResult.
        activity.startActivityForResult(intent, 30000)
        alert.dismiss()
    }

    /**
     * MessageDialog Controller
     */
    private fun openAppSettings(context: Context, alert: MessageDialog, v: View) {
        // After the app settings screen opens, PlaceSearchActivity gets its isOpenAppSetting flag
        // set so it can act on its return. Other contexts only open the screen.
        CommonUtil.doOpenAppSetting(context)

        if (context is PlaceSearchActivity) {
            context.isOpenAppSetting = true
        }

        // As with the dialog itself, the click event is logged only from API 30 up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            EventLogger(context).writeLog(" CLICK_APP_SETTINGS_PERMISSION", null)
        }
        alert.dismiss()
    }

    /**
     * Reverse Bitmap
     */
    fun reverseBitmap(source: Bitmap, isVertical: Boolean): Bitmap {
        // A true isVertical negates x, which mirrors left-right. A false one negates y, which
        // flips top-bottom.
        val matrix = Matrix()
        when (isVertical) {
            true -> matrix.setScale(-1f, 1f)
            false -> matrix.setScale(1f, -1f)
        }

        // Always returns a new bitmap the same size as the source, without filtering. The source
        // is left untouched.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, false)
    }

    /**
     * API 기준 PM10, PM25 대기질 단계 판정
     */
    fun getDustGradePm10(value: Int, grade: Int, isNewAlgorithm: Boolean): Int {
        // The new algorithm bands PM10 as below 16 → 0, 16–30 → 1, 31–50 → 2, 51–100 → 3, and 101
        // and above → 4. For example, 45 gives 2.
        return when (isNewAlgorithm) {
            true -> when (value >= 16) {
                true -> when (value < 31) {
                    true -> 1
                    false -> when (value < 51) {
                        true -> 2
                        false -> when (value < 101) {
                            true -> 3
                            false -> 4
                        }
                    }
                }

                false -> 0
            }

            // The old algorithm trusts the grade supplied by the API, but forces 0 when the value
            // is below 16.
            false -> when (value >= 16) {
                true -> grade
                false -> 0
            }
        }
    }

    /**
     * API 기준 PM10, PM25 대기질 단계 판정
     */
    fun getDustGradePm25(value: Int, grade: Int, isNewAlgorithm: Boolean): Int {
        // The new algorithm bands PM2.5 as below 8 → 0, 8–15 → 1, 16–25 → 2, 26–50 → 3, and 51 and
        // above → 4. For example, 30 gives 3.
        return when (isNewAlgorithm) {
            true -> when (value >= 8) {
                true -> when (value < 16) {
                    true -> 1
                    false -> when (value < 26) {
                        true -> 2
                        false -> when (value < 51) {
                            true -> 3
                            false -> 4
                        }
                    }
                }

                false -> 0
            }

            false -> when (value >= 8) {
                // The old algorithm again passes the API grade through, unless the value is below
                // 8.
                true -> grade
                false -> 0
            }
        }
    }

    /**
     * Dust Grade
     */
    fun getDustGrade(pm10Value: Int, pm25Value: Int, pm10Grade: Int, pm25Grade: Int, isNewAlgorithm: Boolean): Int {
        // The worse of the two pollutants sets the overall grade. For example, PM10 grade 2 and
        // PM2.5 grade 3 give 3. On a caught exception the result is −1, which the text, icon and
        // colour lookups treat as an error.
        return try {
            val pm10Result = getDustGradePm10(pm10Value, pm10Grade, isNewAlgorithm)
            val pm25Result = getDustGradePm25(pm25Value, pm25Grade, isNewAlgorithm)


            when (pm10Result >= pm25Result) {
                true -> pm10Result
                false -> pm25Result
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
            -1
        }
    }

    /**
     * int Grade to String
     */
    fun getDustGradeText(context: Context, grade: Int): String {
        // Grades 0–5 map to six index labels. Anything else, including −1, gives the
        // data-exception text, which addMarker still draws with the fallback icon and colour.
        return when (grade) {
            0 -> context.getString(R.string.weatherlib_grade_graph_index1)
            1 -> context.getString(R.string.weatherlib_grade_graph_index2)
            2 -> context.getString(R.string.weatherlib_grade_graph_index3)
            3 -> context.getString(R.string.weatherlib_grade_graph_index4)
            4 -> context.getString(R.string.weatherlib_grade_graph_index5)
            5 -> context.getString(R.string.weatherlib_grade_graph_index6)
            else -> context.getString(R.string.weatherlib_data_exception_text)
        }
    }

    /**
     * 알림 배경 이미지 가공
     */
    fun getNotiImageData(context: Context, isNight: Boolean, temp: Int, sky: Int, moonIndex: Int, isThemeColor: Boolean): WeatherNotiData {
        // Builds the notification's four resource names: weather icon, background, status-bar icon
        // and status-bar temperature icon.
        val notiData = WeatherNotiData()

        // Fixed flags. Passing !isNoti makes isFassdkImageNeeded false, and isWeek selects the
        // week-icon family, in which that flag is unused anyway.
        val isNoti = true
        val isWeek = true
        var notiIconName: String? = null
        var notiBgResName: String? = null
        var statusBarIconName: String? = null
        var statusBarTempName: String? = null

        try {
            notiIconName = getSkyImageResource(context, !isNoti, isWeek, isNight, sky, moonIndex, isThemeColor)

            // Same branch-order rule as getSkyImageResource. Codes 1, 2, 4, 8, 9 and 10 match here
            // only by day and fall through to 16, 11, 12, 13, 14 and 15 at night.
            when {
                sky == 1 && !isNight -> {
                    notiBgResName = String.format("weatherlib_noti_bg_%s", "01")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "01")
                }

                sky == 2 && !isNight -> {
                    notiBgResName = String.format("weatherlib_noti_bg_%s", "01")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "02")
                }

                sky == 3 -> {
                    // Codes 3, 5, 6 and 7 at night use backgrounds named without a leading zero,
                    // for example "weatherlib_noti_bg_3_night".
                    notiBgResName = String.format("weatherlib_noti_bg_%s", if (isNight) "3_night" else "03")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "03")
                }

                sky == 4 && !isNight -> {
                    notiBgResName = String.format("weatherlib_noti_bg_%s", "04")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "04")
                }

                sky == 5 -> {
                    notiBgResName = String.format("weatherlib_noti_bg_%s", if (isNight) "5_night" else "05")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "05")
                }

                sky == 6 -> {
                    notiBgResName = String.format("weatherlib_noti_bg_%s", if (isNight) "6_night" else "06")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "06")
                }

                sky == 7 -> {
                    notiBgResName = String.format("weatherlib_noti_bg_%s", if (isNight) "7_night" else "07")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "07")
                }

                sky == 8 && !isNight -> {
                    notiBgResName = String.format("weatherlib_noti_bg_%s", "08")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "08")
                }

                sky == 9 && !isNight -> {
                    notiBgResName = String.format("weatherlib_noti_bg_%s", "09")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "09")
                }

                sky == 10 && !isNight -> {
                    notiBgResName = String.format("weatherlib_noti_bg_%s", "10")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "10")
                }

                // Codes 18–21 use their own number for both background and status icon, for
                // example "weatherlib_noti_bg_19".
                sky == 18 || sky == 19 || sky == 20 || sky == 21 -> {
                    notiBgResName = String.format("weatherlib_noti_bg_%s", sky.toString())
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", sky.toString())
                }

                // Codes 17 and 22 borrow the code 5 background, and its night variant, but share
                // the status icon for 17.
                sky == 17 || sky == 22 -> {
                    notiBgResName = String.format("weatherlib_noti_bg_%s", if (isNight) "5_night" else "05")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "17")
                }

                sky == 11 || sky == 2 -> {
                    notiBgResName = String.format("weatherlib_noti_bg_%s", "11")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "11")
                }

                sky == 12 || sky == 4 -> {
                    notiBgResName = String.format("weatherlib_noti_bg_%s", "12")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "12")
                }

                sky == 13 || sky == 8 -> {
                    notiBgResName = String.format("weatherlib_noti_bg_%s", "13")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "13")
                }

                sky == 14 || sky == 9 -> {
                    notiBgResName = String.format("weatherlib_noti_bg_%s", "14")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "14")
                }

                sky == 15 || sky == 10 -> {
                    notiBgResName = String.format("weatherlib_noti_bg_%s", "15")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "15")
                }

                // Codes 16 and 1 (reached at night) use the generic 16 background and icon. The
                // moon phase shows only in notiIconName.
                sky == 16 || sky == 1 -> {
                    notiBgResName = String.format("weatherlib_noti_bg_%s", "16")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "16")
                }

                else -> {
                    // Unknown codes fall back to the day "01" background and icon.
                    notiBgResName = String.format("weatherlib_noti_bg_%s", "01")
                    statusBarIconName = String.format("fassdk_weather_statusbar_wt%s", "01")
                }
            }

            // Negative temperatures add an "m" prefix to the absolute value. For example, −5 gives
            // "fassdk_weather_statusbar_tpm5", 0 gives "tp0" and 23 gives "tp23".
            when (temp) {
                0 -> statusBarTempName = "fassdk_weather_statusbar_tp0"
                in Int.MIN_VALUE..-1 -> statusBarTempName = "fassdk_weather_statusbar_tpm" + abs(temp)
                else -> statusBarTempName = "fassdk_weather_statusbar_tp$temp"
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } finally {
            // Runs even after a caught exception, so any names not yet built are stored as null.
            notiData.setWeatherIconResName(notiIconName)
            notiData.setWeatherBgResName(notiBgResName)
            notiData.setStatusWeatherIconResName(statusBarIconName)
            notiData.setStatusTempIconResName(statusBarTempName)
        }

        return notiData
    }

    /**
     * 스카이 코드로 날씨안내 스트링 가공
     */
    fun getWeatherStateText(context: Context, sky: Int): String {
        // Night pairs (11–15) share labels with their day codes. Code 16 and every unknown code
        // fall to the clear label.
        return when (sky) {
            1 -> context.getString(R.string.weatherlib_sky_sunny) //맑음

            2, 11 -> context.getString(R.string.weatherlib_sky_partly_cloudy) //부분흐림

            3 -> context.getString(R.string.weatherlib_sky_cloudy) //흐림

            4, 12 -> context.getString(R.string.weatherlib_sky_very_cloudy) //매우흐림

            5 -> context.getString(R.string.weatherlib_sky_rain) //비

            6 -> context.getString(R.string.weatherlib_sky_snow) //눈

            7 -> context.getString(R.string.weatherlib_sky_sleet) //진눈개비

            8, 13 -> context.getString(R.string.weatherlib_sky_clouds_rain) //구름많고 비

            9, 14 -> context.getString(R.string.weatherlib_sky_clouds_snow) //구름많고 눈

            10, 15 -> context.getString(R.string.weatherlib_sky_clouds_sleet) //구름많고 진눈개비

            17 -> context.getString(R.string.weatherlib_sky_showers) //소나기

            18 -> context.getString(R.string.weatherlib_sky_fog) //안개

            19 -> context.getString(R.string.weatherlib_sky_heat) //폭염

            20 -> context.getString(R.string.weatherlib_sky_cold) //한파

            21 -> context.getString(R.string.weatherlib_sky_strong_winds) //강풍

            22 -> context.getString(R.string.weatherlib_sky_thunderstorm) //뇌우

            else -> context.getString(R.string.weatherlib_sky_clear) //맑음 (clear night, code 16)
        }
    }

    /**
     * 강수형태 변환
     */
    fun getWeatherStateCodeKr(stateCode: Int, skyCodeKr: Int): Int {
        // Turns a precipitation-form code plus a sky code into a sky code used elsewhere in this
        // class. With sky 3, rain becomes 8, sleet 10 and snow 9. With any other sky they become
        // 5, 7 and 6. State 4 is always 17.
        return when (stateCode) {
            1 -> if (skyCodeKr == 3) 8 else 5

            2 -> if (skyCodeKr == 3) 10 else 7

            3 -> if (skyCodeKr == 3) 9 else 6

            4 -> 17

            else -> when (skyCodeKr) {
                // With no precipitation state, sky 2 stays 2, 3 maps to 4 and 4 maps to 3. Any
                // other sky gives 1.
                2 -> 2
                3 -> 4
                4 -> 3
                else -> 1
            }
        }
    }

    /**
     * 각도에 따라 풍향이미지 변환
     */
    fun getWindDrawableId(context: Context?, degree: Int, hasBg: Boolean, isBg: Boolean): Int {
        // Negative degrees return 0 straight away. Sectors use the same 22.5° buckets as
        // getWindDirectionText.
        if (degree >= 0) {
            val winPoint = ((degree + 11.25) / 22.5).toInt()

            try {
                // Reads the dark-theme flag from the app database on every call. A failure here is
                // logged and returns 0.
                val isTowerTheme = AppDatabase.getDatabase(context).isDarkTheme

                when {
                    winPoint == 0 || winPoint == 16 -> {
                        // isBg takes priority and returns the shadow variant whatever the theme.
                        if (isBg) {
                            return R.drawable.weatherlib_weather_detail_1_shadow_n
                        }

                        when {
                            // The plain arrow is used only with a background in the light theme.
                            // Without a background, or in the dark theme, the "_w" variant is
                            // used.
                            hasBg && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_1_n
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_1_n_w
                            }
                        }
                    }

                    winPoint < 4 -> {
                        if (isBg) {
                            return R.drawable.weatherlib_weather_detail_1_shadow_ne
                        }

                        when {
                            hasBg && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_1_ne
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_1_ne_w
                            }
                        }
                    }

                    winPoint == 4 -> {
                        if (isBg) {
                            return R.drawable.weatherlib_weather_detail_1_shadow_e
                        }

                        when {
                            hasBg && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_1_e
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_1_e_w
                            }
                        }
                    }

                    winPoint < 8 -> {
                        if (isBg) {
                            return R.drawable.weatherlib_weather_detail_1_shadow_se
                        }

                        when {
                            hasBg && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_1_se
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_1_se_w
                            }
                        }
                    }

                    winPoint == 8 -> {
                        if (isBg) {
                            return R.drawable.weatherlib_weather_detail_1_shadow_s
                        }

                        when {
                            hasBg && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_1_s
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_1_s_w
                            }
                        }
                    }

                    winPoint < 12 -> {
                        if (isBg) {
                            return R.drawable.weatherlib_weather_detail_1_shadow_sw
                        }

                        when {
                            hasBg && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_1_sw
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_1_sw_w
                            }
                        }
                    }

                    winPoint == 12 -> {
                        if (isBg) {
                            return R.drawable.weatherlib_weather_detail_1_shadow_w
                        }

                        when {
                            hasBg && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_1_w
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_1_w_w
                            }
                        }
                    }

                    winPoint < 16 -> {
                        if (isBg) {
                            return R.drawable.weatherlib_weather_detail_1_shadow_nw
                        }

                        when {
                            hasBg && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_1_nw
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_1_nw_w
                            }
                        }
                    }

                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }


        // Also reached for sectors above 16, for example 372° and beyond.
        return 0
    }

    /**
     * 습도 가공
     */
    fun getHumidityDrawableId(context: Context?, humidity: Int, isEmpty: Boolean, hasBg: Boolean): Int {
        // Negative humidity returns 0. Buckets are centred on multiples of ten. For example, 4
        // uses the 0 image, 67 uses 70, and 95 or more uses 100.
        if (humidity >= 0) {
            try {
                val isTowerTheme = AppDatabase.getDatabase(context).isDarkTheme

                when {
                    humidity < 5 -> {
                        // Here hasBg picks the shadow variant, and it is checked before theme or
                        // emptiness.
                        if (hasBg) {
                            return R.drawable.weatherlib_weather_detail_humidity_shadow_0
                        }

                        when {
                            // The light variant is used only when isEmpty is set in the light
                            // theme. Otherwise the standard image is used.
                            isEmpty && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_humidity_0_light
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_humidity_0
                            }
                        }
                    }

                    humidity < 15 -> {
                        if (hasBg) {
                            return R.drawable.weatherlib_weather_detail_humidity_shadow_10
                        }

                        when {
                            isEmpty && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_humidity_10_light
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_humidity_10
                            }
                        }
                    }

                    humidity < 25 -> {
                        if (hasBg) {
                            return R.drawable.weatherlib_weather_detail_humidity_shadow_20
                        }

                        when {
                            isEmpty && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_humidity_20_light
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_humidity_20
                            }
                        }
                    }

                    humidity < 35 -> {
                        if (hasBg) {
                            return R.drawable.weatherlib_weather_detail_humidity_shadow_30
                        }

                        when {
                            isEmpty && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_humidity_30_light
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_humidity_30
                            }
                        }
                    }

                    humidity < 45 -> {
                        if (hasBg) {
                            return R.drawable.weatherlib_weather_detail_humidity_shadow_40
                        }

                        when {
                            isEmpty && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_humidity_40_light
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_humidity_40
                            }
                        }
                    }

                    humidity < 55 -> {
                        if (hasBg) {
                            return R.drawable.weatherlib_weather_detail_humidity_shadow_50
                        }

                        when {
                            isEmpty && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_humidity_50_light
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_humidity_50
                            }
                        }
                    }

                    humidity < 65 -> {
                        if (hasBg) {
                            return R.drawable.weatherlib_weather_detail_humidity_shadow_60
                        }

                        when {
                            isEmpty && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_humidity_60_light
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_humidity_60
                            }
                        }
                    }

                    humidity < 75 -> {
                        if (hasBg) {
                            return R.drawable.weatherlib_weather_detail_humidity_shadow_70
                        }

                        when {
                            isEmpty && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_humidity_70_light
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_humidity_70
                            }
                        }
                    }

                    humidity < 85 -> {
                        if (hasBg) {
                            return R.drawable.weatherlib_weather_detail_humidity_shadow_80
                        }

                        when {
                            isEmpty && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_humidity_80_light
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_humidity_80
                            }
                        }
                    }

                    humidity < 95 -> {
                        if (hasBg) {
                            return R.drawable.weatherlib_weather_detail_humidity_shadow_90
                        }

                        when {
                            isEmpty && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_humidity_90_light
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_humidity_90
                            }
                        }
                    }

                    else -> {
                        if (hasBg) {
                            return R.drawable.weatherlib_weather_detail_humidity_shadow_100
                        }

                        when {
                            isEmpty && !isTowerTheme -> {
                                return R.drawable.weatherlib_weather_detail_humidity_100_light
                            }

                            else -> {
                                return R.drawable.weatherlib_weather_detail_humidity_100
                            }
                        }
                    }

                }

            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }

        // Reached for negative humidity or a caught failure.
        return 0
    }

    /**
     * 달력 기반 달 상태안내 스트링 가공
     */
    fun getMoonStateText(context: Context, calMoon: Int, isNoti: Boolean): String? {
        // Negative values return null. Values 30 and above join 0 and 1 in the first label.
        if (calMoon >= 0) {
            try {
                // Only listed day values get a named label: 0, 1 and 30 or more share one, then
                // 3–4, 8–9, 15, 21–22 and 26–27.
                if (calMoon == 0 || calMoon == 1 || calMoon >= 30) {
                    return context.getString(R.string.weatherlib_new_moon_name2)
                } else if (calMoon == 3 || calMoon == 4) {
                    return context.getString(R.string.weatherlib_new_moon_name)
                } else if (calMoon == 8 || calMoon == 9) {
                    return context.getString(R.string.weatherlib_last_moon_name)
                } else if (calMoon == 15) {
                    return context.getString(R.string.weatherlib_full_moon_name)
                } else if (calMoon == 21 || calMoon == 22) {
                    return context.getString(R.string.weatherlib_waning_moon_name)
                } else if (calMoon == 26 || calMoon == 27) {
                    return context.getString(R.string.weatherlib_dark_moon_name)
                } else if (isNoti) {
                    return context.getString(R.string.weatherlib_moon_name)
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
        return null
    }

    /**
     * 화면 크기 조회
     */
    fun getDisplayWidth(context: Context, isLandscape: Boolean): Int {
        // Width in pixels. In portrait it is the shorter side, and in landscape the side as
        // currently reported.
        return getDisplaySize(context, isLandscape, true, false)
    }

    fun getDisplayHeight(context: Context, isLandscape: Boolean): Int {
        return getDisplaySize(context, isLandscape, false, false)
    }

    /**
     * Height taken from the full window bounds, with system-bar insets kept, as the longer side in
     * portrait.
     */
    fun getDisplayFullHeight(context: Context): Int {
        return getDisplaySize(context, false, false, true)
    }

    /**
     * Computes one window dimension in pixels. isWidth chooses the axis, and isStatusBar keeps the
     * system-bar height in the height. Portrait requests take the shorter or longer side whatever
     * the current rotation.
     */
    private fun getDisplaySize(context: Context, isLandscape: Boolean, isWidth: Boolean, isStatusBar: Boolean): Int {
        val size: Int
        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = wm.currentWindowMetrics
            // Using insets while ignoring visibility measures the system bars even when they are
            // hidden, so the result stays the same when bars are toggled.
            val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars()
            )
            // Left and right bar insets, for example a side navigation bar or cutout, are removed
            // from the width in every case.
            val notchWidth = (insets.left + insets.right)
            val heightWithoutNavGap = insets.bottom + insets.top
            val width = windowMetrics.bounds.width() - notchWidth
            // When width is requested the height is left at the full bounds, so the portrait
            // min/max compares the inset-adjusted width with the full height.
            val height = when(isWidth) {
                false -> {
                    when(isStatusBar) {
                        true -> windowMetrics.bounds.height()
                        // Example: bounds of 1080×2400 with a top inset of 80 and a bottom inset
                        // of 48 give a height of 2272.
                        false -> windowMetrics.bounds.height() - heightWithoutNavGap
                    }
                }
                true -> {
                    windowMetrics.bounds.height()
                }
            }
            size = if (isLandscape) {
                when(isWidth){
                    true -> width
                    false -> height
                }
            } else {
                // Portrait forces width to be the shorter side and height the longer, so a device
                // held sideways still reports portrait values.
                if (isWidth) {
                    width.coerceAtMost(height)
                } else {
                    width.coerceAtLeast(height)
                }
            }
        } else {
            val displays = Point()
            // Before API 30, getRealSize gives the whole display including system bars, so
            // isStatusBar has no effect on this path.
            wm.defaultDisplay.getRealSize(displays)
            val displays_w = displays.x
            val displays_h = displays.y
            size = if (isLandscape) {
                when(isWidth){
                    true -> displays_w
                    false -> displays_h
                }
            } else {
                if (isWidth) {
                    displays_w.coerceAtMost(displays_h)
                } else {
                    displays_w.coerceAtLeast(displays_h)
                }
            }
        }

        return size
    }

    /**
     * Returns true as soon as any code point falls in 44032 up to but not including 55297. An
     * empty string returns false.
     */
    fun isProbablyKorean(s: String): Boolean {
        //유니코드 검사
        var codePoint: Int
        var index = 0

        while (index < s.length) {
            codePoint = s.codePointAt(index)

            if (codePoint >= 44032 && codePoint < 55297) {
                return true
            }

            // Steps by charCount so that surrogate pairs are read as one code point and not split.
            index += Character.charCount(codePoint)
        }

        return false
    }

    /**
     * The renamed JVM getter avoids clashing with the isRtl() function below, which has the same
     * JVM signature.
     */
    @get:JvmName("isRtlValue")
    val isRtl: Boolean get() = isRtl()

    fun isRtl(): Boolean {
        // Direction comes from the default locale, not from the view hierarchy or the layout
        // direction set in the manifest.
        val result = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

        if (result) {
            LogUtil.e("WeatherLibrary", "WeatherUtil > RTL")
        }
        return result
    }


    /**
     * The opposite check of isProbablyKorean: every code point must be in the same range.
     */
    fun isFullKorean(s: String): Boolean {
        var codePoint: Int
        // Only plain spaces are removed. Tabs or other whitespace fail the check.
        val input = Regex(" ").replace(s, "")

        var index = 0
        while (index < input.length) {
            codePoint = input.codePointAt(index)
            if (44032 > codePoint || codePoint >= 55297) {
                return false
            }

            index += Character.charCount(codePoint)
        }

        // An empty or all-space string returns true, because no code point fails.
        return true
    }

    /**
     * Add Outer Shadow to the ImageView
     * 섀도 추가
     */
    private fun createOuterShadow(context: Context, bitmap: Bitmap): Bitmap? {
        // Adds a blurred halo around the bitmap's opaque pixels and returns a new, larger bitmap.
        // Returns null on failure, and callers then use the original.
        try {
            val shadowSize = convertDpToPx(context, 2.0f) // Adjust this for shadow size

            val shadowPaint = Paint()
            // A 2dp blur radius with OUTER keeps only the blur outside the shape. At density 3
            // that is a 6px halo.
            shadowPaint.maskFilter = BlurMaskFilter(shadowSize.toFloat(), BlurMaskFilter.Blur.OUTER)

            val offset = IntArray(2)
            // extractAlpha writes into offset where the mask begins relative to the source
            // (negative values for an outward blur). The copy makes the alpha-only mask a mutable
            // ARGB bitmap that can be drawn on.
            val shadowBitmap = bitmap.extractAlpha(shadowPaint, offset).copy(Bitmap.Config.ARGB_8888, true)

            val shadowCanvas = Canvas(shadowBitmap)
            // Drawing the original at the negated offset puts it back at its place inside the
            // larger halo bitmap.
            shadowCanvas.drawBitmap(bitmap, (-offset[0]).toFloat(), (-offset[1]).toFloat(), null)
            return shadowBitmap
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
            return null
        }
    }

    /**
     * method : 옷차림 이미지명으로 이미지 아이디 받아오기.
     */
    fun getClothesIconId(context: Context, iconName: String): Int {
        // In the dark theme the "_dark" variant is tried first, for example
        // "weatherlib_clothes_coat_dark". If it is missing, the plain name is used. A result of 0
        // means neither name exists.
        val iconId: Int = if (AppDatabase.getDatabase(context).isDarkTheme) {
            //어두운배경화면테마정책
            val tmp = context.resources.getIdentifier(iconName + "_dark", "drawable", context.packageName)
            if (tmp == 0) {
                context.resources.getIdentifier(iconName, "drawable", context.packageName)
            } else {
                tmp
            }
        } else {
            context.resources.getIdentifier(iconName, "drawable", context.packageName)
        }

        return iconId
    }

    /**
     * method : 옷차림 영어 이름으로 한글 이름으로 받아오기.
     */
    fun getClothesName(context: Context, iconName: String): String {
        // Maps each known clothing icon name to its localised label. Unknown names give an empty
        // string.
        return when (iconName) {
            "weatherlib_clothes_cardigan" -> {
                context.getString(R.string.weatherlib_clothing_icon_cardigan)
            }

            "weatherlib_clothes_shortpadding" -> {
                context.getString(R.string.weatherlib_clothing_icon_shortpadding)
            }

            "weatherlib_clothes_longsleevedtshirt" -> {
                context.getString(R.string.weatherlib_clothing_icon_longsleevedtshirt)
            }

            "weatherlib_clothes_longpadding" -> {
                context.getString(R.string.weatherlib_clothing_icon_longpadding)
            }

            "weatherlib_clothes_undershirt" -> {
                context.getString(R.string.weatherlib_clothing_icon_undershirt)
            }

            "weatherlib_clothes_sneakers" -> {
                context.getString(R.string.weatherlib_clothing_icon_sneakers)
            }

            "weatherlib_clothes_thicksneakers" -> {
                context.getString(R.string.weatherlib_clothing_icon_thicksneakers)
            }

            "weatherlib_clothes_longpants" -> {
                context.getString(R.string.weatherlib_clothing_icon_longpants)
            }

            "weatherlib_clothes_denimpants" -> {
                context.getString(R.string.weatherlib_clothing_icon_denimpants)
            }

            "weatherlib_clothes_coat" -> {
                context.getString(R.string.weatherlib_clothing_icon_coat)
            }

            "weatherlib_clothes_knit" -> {
                context.getString(R.string.weatherlib_clothing_icon_knit)
            }

            "weatherlib_clothes_trenchcoat" -> {
                context.getString(R.string.weatherlib_clothing_icon_trenchcoat)
            }

            "weatherlib_clothes_sunglasses" -> {
                context.getString(R.string.weatherlib_clothing_icon_sunglasses)
            }

            "weatherlib_clothes_muffler" -> {
                context.getString(R.string.weatherlib_clothing_icon_muffler)
            }

            "weatherlib_clothes_umbrella" -> {
                context.getString(R.string.weatherlib_clothing_icon_umbrella)
            }

            "weatherlib_clothes_gloves" -> {
                context.getString(R.string.weatherlib_clothing_icon_gloves)
            }

            "weatherlib_clothes_sandals" -> {
                context.getString(R.string.weatherlib_clothing_icon_sandals)
            }

            "weatherlib_clothes_hoodie" -> {
                context.getString(R.string.weatherlib_clothing_icon_hoodie)
            }

            "weatherlib_clothes_jacket" -> {
                context.getString(R.string.weatherlib_clothing_icon_jacket)
            }

            "weatherlib_clothes_shortpants" -> {
                context.getString(R.string.weatherlib_clothing_icon_shortpants)
            }

            "weatherlib_clothes_turtleneck" -> {
                context.getString(R.string.weatherlib_clothing_icon_turtleneck)
            }

            "weatherlib_clothes_shortsleevedtshirt" -> {
                context.getString(R.string.weatherlib_clothing_icon_shortsleevedtshirt)
            }

            "weatherlib_clothes_lightpadding" -> {
                context.getString(R.string.weatherlib_clothing_icon_lightpadding)
            }

            "weatherlib_clothes_sweatshirt" -> {
                context.getString(R.string.weatherlib_clothing_icon_sweatshirt)
            }

            "weatherlib_clothes_hat" -> {
                context.getString(R.string.weatherlib_clothing_icon_hat)
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Icon and label both come from the same iconName, so the name must match a drawable and one
     * of the label cases for both to show.
     */
    fun setClothesIcon(context: Context, iv: ImageView, tv: TextView, iconName: String) {
        val icon = getClothesIconId(context, iconName)
        val text = getClothesName(context, iconName)

        val iconD = ContextCompat.getDrawable(context, icon)

        // The image is left unchanged when no drawable is returned. The text is always
        // overwritten, even with an empty label.
        if (iconD != null) {
            iv.setImageDrawable(iconD)
        }

        tv.text = text
    }

    //---------------------Share 기능
    fun copyFileFromBitmap(context: Context, bitmap: Bitmap?): Boolean {
        // Saves the bitmap as a PNG under Pictures/<app label> and returns whether it was written.
        // A null bitmap returns false at once.
        if (bitmap == null) return false

        try {
            val packageManager = context.packageManager
            val applicationInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // The app label becomes the folder name, so a label change sends later images to a new
            // folder.
            val appName = packageManager.getApplicationLabel(applicationInfo).toString()

            // Below API 29 the file is written straight into public external storage. From API 29
            // on it goes through MediaStore with a relative path.
            when (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                true -> {
                    var root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()

                    val dir = File(root, appName)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }

                    // Timestamped names keep repeated shares from overwriting each other, for
                    // example "weatherShare_1700000000000.png".
                    root = "$dir/weatherShare_${System.currentTimeMillis()}.png"

                    val result = File(root)

                    try {
                        val out = FileOutputStream(result)

                        // PNG ignores the quality argument. 100 is passed only because the call
                        // requires it.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.flush()
                        out.close()

                        //갤러리 갱신 코드
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        // The media-scan broadcast makes the new file show up in gallery apps on
                        // these older versions.
                        intent.setData(Uri.fromFile(result))
                        context.sendBroadcast(intent)

                    } catch (e: FileNotFoundException) {
                        LogUtil.printStackTrace(e)
                        // A file that cannot be opened returns false. Other exceptions reach the
                        // outer catch.
                        return false
                    }
                }

                false -> {
                    val contentValues = ContentValues()

                    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "weatherShare_${System.currentTimeMillis()}.png")
                    // RELATIVE_PATH puts the image in Pictures/<app label> without any storage
                    // path.
                    contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + appName)
                    contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png")

                    // A failed insert or descriptor open returns false. In that case no data is
                    // written.
                    val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues) ?: return false

                    val fileDescriptor = context.contentResolver.openFileDescriptor(uri, "w", null) ?: return false
                    // use closes both the descriptor and the stream, even if compress throws.
                    fileDescriptor.use {
                        val out = FileOutputStream(fileDescriptor.fileDescriptor)
                        out.use {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                            out.flush()
                        }
                    }

                    // Writes the same values to the row again after the data is written.
                    context.contentResolver.update(uri, contentValues, null, null)
                }
            }

        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
            return false
        }

        // Reached only when one of the two branches finished without an early false.
        return true
    }
}
