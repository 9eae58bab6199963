/*
 * Shows the device's battery state as a circular percentage gauge, a charging or remaining-time
 * line, and a bar chart of daily battery usage read from a local history database. onCreateView
 * runs a fixed setup chain. Battery updates then arrive through a callback registered with the
 * status manager and pass through onBatteryStatusChanged, which caches the status and redraws the
 * gauge and text. The chart's x values are local-day numbers, and both the data builder and the
 * today-highlight compute them with the same helper.
 */
package app.optimizer.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.BatteryManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.screen.loader.optimizer.data.BatteryStatusData
import com.lantatix.fineadscreensdk.screen.loader.optimizer.database.BatteryHistoryDB
import com.lantatix.fineadscreensdk.screen.loader.optimizer.ui.activity.OptimizerMainActivity
import com.lantatix.fineadscreensdk.screen.loader.optimizer.util.BatteryStatusManager
import com.lantatix.fineadscreensdk.screen.loader.optimizer.view.CircleProgressBar
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper
import com.lantatix.fineadscreensdk.util.TextHelper
import com.lantatix.util.CommonUtil
import com.lantatix.util.GraphicsUtil
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry

import chart.RoundedBarChartRenderer
import chart.DateAxisFormatter
import chart.UsageXAxisRenderer

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet

import dialog.UsageNoticeDialog

import com.github.mikephil.charting.formatter.ValueFormatter

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

class BatteryFragment : OptimizerBaseFragment() {

    /**
     * Null until the manager's first callback, so setupProgressBar falls back to a full level of
     * 100.
     */
    private var batteryStatus: BatteryStatusData? = null
    /**
     * Assigned only in initManagers when a context is present. onPause, onResume and
     * observeBatteryStatus all use it.
     */
    private lateinit var batteryManager: BatteryStatusManager
    private lateinit var usageNoticeDialog:UsageNoticeDialog

    private lateinit var progressBar: CircleProgressBar
    private lateinit var progressText: TextView
    private lateinit var stateText: TextView
    private lateinit var usageChart: BarChart
    private lateinit var noticeIcon: ImageView
    private lateinit var batteryCard: View

    companion object {
        val TAG: String = BatteryFragment::class.java.simpleName
        fun newInstance(): BatteryFragment {
            return BatteryFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view =
            inflater.inflate(R.layout.fassdk_optimizer_fragment_battery, container, false)

        // The order matters: initManagers must run before observeBatteryStatus, and bindViews must
        // run before every later step, because each one touches the bound views.
        updateActionBarTitle()
        initManagers()
        bindViews(view)
        setupProgressBar()
        observeBatteryStatus()
        setupChart()
        tintNoticeIcon()
        setClickListeners()

        return view
    }

    override fun onPause() {
        super.onPause()
        // Passes the fragment's pause and resume on to the shared status manager.
        batteryManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        batteryManager.onResume()
    }

    private fun updateActionBarTitle(){
        // The safe cast means the title is left unchanged when the host is any other activity.
        val activity = activity as? OptimizerMainActivity
        activity?.let {
            it.setActionBarTitle(NR.getString("fassdk_screen_category_optimization"))
        }
    }

    @SuppressLint("CutPasteId")
    private fun bindViews(view: View) {
        progressBar =
            view.findViewById(NR.id.get("cpb_optimizer_battery"))
        progressText =
            view.findViewById(NR.id.get("tv_battery_optimizer_progress"))
        stateText =
            view.findViewById(NR.id.get("tv_optimizer_battery_state"))
        usageChart = view.findViewById(NR.id.get("bc_batter_usage"));
        noticeIcon =
            view.findViewById(NR.id.get("iv_battery_usage_notice"))
        batteryCard = view.findViewById(NR.id.get("cv_optimiezr_battery"))
    }

    private fun initManagers() {
        // With no context, neither lateinit field is assigned.
        context?.let {
            batteryManager = BatteryStatusManager.getInstance(it)
            usageNoticeDialog = UsageNoticeDialog(it)
        }
    }

    /**
     * Rebuilds the chart data from the history database each time it is called. Bars are half an x
     * unit wide, and consecutive days are one unit apart, so each bar fills half its day slot.
     */
    private fun refreshChart(animate:Boolean){
        val lineDataSet = BarData(createUsageData())
        lineDataSet.barWidth = 0.5f
        usageChart.data = lineDataSet
        usageChart.notifyDataSetChanged()
        // Only animated when asked. setupChart's initial fill passes false.
        if(animate) usageChart.animateY(1000)
        val calendar: Calendar = Calendar.getInstance()
        // X values are whole local days since the epoch (local milliseconds divided by 86,400,000,
        // rounded down), the same conversion `createUsageData` uses, so this highlights today's bar
        // in data set 0.
        usageChart.highlightValue(toLocalDays(calendar), 0)
    }

    /**
     * Shifts UTC milliseconds by the zone and daylight offsets so that day boundaries fall at
     * local midnight. For example, one hour before a UTC midnight at UTC+9 gives N days plus 8
     * hours, so the result is day N; without the offset it would be N−1.
     */
    private fun toLocalDays(calendar: Calendar): Float {
        val offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)
        return TimeUnit.MILLISECONDS.toDays(calendar.timeInMillis + offset).toFloat()
    }

