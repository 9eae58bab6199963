/*
 * Builds a share dialog that captures an image of the host activity, runs it through ImageCapture
 * and then offers to save or share the result. The constructor picks a capture path based on the
 * host type. A ScreenActivity supplies a ready bitmap. For a WeatherContentsActivity, the root
 * view is captured with PixelCopy on API 26 and above, and by drawing the view into a bitmap after
 * the activity's snapshot callback below that level. Each path ends in requestCapture, whose
 * listener stores the URI in shareUri and shows it in ivBgView. Save and share do their work only
 * once shareUri is set.
 */
package app.weather.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import androidx.annotation.RequiresApi
import app.ui.callback.SnapshotReadyListener
import app.util.EventLogger
import app.util.ToastHelper
import app.weather.ImageCapture
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.activity.ScreenActivity
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import com.valdavia.weatherlibrary.activity.WeatherContentsActivity
import weather.view.binding.WeatherShareBinding

class WeatherShareDialog(context: Context, darkMode: Boolean) : WeatherDialog(context, R.style.WeatherTheme_LightMode, R.style.WeatherTheme_DarkMode, darkMode) {
    /**
     * Holds the raw capture only until ImageCapture reports a result; after that it is recycled
     * and set to null.
     */
    private var snapshot: Bitmap? = null
    private var shareUri: Uri? = null
    /**
     * Selects which event names are logged on save and share, and is passed to
     * ImageCapture.captureTask.
     */
    private var fromScreenActivity = false
    /**
     * Stays 0 unless the host is a WeatherContentsActivity; its value is forwarded to captureTask.
     */
    private var currentBg = 0

