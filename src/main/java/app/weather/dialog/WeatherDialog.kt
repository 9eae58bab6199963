/*
 * A base dialog that reads the stored dark-theme and lock settings at construction and applies the
 * matching theme overlay before any layout is inflated. onCreate then replaces the window
 * attributes: an 80% dim, show-over-lockscreen unless the system lock takes precedence, and an
 * overlay window type when lock mode is on. setContentView(View) posts the custom-font pass and
 * wires two optional views. Taps on the contents view are absorbed, and taps on the outer layout
 * cancel the dialog. It also offers banner-ad loading and a lookup of the hosting Activity.
 */
package app.weather.dialog

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import app.util.WeatherUtil
import com.lantatix.finead.util.FineADManager
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.api.ScreenAPI
import com.lantatix.fineadscreensdk.config.font.FineFontManager
import com.lantatix.util.CommonUtil
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import com.ralvarel.english.db.AppDatabase

/**
 * When ignoreLockScreen is true, mIsLockEnable stays false and no overlay window type is set.
 */
open class WeatherDialog(context: Context, lightThemeRes: Int, darkThemeRes: Int, ignoreLockScreen: Boolean) : AppCompatDialog(context, R.style.WeatherTheme_DialogTheme) {

    val userDB: AppDatabase
    val mWeatherUtil: WeatherUtil
    var mCustomTypeface: Typeface? = null
    /**
     * 로컬용 커스텀 폰트설정을 사용할지 여부
     */
    var mIsFontEnable: Boolean = true

    /**
     * 다크테마 여부
     */
    var isDarkTheme = false

    /**
     * 락스크린 여부
     */
    var mIsLockEnable = false

    init {
        userDB = AppDatabase.getDatabase(context)
        mWeatherUtil = WeatherUtil.getInstance()
        isDarkTheme = userDB.isDarkTheme
        if(!ignoreLockScreen)
            mIsLockEnable = userDB.isLockEnable
        // force=true lets the chosen style override the dialog theme's attributes; it must run
        // before inflation so views resolve the chosen colors.
        getContext().theme.applyStyle(if (isDarkTheme) darkThemeRes else lightThemeRes, true)
    }

    private fun applyTypeface(dialog: WeatherDialog, view: View) {
        // When fonts are disabled, mCustomTypeface keeps its previous value, which may be null;
        // setFontEnable must be called before the posted pass runs.
        if (!mIsFontEnable) return
        try {
            mCustomTypeface = FineFontManager.getInstance(dialog.context).currentTypface
            if (mCustomTypeface != null) {
                GraphicsUtil.setTypepace(view, mCustomTypeface)
            } else {
                // After a successful pass, mCustomTypeface is never null, so code reading it can
                // use it directly.
                mCustomTypeface = Typeface.DEFAULT
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun onContentClick(view: View) {

    }

    private fun dismissOnOutsideClick(dialog: WeatherDialog, view: View) {
        // cancel() runs any cancel listener and then dismisses.
        dialog.cancel()
    }

    fun loadAD() {
        // 광고제거 버전이 아닌경우
        if (!ScreenAPI.getInstance(context).isFullVersion) {
            FineADManager.Builder(this)
                .showAd(true)
                .loadBannerAd(true, 1)
                .setBannerRadius(10f)
                .build()
        }
    }

    /**
     * The JvmName renames the property's JVM getter so it does not clash with the getActivity()
     * function below.
     */
    @get:JvmName("activityValue")
    val activity: Activity? get() = getActivity()

    /**
     * Unwraps at most one ContextWrapper level: an Activity wrapped once is returned, and deeper
     * nesting gives null.
     */
    fun getActivity(): Activity? {
        return when (context) {
            is Activity -> {
                context as Activity
            }
            is ContextWrapper -> {
                (context as ContextWrapper).baseContext as? Activity
            }
            else -> {
                null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A fresh LayoutParams, not a copy, so the whole window gets its defaults (full-screen
        // size) plus the flags set here.
        var layoutParams = WindowManager.LayoutParams()
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        layoutParams.dimAmount = 0.8f

        try {
            // FLAG_SHOW_WHEN_LOCKED is added only when the system lock is not set to take
            // precedence.
            if(!userDB.isSystemLockFirst){
                layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            }

            if (mIsLockEnable) {
                layoutParams.type = CommonUtil.getSystemOverlayWindowType(context)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        var window: Window? = getWindow()
        if (window != null) {
            window.attributes = layoutParams
        }
        // Back key and cancel() both close the dialog.
        setCancelable(true)

    }

    /**
     * Only this View overload installs the font pass and the click handlers; the layout-resource
     * overload does not.
     */
    override fun setContentView(view: View) {
        super.setContentView(view)

        // font setting
        view.post(object: Runnable {
            override fun run() {
                applyTypeface(this@WeatherDialog, view)
            }
        })

        // content 배경 영역 클릭 시 dialog 미종료함. 컨텐츠 영역 클릭 처리를 하기 위함.
        try {
            // The view is optional; findViewById returns null when the layout lacks it, and the
            // safe call then skips the handler.
            val contentLayout = view.findViewById<View>(R.id.dialog_contents)
            // Consuming the tap here keeps it from reaching the outer layout, so tapping the
            // contents does not close the dialog.
            contentLayout?.setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View) {
                    onContentClick(view)
                }
            })
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        // 외곽부분 클릭 시 팝업창 종료
        try {
            val outsideLayout = view.findViewById<View>(R.id.dialog_outside_layout)
            outsideLayout?.setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View) {
                    dismissOnOutsideClick(this@WeatherDialog, view)
                }
            })
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

    }

    fun setFontEnable(fontEnable: Boolean) {
        this.mIsFontEnable = fontEnable
    }

}