    private fun observeBatteryStatus() {
        // Each status the manager delivers is forwarded to onBatteryStatusChanged.
        batteryManager.observe { batteryStatus ->
            onBatteryStatusChanged(batteryStatus)
        }
    }

    private fun onBatteryStatusChanged(batteryStatus: BatteryStatusData) {
        this.batteryStatus = batteryStatus
        updateProgress(batteryStatus.batteryLevel)
        updateStateText(batteryStatus)
    }

    private fun setupChart() {
        // Without a context, the chart is neither styled nor filled.
        context?.let {
            usageChart.legend.isEnabled = false
            val description = usageChart.description
            description.text = ""
            description.isEnabled = false
            val axisLeft = usageChart.axisLeft
            val axisRight = usageChart.axisRight
            val xAxis = usageChart.xAxis

            xAxis.position = XAxis.XAxisPosition.BOTTOM;
            xAxis.textSize = 10f;
            xAxis.textColor = ContextCompat.getColor(it,R.color.libthm_theme_list_sub_text1)
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(false);
            xAxis.axisLineColor = ContextCompat.getColor(it,R.color.tnear_basic_10)
            xAxis.gridLineWidth = 0.5f
            xAxis.isGranularityEnabled = true
            // A granularity of 1 keeps x labels at whole-day steps, matching the one-per-day x
            // values that DateAxisFormatter receives.
            xAxis.granularity = 1f
            xAxis.valueFormatter = DateAxisFormatter(it)

            axisLeft.granularity = 50f
            axisLeft.textSize = 10f
            axisLeft.textColor = ContextCompat.getColor(it,R.color.libthm_theme_list_sub_text2)
            axisLeft.setDrawLabels(true)
            axisLeft.setDrawAxisLine(false)
            axisLeft.setDrawGridLines(true)
            axisLeft.gridColor = ContextCompat.getColor(it,R.color.tnear_basic_10)
            axisLeft.textSize = 10f
            // Truncates the axis value toward zero before appending the percent unit, so a value
            // of 49.8 is labelled with 49.
            axisLeft.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return TextHelper.appendPercentUnit(context,
                        value.toInt().toString()
                    ).toString()
                }
            }
            // Zero bottom space and a zero minimum make bars rise from the chart's baseline. The
            // right axis is pinned the same way and fully hidden.
            axisLeft.spaceBottom = 0f
            axisLeft.axisMinimum = 0f
            axisLeft.setLabelCount(3,true)
            axisRight.setDrawAxisLine(false)
            axisRight.setDrawGridLines(false)
            axisRight.setDrawLabels(false)
            axisRight.axisMinimum = 0f
            axisRight.spaceBottom = 0f
            usageChart.extraBottomOffset = 2f
            usageChart.description = description
            usageChart.setFitBars(true)
            usageChart.invalidate()
            usageChart.setScaleEnabled(false)
            usageChart.setDoubleTapToZoomEnabled(false)
            usageChart.setDrawBorders(false)
            // The rounded-bar renderer replaces the default one, with its corner radius converted
            // from 3 dp to pixels.
            val renderer = RoundedBarChartRenderer(usageChart, usageChart.animator, usageChart.viewPortHandler)
            renderer.setRadius(GraphicsUtil.dpToPixel(it,3.0))
            usageChart.setRenderer(renderer);
            // Uses the left-axis transformer, which matches the LEFT axis dependency that
            // createUsageData sets on the data set.
            val renderer2 = UsageXAxisRenderer(usageChart.viewPortHandler, usageChart.xAxis, usageChart.getTransformer(
                YAxis.AxisDependency.LEFT))
            usageChart.setXAxisRenderer(renderer2);
            refreshChart(false)
        }

    }

    /**
     * Builds one bar per day, ending today. getActualMaximum(DAY_OF_WEEK) is 7 for the Gregorian
     * calendar, so the first day is today minus 6. Each loop formats that day as yyyy-MM-dd, asks
     * the DAO for its usage and steps forward one day, so the seventh pass is today.
     */
    private fun createUsageData(): BarDataSet {
        val lineDataList = java.util.ArrayList<BarEntry>()

        val lastDay = Calendar.getInstance()
        val maxDays = lastDay.getActualMaximum(Calendar.DAY_OF_WEEK)
        lastDay.add(Calendar.DATE, -maxDays + 1)

        // When the fragment has no context, the list stays empty and the chart gets a data set
        // with no bars.
        context?.let {

            val locale = CommonUtil.getLocale(it)
            val sdfDate = SimpleDateFormat("yyyy-MM-dd", locale) // 형변환
            for (i in 0 until maxDays) {
                val x = toLocalDays(lastDay)
                val batteryHistoryDao =
                    BatteryHistoryDB.getInstance(it).batteryHistoryDao()
                val date = sdfDate.format(lastDay.timeInMillis)
                val batteryMAh = batteryHistoryDao.getBatteryUsage(date)

                lineDataList.add(BarEntry(x, batteryMAh.toFloat()))
                lastDay.add(Calendar.DAY_OF_MONTH, 1)
            }

        }

        val lineDataSet = BarDataSet(lineDataList, null)
        // A fixed integer color replaces the theme color when no context is available. Bars and
        // the highlight share one color.
        val versionThemeColor = if(context==null) 9291328 else ContextCompat.getColor(requireContext(),R.color.apps_theme_color)
        lineDataSet.color = versionThemeColor
        lineDataSet.highLightColor = versionThemeColor
        // Values are not drawn above the bars.
        lineDataSet.setDrawValues(false)
        lineDataSet.axisDependency = YAxis.AxisDependency.LEFT
        lineDataSet.valueFormatter = UsageAxisFormatter()
        return lineDataSet
    }

    /**
     * Formats exactly as the base ValueFormatter does.
     */
    class UsageAxisFormatter: ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return super.getFormattedValue(value)
        }
    }

    /**
     * The manager maps the level to a color value. Passing that same value as both start and end
     * makes the gauge a single color.
     */
    private fun updateProgressColor(currentBatteryValue: Int) {
        context?.let {
            val colorResId =
                BatteryStatusManager.getInstance(it)
                    .getLevelProgressColor(currentBatteryValue)
            progressBar.setProgressStartColor(colorResId)
            progressBar.setProgressEndColor(colorResId)
        }
    }

    private fun updateProgress(progress: Int) {
        progressBar.setProgress(progress)
        // Reads back the bar's stored progress rather than the argument, so the text shows
        // whatever the bar holds.
        progressText.text = TextHelper.appendPercentUnit(
            context,
            progressBar.progress.toString()
        )
        updateProgressColor(progress)
    }

    private fun setupProgressBar() {
        // A maximum of 100 lets the battery level be used directly as a percentage.
        progressBar.max = 100
        progressBar.setProgressBackgroundColor(
            ContextCompat.getColor(
                progressBar.context,
                R.color.optimizer_bg
            )
        )
        updateProgressColor(batteryStatus?.batteryLevel ?: 100)
        progressBar.style = 2
        progressBar.progressStrokeWidth =
            GraphicsUtil.dpToPixel(progressBar.context, 15.0)
        progressBar.progressBackgroundStrokeWidth =
            GraphicsUtil.dpToPixel(progressBar.context, 15.0)
    }

    private fun updateStateText(batteryStatus: BatteryStatusData) {
        val text: String
        when(batteryStatus.batteryStatus){
            // Not on charge: show the remaining battery time
            BatteryManager.BATTERY_STATUS_DISCHARGING,BatteryManager.BATTERY_STATUS_NOT_CHARGING->{
                // Empty when the fragment is detached from its context.
                text = if(context != null) batteryStatus.getBatteryTimeWithStateIfisBatteryDisCharging(context!!) else ""
            }
            else -> {
                text = if(batteryStatus.fastCharging)
                    NR.getString("fassdk_optimizer_battery_status_charging_quick")
                else
                    NR.getString("fassdk_optimizer_battery_status_charging_ac")
            }
        }
        stateText.text = text
    }

    private fun tintNoticeIcon() {
        noticeIcon.setColorFilter(0xFF69A22E.toInt())
    }

    private fun setClickListeners() {
        // Three click targets: the notice icon opens the info dialog, the battery card starts
        // optimization, and the chart opens the system usage screen.
        noticeIcon.setOnClickListener { v->showUsageNotice(v) }
        batteryCard.setOnClickListener { v -> startOptimizer(v) }
        usageChart.setOnClickListener { v -> openUsageSummary(v) }
    }

    private fun openUsageSummary(view: View){
        context?.let {

            val intent = Intent("android.intent.action.POWER_USAGE_SUMMARY")
            // The intent is launched only when some activity resolves it, which avoids an
            // ActivityNotFoundException. The analytics event is logged only after a launch.
            if(it.packageManager.resolveActivity(intent, 0) != null){
                startActivity(intent)
                FirebaseAnalyticsHelper.getInstance(context).writeLog("상세화면_클릭_배터리사용량");
            }

        }
    }

    private fun showUsageNotice(view: View){
        // Skips both showing and logging while the dialog is already visible, so repeated taps add
        // no duplicate events.
        if(usageNoticeDialog.isShowing.not()){
            usageNoticeDialog.show()
            FirebaseAnalyticsHelper.getInstance(context).writeLog("상세화면_인포_배터리사용량");
        }
    }

    private fun startOptimizer(view: View) {
        // Does nothing unless the host is OptimizerMainActivity.
        val activity = activity as? OptimizerMainActivity
        activity?.startOptimizer()
    }
}