    val binding: WeatherShareBinding = WeatherShareBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)

        binding.btnClose.setOnClickListener { onCloseClicked(it) }
        binding.btnSave.setOnClickListener { onSaveClicked(context, it) }
        binding.btnShare.setOnClickListener { onShareClicked(context, it) }

        // For any other host type nothing is captured, so shareUri stays null. Save then only
        // hides the progress indicator, and share only dismisses the dialog.
        if (activity is ScreenActivity) {
            fromScreenActivity = true
            try {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ captureScreenSnapshot() }, 200)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        } else if (activity is WeatherContentsActivity) {
            fromScreenActivity = false
            try {
                currentBg = (activity as WeatherContentsActivity).currentBg
                // API 26 and above copies the window directly. Below that level the view is drawn
                // only after the activity reports that its snapshot is ready.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Handler(Looper.getMainLooper()).postDelayed({ captureWeatherRootView() }, 200)
                } else {
                    (activity as WeatherContentsActivity).snapshotReady(object : SnapshotReadyListener {
                        override fun onSnapshotReady() {
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({ captureWeatherRootView() }, 200)
                        }
                    })
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onSaveClicked(context: Context, view: View) {
        // The progress indicator is shown first and the save is posted 200 ms later on the main
        // looper, so the indicator can be drawn before the copy runs on that thread.
        binding.weatherProgress.showProgress()
        Handler(Looper.getMainLooper()).postDelayed({ saveSnapshotToFile(context) }, 200)
    }

    private fun onShareClicked(context: Context, view: View) {
        try {
            val uri = shareUri
            // With no URI yet, no intent is sent, but the finally block below still closes the
            // dialog.
            if (uri != null) {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                // The MIME type is taken from the content resolver for the captured URI, so the
                // chooser offers apps that accept that type.
                sendIntent.type = context.contentResolver.getType(uri)
                context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.weatherlib_share_dialog_title)))
                if (fromScreenActivity) {
                    EventLogger(context).writeLog("WEATHER_SHARE_SCREEN_SHARE", null)
                } else {
                    EventLogger(context).writeLog("WEATHER_SHARE_DETAIL_SHARE", null)
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } finally {
            // Runs after a successful share, a missing URI or an exception alike.
            dismiss()
        }
    }

    private fun captureScreenSnapshot() {
        snapshot = (activity as ScreenActivity).screenSnapshot
        requestCapture()
    }

    private fun captureWeatherRootView() {
        captureView(activity as WeatherContentsActivity, (activity as WeatherContentsActivity).rootView)
    }

    private fun saveSnapshotToFile(context: Context) {
        // Every branch hides the progress indicator that onSaveClicked showed.
        if (shareUri != null) {
            try {
                // Saves the image currently shown in ivBgView, which was loaded from shareUri,
                // because the raw snapshot has already been recycled by then.
                val bitmapDrawable = binding.ivBgView.drawable as BitmapDrawable
                // The toast and the event log appear only when the copy reports success.
                if (mWeatherUtil.copyFileFromBitmap(context, bitmapDrawable.bitmap)) {
                    ToastHelper(context).showToast(R.string.weatherlib_share_snapshot_toast_msg)
                    if (fromScreenActivity) {
                        EventLogger(context).writeLog("WEATHER_SHARE_SCREEN_SAVE", null)
                    } else {
                        EventLogger(context).writeLog("WEATHER_SHARE_DETAIL_SAVE", null)
                    }
                }
                binding.weatherProgress.hideProgress()
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
                binding.weatherProgress.hideProgress()
            }
        } else {
            binding.weatherProgress.hideProgress()
        }
    }

    private fun requestCapture() {
        // The result listener is registered through a companion setter after the task is started.
        // onResult is what moves the dialog from capturing to ready.
        ImageCapture.captureTask(context, snapshot!!, fromScreenActivity, currentBg)
        ImageCapture.setCaptureResultListener(object : ImageCapture.Companion.ResultListener {
            override fun onResult(uri: Uri) {
                shareUri = uri
                binding.ivBgView.setImageURI(shareUri)

                // Once the image is loaded from the URI, the raw bitmap is no longer needed;
                // clearing the field stops it from being reused after recycling.
                snapshot?.recycle()
                snapshot = null

                binding.weatherProgress.hideProgress()
            }
        })
    }

    private fun captureView(activity: Activity, view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val window = activity.window
            // The bitmap is sized to the full display because the window copy includes the system
            // bars, which onPixelCopyResult crops off.
            val snapshotWidth = mWeatherUtil.getDisplayWidth(context, false)
            val snapshotHeight = mWeatherUtil.getDisplayFullHeight(context)
            val bitmap = Bitmap.createBitmap(snapshotWidth, snapshotHeight, Bitmap.Config.ARGB_8888)
            snapshot = bitmap
            if (bitmap != null) {
                try {
                    // The result callback runs on the main looper, so it can touch the dialog's
                    // views.
                    PixelCopy.request(window, bitmap, { onPixelCopyResult(bitmap, it) }, Handler(Looper.getMainLooper()))
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }
        } else {
            // Below API 26 the bitmap has the view's own size and holds no system bars, so capture
            // is requested immediately with no cropping.
            snapshot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            if (snapshot != null) {
                // Clearing focus and the pressed state before drawing keeps focus or press
                // highlights out of the snapshot.
                view.clearFocus()
                view.isPressed = false

                val canvas = Canvas(snapshot!!)
                view.invalidate()
                view.draw(canvas)
                requestCapture()
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun onPixelCopyResult(original: Bitmap, result: Int) {
        // Any result other than success leaves shareUri null, so save and share do nothing.
        if (result == PixelCopy.SUCCESS) {
            val res = context.resources
            val statusBarHeight = GraphicsUtil.getStatusBarHeight(context)
            // The navigation bar height is subtracted only when the system resource
            // config_showNavigationBar is true; otherwise it counts as 0.
            val resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android")
            val navBarHeight: Int = if (res.getBoolean(resourceId)) GraphicsUtil.getNavigationBarHeight(context, Configuration.ORIENTATION_PORTRAIT) else 0
            // Cut the status bar and the navigation bar out of the window copy
            var crappedSnapshot = original
            // Example: a 1080x2400 copy with a 63 px status bar and a 126 px navigation bar is
            // first cut to 1080x2337 starting at y=63, then to 1080x2211 starting at the top.
            if (statusBarHeight > 0) {
                crappedSnapshot = Bitmap.createBitmap(original, 0, statusBarHeight,
                    original.width, original.height - statusBarHeight)
            }
            if (navBarHeight > 0) {
                crappedSnapshot = Bitmap.createBitmap(crappedSnapshot, 0, 0,
                    crappedSnapshot.width, crappedSnapshot.height - navBarHeight)
            }
            snapshot = crappedSnapshot
            requestCapture()
        }
    }
}
