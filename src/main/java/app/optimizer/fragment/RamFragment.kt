/*
 * Shows device RAM use on one screen. On each resume it reads a fresh MemoryStats and turns it
 * into a used percentage, a used/total line and a remaining line, which go into the progress bar
 * and labels. onCreateView must finish before setMemoryInfo, because setMemoryInfo writes to the
 * lateinit views that onCreateView binds. The bar's fill color depends on the current progress, so
 * coloring runs again after every update.
 */
package app.optimizer.fragment

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.monitor.MemoryStats
import app.optimizer.dialog.RamDetailDialog
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.screen.loader.optimizer.ui.activity.OptimizerMainActivity
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper
import com.lantatix.fineadscreensdk.util.TextHelper
import com.lantatix.util.GraphicsUtil

class RamFragment : OptimizerBaseFragment() {

    private lateinit var remainText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var usageText: TextView
    private lateinit var percentText: TextView
    private lateinit var optimizerButton: View
    private lateinit var noticeIcon: ImageView

    @SuppressLint("CutPasteId")
    private fun bindViews(view: View) {
        remainText = view.findViewById(NR.id.get("tv_ram_remain"))
        progressBar = view.findViewById(NR.id.get("pb_ram"))
        usageText = view.findViewById(NR.id.get("tv_ram_usage"))
        optimizerButton = view.findViewById(NR.id.get("cv_ram_optimizer"))
        percentText = view.findViewById(NR.id.get("tv_ram_percent"))
        noticeIcon = view.findViewById(NR.id.get("iv_ram_usage_notice"))
    }

    private fun bindClickListeners() {
        optimizerButton.setOnClickListener { view -> openOptimizer(view) }
        noticeIcon.setOnClickListener { view -> showRamDetailDialog(view) }
    }

    /**
     * Does nothing when the host activity is not OptimizerMainActivity.
     */
    private fun openOptimizer(view: View) {
        (activity as? OptimizerMainActivity)?.startOptimizer()
    }

    private fun showRamDetailDialog(view: View) {
        val context = context
        if (context != null) {
            // This is the last value written by setMemoryInfo, so the dialog shows the same
            // percentage as the bar.
            val currentPercent = progressBar.progress
            val detailDialog = RamDetailDialog(context, currentPercent)
            detailDialog.show()

            FirebaseAnalyticsHelper.getInstance(context)
                .writeLog("\uc0c1\uc138\ud654\uba74_\uc778\ud3ec_ram")
        }
    }

    private fun applyProgressColors() {
        val context = context
        if (context != null) {
            val backgroundColor = ContextCompat.getColor(context, R.color.optimizer_bg)
            // A progress of 80 or more switches the fill from the theme color to a fixed color.
            // This runs from onCreateView and again from setMemoryInfo, so the test reads the
            // progress last set.
            val fillColor = if (progressBar.progress < 80) {
                ContextCompat.getColor(context, R.color.apps_theme_color)
            } else {
                -1031363
            }

            // Each layer is type-checked, so a progress drawable that is not a LayerDrawable with
            // a GradientDrawable background keeps its own look.
            val drawable = progressBar.progressDrawable
            if (drawable is LayerDrawable) {
                val layer = drawable
                val backgroundDrawable = layer.findDrawableByLayerId(android.R.id.background)
                if (backgroundDrawable is GradientDrawable) {
                    backgroundDrawable.setColor(backgroundColor)
                    val stroke = GraphicsUtil.dpToPixel(context, 0.5)
                    val strokeColor = ContextCompat.getColor(context, R.color.tnear_basic_10)
                    backgroundDrawable.setStroke(stroke, strokeColor)
                }

                val progressDrawable = layer.findDrawableByLayerId(android.R.id.progress)
                if (progressDrawable is ScaleDrawable) {
                    // If the inner drawable is not a GradientDrawable, the cast fails and the
                    // catch leaves the fill color unchanged.
                    try {
                        ((progressDrawable.drawable) as GradientDrawable).setColor(fillColor)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    private fun tintNoticeIcon() {
        noticeIcon.setColorFilter(-9854418, PorterDuff.Mode.SRC_IN)
    }

    private fun setActionBarTitle() {
        (activity as? OptimizerMainActivity)?.setActionBarTitle(
            NR.getString("fassdk_optimizer_ram")
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fassdk_optimizer_fragment_ram, container, false)
        setActionBarTitle()
        // Must run before the three calls below, because they read the lateinit views this
        // assigns; NR is already set by onAttach.
        bindViews(view)
        applyProgressColors()
        bindClickListeners()
        tintNoticeIcon()
        return view
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here, not at creation, means the figures are re-read each time the screen
        // comes back.
        setMemoryInfo()
    }

    /**
     * Public, but it requires the views bound in onCreateView; without a context it returns with
     * nothing changed.
     */
    fun setMemoryInfo() {
        val context = context
        if (context != null) {
            val memoryStats = MemoryStats(context)
            // For example, 3000 used of 4000 total gives 75, and 3190 of 4000 gives 79 once the
            // fraction is dropped, which stays under the color threshold of 80.
            val usingPercent = (memoryStats.getUsingMemory() * 100 / memoryStats.getTotalMemory()).toInt()

            // The local names shadow the label fields, which is why the writes below use
            // this@RamFragment.
            val percentText = "${TextHelper.appendPercentUnit(context, usingPercent.toString())} ${getString(R.string.fassdk_optimizer_using)}"

            val usedMemory = memoryStats.getUsingMemoryToString()
            // drop the unit letters, keep the amount
            val usedMemoryCharsOnly = usedMemory.replace(Regex("[a-zA-Z]"), "")
            // For example, a used value of 3.2GB appears as 3.2 in front of the full total string.
            val usageText = "$usedMemoryCharsOnly / ${memoryStats.getTotalMemoryToString()} ${NR.getString("fassdk_optimizer_use")}"

            val remainMemory = memoryStats.getAvailableMemoryToString()
            val remainText = "$remainMemory ${NR.getString("fassdk_optimizer_battery_remain")}"

            this@RamFragment.percentText.text = percentText
            // Must come before the recoloring below; swapping the two would color the bar by the
            // previous reading.
            progressBar.setProgress(usingPercent)
            applyProgressColors()
            this@RamFragment.remainText.text = remainText
            this@RamFragment.usageText.text = usageText
        }
    }

    companion object {
        val TAG: String = RamFragment::class.java.simpleName

        /**
         * Takes no arguments and returns a new fragment on each call.
         */
        fun newInstance(): RamFragment {
            return RamFragment()
        }
    }
}
