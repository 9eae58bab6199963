/*
 * Shows device storage use with the same pattern as the RAM screen. Each resume builds a
 * StorageInfo and writes the used percentage, the used/total line and the free line into the
 * labels and the progress bar. onCreateView sets the title, binds the views and wires both clicks
 * before any refresh, because the refresh writes to those lateinit views. The notice icon opens a
 * detail dialog, and the info container opens the system list of all apps when some activity can
 * handle that request.
 */
package app.optimizer.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.monitor.StorageInfo
import app.optimizer.dialog.StorageDetailDialog
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.screen.loader.optimizer.data.StorageInfoData
import com.lantatix.fineadscreensdk.screen.loader.optimizer.ui.activity.OptimizerMainActivity
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper
import com.lantatix.fineadscreensdk.util.TextHelper
import com.lantatix.util.GraphicsUtil
import java.util.ArrayList

class StorageFragment : OptimizerBaseFragment() {

    private lateinit var remainText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var percentText: TextView
    private lateinit var usageText: TextView
    private lateinit var infoContainer: ViewGroup
    private lateinit var noticeIcon: ImageView
    private val storageItems: MutableList<StorageInfoData> = ArrayList()

    @SuppressLint("CutPasteId")
    private fun bindViews(view: View) {
        remainText = view.findViewById(NR.id.get("tv_storage_remain"))
        progressBar = view.findViewById(NR.id.get("pb_storage"))
        percentText = view.findViewById(NR.id.get("tv_storage_percent"))
        usageText = view.findViewById(NR.id.get("tv_storage_usage"))
        infoContainer = view.findViewById(NR.id.get("storageInfoContainer"))
        // Looked up through the package R directly, while the other views here go through NR.
        noticeIcon = view.findViewById(R.id.iv_storage_notice)
    }

    private fun bindNoticeClick() {
        noticeIcon.setColorFilter(-9854418, PorterDuff.Mode.SRC_IN)
        noticeIcon.setOnClickListener { view -> openStorageDetail(view) }
    }

    private fun openStorageDetail(view: View) {
        val context = context
        if (context != null) {
            // Unlike the RAM dialog, this one receives only the context and no percentage.
            val detailDialog = StorageDetailDialog(context)
            detailDialog.show()

            // The event is logged only after the dialog is shown, and only when a context exists.
            FirebaseAnalyticsHelper.getInstance(context)
                .writeLog("\uc0c1\uc138\ud654\uba74_\uc778\ud3ec_\uc800\uc7a5\uacf5\uac04")
        }
    }

    private fun applyProgressColors() {
        val context = context
        if (context != null) {
            val backgroundColor = ContextCompat.getColor(context, R.color.optimizer_bg)
            // This is the theme color whatever the usage, so there is no threshold test and
            // coloring runs only once, at creation.
            val fillColor = ContextCompat.getColor(context, R.color.apps_theme_color)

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
                    // catch leaves the fill unchanged.
                    try {
                        ((progressDrawable.drawable) as GradientDrawable).setColor(fillColor)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    private fun updateStorageInfo() {
        val context = context
        if (context != null) {
            val storageInfo = StorageInfo(context)
            // The integer goes unchanged into both the label and the bar; for example, 42 shows in
            // the percent text and sets the progress to 42.
            val usagePercent = storageInfo.getUsingSpacePercentToInt()

            val percentText = "${TextHelper.appendPercentUnit(context, usagePercent.toString())} ${getString(R.string.fassdk_optimizer_using)}"
            // Used space comes without a unit and the total comes with one, so the line reads like
            // the RAM screen's used/total text.
            val usageText = "${storageInfo.getUsingSpaceToStringWithoutUnit()} / ${storageInfo.getTotalSpaceToString()} ${getString(R.string.fassdk_optimizer_use)}"
            val remainText = "${storageInfo.getFreeSpaceToString()} ${getString(R.string.fassdk_optimizer_battery_remain)}"

            // The qualifier is needed because the locals above shadow the label fields.
            this@StorageFragment.percentText.text = percentText
            this@StorageFragment.remainText.text = remainText
            this@StorageFragment.usageText.text = usageText
            // The fill color does not depend on progress here, so the order of these writes does
            // not affect the display.
            progressBar.progress = usagePercent
        }
    }

    private fun setActionBarTitle() {
        (activity as? OptimizerMainActivity)?.setActionBarTitle(
            NR.getString("fassdk_optimizer_storage_space")
        )
    }

    private fun bindInfoClick() {
        infoContainer.setOnClickListener { view -> openAppSettings(view) }
    }

    private fun openAppSettings(view: View) {
        val context = context
        if (context != null) {
            val intent = Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS)
            // Checking for a handler first means startActivity is not called when no activity
            // matches the intent, and nothing is logged in that case.
            val canHandle = context.packageManager.resolveActivity(intent, 0) != null
            if (canHandle) {
                startActivity(intent)
                FirebaseAnalyticsHelper.getInstance(context)
                    .writeLog("\uc0c1\uc138\ud654\uba74_\ud074\ub9ad_\uc800\uc7a5\uacf5\uac04")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fassdk_optimizer_fragment_storage, container, false)
        setActionBarTitle()
        // Must run before the calls below, which use the views it binds.
        bindViews(view)
        bindNoticeClick()
        applyProgressColors()
        bindInfoClick()
        return view
    }

    override fun onResume() {
        super.onResume()
        // The first values appear only once the fragment resumes, and they are re-read on each
        // later resume.
        updateStorageInfo()
    }

    companion object {
        val TAG: String = StorageFragment::class.java.simpleName

        fun newInstance(): StorageFragment {
            return StorageFragment()
        }
    }
}
