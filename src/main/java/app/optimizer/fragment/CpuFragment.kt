/*
 * Shows a CPU temperature reading from battery status as a scrolling line chart and a text
 * summary. The battery manager's observer only stores the latest status. A main-looper handler
 * runs a runnable that reads that status, adds small random jitter, appends a chart point,
 * animates the view and reposts itself. onCreateView must run before onResume because it assigns
 * the lateinit handler, runnable and manager that onResume uses. onPause stops the manager and
 * removes the callbacks queued on refreshHandler.
 */
package app.optimizer.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.monitor.TemperatureInfo
import app.optimizer.chart.CpuChartRenderer
import app.optimizer.dialog.TemperatureDialog

import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.screen.loader.optimizer.data.BatteryStatusData
import com.lantatix.fineadscreensdk.screen.loader.optimizer.ui.activity.OptimizerMainActivity
import com.lantatix.fineadscreensdk.screen.loader.optimizer.util.BatteryStatusManager
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper
import com.lantatix.util.GraphicsUtil
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import java.util.Locale

class CpuFragment : OptimizerBaseFragment() {

    companion object {
        val TAG: String = CpuFragment::class.java.simpleName
        val GRAPH_ANIMATION_DURATION: Long = 1300L
        /**
         * 1300 + 200 = 1500 ms, so the next reading is scheduled only after the chart's 1300 ms X
         * animation has finished.
         */
        val TIMER_DURATION: Long = GRAPH_ANIMATION_DURATION + 200L

        fun newInstance(): CpuFragment {
            return CpuFragment()
        }
    }

    private lateinit var usageNoticeView: ImageView
    private lateinit var temperatureText: TextView
    private lateinit var optimizerRequiredText: TextView
    private lateinit var temperatureStateText: TextView
    private lateinit var optimizerCard: View
    private lateinit var temperatureChart: LineChart
    private lateinit var batteryStatusManager: BatteryStatusManager
    private var batteryStatusData: BatteryStatusData? = null
    /**
     * Latest jittered reading: shown as text, passed to the dialog and plotted.
     */
    private var temperature: Float = 0.0f
    /**
     * Y value the viewport was last moved to; 0 means no reading has been plotted yet.
     */
    private var lastTemperature: Float = 0.0f
    private lateinit var refreshRunnable: Runnable
    private lateinit var refreshHandler: Handler

    /**
     * Both callbacks are empty, so selecting a point has no effect beyond the chart's own
     * highlight.
     */
    private class ChartSelectionListener : OnChartValueSelectedListener {
        override fun onValueSelected(e: Entry?, h: Highlight?) {
        }

        override fun onNothingSelected() {
        }
    }

