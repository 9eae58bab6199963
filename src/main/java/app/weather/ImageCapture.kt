/*
 * Stamps a share mark and the navigation title onto a bitmap, stores the result and passes its Uri
 * to the shared result listener. The drawing goes onto the caller's bitmap in place, either
 * straight over its bottom edge or onto a bgColor strip pasted there, and the mark-and-text block
 * is centred horizontally. From API M the image is written as a PNG to the app cache and exposed
 * through FileProvider; on older releases it is inserted into MediaStore. Any exception is only
 * logged.
 */
package app.weather

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.util.WeatherUtil
import com.lantatix.fineadscreensdk.R
import com.lantatix.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

class ImageCapture {
    companion object {
        /**
         * Must be set through setCaptureResultListener before captureTask runs. Reading it unset
         * throws inside the try, so the capture ends with only a log entry.
         */
        lateinit var resultListener: ResultListener

        fun captureTask(
            context: Context,
            bitmap: Bitmap,
            markAtRight: Boolean,
            bgColor: Int
        ) {
            // Uses the Main dispatcher, so the drawing, the PNG compression, the file write and
            // the listener call all run on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                val util = WeatherUtil.getInstance()

                try {
                    // The cast throws if the resource is not a BitmapDrawable; that exception is
                    // caught and logged below.
                    val markBitmap =
                        (ContextCompat.getDrawable(context, R.drawable.weatherlib_share_mark) as BitmapDrawable).bitmap
                    val text = context.resources.getString(R.string.weatherlib_nav_title)
                    val bounds = Rect()
                    val paint = Paint().apply {
                        isAntiAlias = true
                        textSize = util.convertDpToPx(context, 20f).toFloat()
                        color = Color.WHITE
                        getTextBounds(text, 0, text.length, bounds)
                        typeface = Typeface.DEFAULT_BOLD
                    }
                    // The Canvas draws into the passed bitmap itself, so the caller's bitmap is
                    // changed. An immutable bitmap makes this throw, and the capture is abandoned.
                    val canvas = Canvas(bitmap)
                    val markSize = 42f
                    // The block width is the markSize slot plus the measured text width. The text
                    // starts right after that slot.
                    val textWidth = util.convertDpToPxF(context, markSize) + bounds.width()
                    // Centres the block. With a 1080 px bitmap and a 300 px block, paddingX is 540
                    // - 150 = 390.
                    val paddingX =
                        bitmap.width.toFloat() / 2f - textWidth.toFloat() / 2f

                    if (markAtRight) {
                        // Places the mark markSize + 10 dp above the bottom edge, over the
                        // existing picture. For example, a height of 1920 at 3 px per dp gives
                        // 1920 - 156 = 1764.
                        val paddingY = bitmap.height.toFloat() -
                                util.convertDpToPxF(context, markSize + 10f)
                        canvas.drawBitmap(markBitmap, paddingX, paddingY, Paint())

                        // drawText takes y as the baseline, so the text baseline sits 23 dp below
                        // the top of the mark. toInt drops the fraction so the baseline lands on a
                        // whole pixel.
                        val textPaddingY = paddingY +
                                util.convertDpToPxF(context, 23f)
                        canvas.drawText(
                            text, paddingX + util.convertDpToPxF(context, markSize),
                            textPaddingY.toInt().toFloat(), paint
                        )
                    } else {
                        // In this branch a separate 50 dp strip is filled with bgColor. The mark
                        // and text are drawn on it 9 dp from its top, and the strip is then pasted
                        // over the bottom of the bitmap.
                        val captureHeight = util.convertDpToPx(context, 50f)
                        val captureBitmap = Bitmap.createBitmap(
                            bitmap.width, captureHeight,
                            Bitmap.Config.ARGB_8888
                        )
                        val canvasCapture = Canvas(captureBitmap)
                        canvasCapture.drawColor(bgColor)
                        val paddingY = util.convertDpToPxF(context, 9f)
                        canvasCapture.drawBitmap(markBitmap, paddingX, paddingY, Paint())

                        val textPaddingY = paddingY +
                                util.convertDpToPxF(context, 23f)
                        canvasCapture.drawText(
                            text, paddingX + util.convertDpToPxF(context, markSize),
                            textPaddingY.toInt().toFloat(), paint
                        )
                        // The strip's top is at height - captureHeight, so it covers exactly the
                        // last captureHeight rows.
                        canvas.drawBitmap(
                            captureBitmap, 0f,
                            (bitmap.height.toFloat() - captureHeight.toFloat()),
                            Paint()
                        )
                    }

                    val path: Uri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Every capture overwrites the same images/captureImage.png, so a Uri from
                        // an earlier call now shows the newest image.
                        val imagePath = File(context.cacheDir, "images")
                        imagePath.mkdirs()
                        val fos = FileOutputStream("$imagePath/captureImage.png")
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        fos.close()
                        val newFile = File(context.cacheDir, "images")
                        val imageFile = File(newFile, "captureImage.png")
                        // getUriForFile throws if no provider with the packageName +
                        // ".fileprovider" authority covers this cache path; the catch below only
                        // logs that.
                        path = FileProvider.getUriForFile(
                            context,
                            context.packageName + ".fileprovider",
                            imageFile
                        )
                    } else {
                        try {
                            // Failures while preparing DCIM/Camera are logged and ignored, and
                            // insertImage still runs.
                            val extStorageDir = Environment.getExternalStorageDirectory()
                            if (extStorageDir != null) {
                                val externalDcim = File(extStorageDir, "DCIM/Camera")
                                if (!externalDcim.exists()) {
                                    externalDcim.mkdirs()
                                }
                            }
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }

                        path = Uri.parse(
                            MediaStore.Images.Media.insertImage(
                                context.contentResolver,
                                bitmap,
                                null,
                                null
                            )
                        )
                    }
                    // Reached only when every step has succeeded. On any exception the listener is
                    // never called.
                    resultListener.onResult(path)
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }
        }

        fun setCaptureResultListener(listener: ResultListener) {
            resultListener = listener
        }

        interface ResultListener {
            fun onResult(resultUri: Uri)
        }
    }
}