    /**
     * Sets up a fixed 0–100 left axis with whole-number labels plus the unit, hides the X axis,
     * legend and right axis, and starts with an empty LineData so updateChartData can cast and
     * fill it.
     */
    private fun setupChart() {
        temperatureChart.setOnChartValueSelectedListener(ChartSelectionListener())
        temperatureChart.description.isEnabled = false
        temperatureChart.setTouchEnabled(true)
        temperatureChart.isDragEnabled = true
        temperatureChart.setScaleEnabled(true)
        temperatureChart.setDrawGridBackground(false)
        temperatureChart.setPinchZoom(true)
        val data = LineData()
        data.setValueTextColor(Color.BLACK)
        temperatureChart.setData(data)
        temperatureChart.legend.isEnabled = false
        val xAxis = temperatureChart.xAxis
        xAxis.textColor = Color.BLACK
        xAxis.setDrawGridLines(false)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.isEnabled = false
        xAxis.spaceMin = 0.1f
        xAxis.spaceMax = 1.5f
        val axisLeft = temperatureChart.axisLeft
        context?.let {
            axisLeft.textColor = ContextCompat.getColor(it, R.color.libthm_theme_list_sub_text2)
            axisLeft.gridColor = ContextCompat.getColor(it, R.color.tnear_basic_10)
        }
        axisLeft.axisMaximum = 100.0f
        axisLeft.axisMinimum = 0.0f
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawGridLines(true)
        axisLeft.granularity = 1.0f
        axisLeft.isGranularityEnabled = true
        axisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return String.format("%.0f", value) + getTemperatureUnit()
            }
        }
        temperatureChart.axisRight.isEnabled = false
        temperatureChart.isDragEnabled = false
        temperatureChart.isDoubleTapToZoomEnabled = false
        val animator = temperatureChart.getAnimator()
        val viewPortHandler = temperatureChart.getViewPortHandler()
        // Swaps in CpuChartRenderer, built from this chart's own animator and viewport handler.
        temperatureChart.setRenderer(CpuChartRenderer(temperatureChart, animator, viewPortHandler))
    }

    private fun updateTemperature(status: BatteryStatusData) {
        // Jitter is (random in [0,1) − 0.5) × 0.4, so ±0.2; for example, 36.0 °C becomes a value
        // between 35.8 and 36.2.
        temperature = (status.tempInCelsius + ((Math.random().toFloat() - 0.5f) * 0.4f))
    }

    private fun setupRefresh() {
        refreshHandler = Handler(Looper.getMainLooper())
        refreshRunnable = Runnable { refreshTemperature() }
    }

    /**
     * Until the observer has delivered a status, this retries every 200 ms without touching the
     * chart.
     */
    private fun refreshTemperature() {
        if (batteryStatusData != null) {
            updateTemperature(batteryStatusData!!)
            updateChartData()
        } else {
            refreshHandler.postDelayed(refreshRunnable, 200L)
        }
    }

    private fun setupClickListeners() {
        optimizerCard.setOnClickListener { onOptimizerClick(it) }
        usageNoticeView.setOnClickListener { onUsageNoticeClick(it) }
    }

    private fun onOptimizerClick(v: View?) {
        (activity as? OptimizerMainActivity)?.startOptimizer()
    }

    private fun onUsageNoticeClick(v: View?) {
        context?.let {
            TemperatureDialog(it, temperature).show()
            FirebaseAnalyticsHelper.getInstance(it).writeLog("상세화면_인포_cpu식히기")
        }
    }

    /**
     * Can be called from handler callbacks, so text updates are forced onto the UI thread.
     */
    private fun postUiUpdate() {
        activity?.runOnUiThread {
            // A fixed US locale keeps the decimal point as '.'; for example, 36.44 is shown as
            // "36.4°C".
            val texect = String.format(Locale("en", "US"), "%.1f", temperature) + getTemperatureUnit()
            temperatureText.text = texect
            context?.let {
                temperatureStateText.text = TemperatureInfo.getInstance(it).getTemperatureState(temperature)
                temperatureStateText.setTextColor(TemperatureInfo.getInstance(it).getTemperatureStateColor(temperature))
                // The "optimizer required" text shows whenever the state label is anything other
                // than the normal-temperature string.
                optimizerRequiredText.visibility = if (temperatureStateText.text != getString(R.string.fassdk_optimizer_temperature_normal)) View.VISIBLE else View.GONE
            }
        }
    }

    private fun tintUsageNotice() {
        usageNoticeView.setColorFilter(-9854418, PorterDuff.Mode.SRC_IN)
    }

    private fun updateActionBarTitle() {
        (activity as? OptimizerMainActivity)?.setActionBarTitle(NR.getString("fassdk_optimizer_menu_cpu"))
    }

    /**
     * Clears only what was posted to refreshHandler: the refresh runnable and the pending
     * scheduleChartUpdate lambda. The delayed move in scrollChart goes through a separate Handler
     * and is not affected. The catch also absorbs an uninitialized refreshHandler.
     */
    private fun stopRefresh() {
        try {
            refreshHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
        }
    }

    private fun getTemperatureUnit(): String {
        return "°C"
    }

    /**
     * Every view must be looked up here before the chart, tint and click setup use these lateinit
     * fields.
     */
    @SuppressLint("CutPasteId")
    private fun bindViews(view: View) {
        usageNoticeView = view.findViewById(NR.id.get("iv_cpu_usage_notice"))
        optimizerCard = view.findViewById(NR.id.get("cv_cpu_optimizer"))
        temperatureText = view.findViewById(NR.id.get("tv_cpu_temperature"))
        temperatureStateText = view.findViewById(NR.id.get("tv_cpu_temperature_state"))
        temperatureChart = view.findViewById(NR.id.get("lc_cpu_chart"))
        optimizerRequiredText = view.findViewById(R.id.tv_cpu_optimizer_required)
    }

    /**
     * Entries sit at x = 0..n−1, so the entry count is also the x position of the next point.
     */
    private fun updateChartData() {
        val data = temperatureChart.data as LineData
        var set = data.getDataSetByIndex(0)
        if (set == null) {
            set = createDataSet()
            data.addDataSet(set)
        }
        val count = set.entryCount.toFloat()
        val temp = temperature
        // First pass: seed points at x 0–5 and schedule a second pass 200 ms later. That pass sees
        // count 6, appends at x = 6 and starts the animated cycle.
        if (count == 0f) {
            fillChartEntries(temp, data)
            scheduleChartUpdate()
        } else {
            data.addEntry(Entry(count, temp), 0)
        }
        data.notifyDataChanged()
        temperatureChart.notifyDataSetChanged()
        // Showing at most 7 X units and 5 degrees of the 0–100 axis makes the chart scroll and
        // zoom around the newest reading.
        temperatureChart.setVisibleXRangeMaximum(7f)
        temperatureChart.setVisibleYRangeMaximum(5f, YAxis.AxisDependency.LEFT)
        // Only follow the new value when it differs noticeably from the last one
        val chartTemp = if (lastTemperature == 0f) {
            temp.also { lastTemperature = it }
        } else if (Math.abs(lastTemperature - temp) > 0.5f) {
            temp.also { lastTemperature = it }
        } else {
            lastTemperature
        }
        activity?.runOnUiThread { scrollChart(count, chartTemp) }
    }

    /**
     * The seeding pass (count 0) jumps without animation and does not repost the runnable; the
     * pending scheduleChartUpdate call drives the next step instead.
     */
    private fun scrollChart(count: Float, chartTemp: Float) {
        if (count == 0f) {
            temperatureChart.moveViewTo(count, chartTemp, YAxis.AxisDependency.LEFT)
            postUiUpdate()
        } else {
            // Later passes animate the X reveal over 1300 ms. At 650 ms they pan for another 650
            // ms, and they repost the refresh at 1500 ms, so there is one new point per cycle.
            temperatureChart.animateX(GRAPH_ANIMATION_DURATION.toInt())
            Handler(Looper.getMainLooper()).postDelayed(
                { moveChartAnimated(count, chartTemp) },
                GRAPH_ANIMATION_DURATION / 2
            )
            refreshHandler.postDelayed(refreshRunnable, TIMER_DURATION)
        }
    }

    private fun moveChartAnimated(count: Float, chartTemp: Float) {
        temperatureChart.moveViewToAnimated(count, chartTemp, YAxis.AxisDependency.LEFT, GRAPH_ANIMATION_DURATION / 2)
        postUiUpdate()
    }

    private fun scheduleChartUpdate() {
        refreshHandler.postDelayed({ updateChartData() }, 200)
    }

    /**
     * Each of the 6 seed points gets its own ±0.2 jitter around the current reading, so the first
     * view is not a flat line.
     */
    private fun fillChartEntries(temp: Float, data: LineData) {
        for (i in 0 until 6) {
            val chartTemp = temp + ((Math.random().toFloat() - 0.5f) * 0.4f)
            data.addEntry(Entry(i.toFloat(), chartTemp), 0)
        }
    }

    private fun createDataSet(): LineDataSet {
        val set = LineDataSet(null, "")
        set.axisDependency = YAxis.AxisDependency.LEFT
        set.color = NR.getColor("apps_theme_color")
        set.setCircleColor(NR.getColor("apps_theme_color"))
        set.setDrawCircleHole(false)
        set.setDrawCircles(true)
        set.setDrawFilled(true)
        set.lineWidth = GraphicsUtil.dpToPixel(context, 2.0).toFloat()
        set.circleRadius = GraphicsUtil.dpToPixel(context, 3.0).toFloat()
        // 76 of 255, so the area under the line is drawn at roughly 30% opacity.
        set.fillAlpha = 76
        set.fillColor = NR.getColor("apps_theme_color")
        set.highLightColor = NR.getColor("apps_theme_color")
        set.setDrawValues(false)
        return set
    }

    private fun initBatteryManager() {
        context?.let {
            batteryStatusManager = BatteryStatusManager.getInstance(it)
        }
    }

    /**
     * The observer only stores the status; the chart reads it on its own timer, so updates that
     * arrive between cycles overwrite each other.
     */
    private fun observeBattery() {
        batteryStatusManager.observe { status: BatteryStatusData? ->
            batteryStatusData = status
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fassdk_optimizer_fragment_cpu, container, false)
        // The manager must be assigned before observeBattery, onPause and onResume use it. It
        // stays unset if there is no context here.
        initBatteryManager()
        observeBattery()
        bindViews(view)
        updateActionBarTitle()
        tintUsageNotice()
        setupChart()
        setupRefresh()
        setupClickListeners()
        return view
    }

    override fun onPause() {
        super.onPause()
        batteryStatusManager.onPause()
        stopRefresh()
    }

    override fun onResume() {
        super.onResume()
        batteryStatusManager.onResume()
        // Posting immediately starts the first poll; refreshTemperature waits in 200 ms steps
        // until a status exists.
        refreshHandler.post(refreshRunnable)
    }
}
