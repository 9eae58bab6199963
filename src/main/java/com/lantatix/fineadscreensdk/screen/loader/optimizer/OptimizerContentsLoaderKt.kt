/*
 * Drives a lock-screen battery optimizer panel: it inflates the screen, styles a battery ring, a
 * temperature step bar and storage and memory bars, then redraws them each time the battery status
 * manager delivers data. setView or setPreview must run first, because both create the binding and
 * the rolling adapter that every later call uses. After that, onResume and onPause start and stop
 * data delivery, the rolling status text and onboarding. Battery data flows from
 * observeBatteryData through onBatteryDataChanged into the update methods. Ad state moves between
 * shouldShowBannerAd, wideBannerShown and the ad container, and one onboarding sequence is kept in
 * the companion object, shared by every instance.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer

import adapter.BatteryStateAdapter
import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.bumptech.glide.Glide
import com.lantatix.finead.FineADListener
import com.lantatix.finead.data.FineADError
import com.lantatix.finead.view.FineADView
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.config.LibraryConfig
import com.lantatix.fineadscreensdk.data.ThemePreviewData
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader
import com.lantatix.fineadscreensdk.screen.loader.WideAdBannerView
import com.lantatix.fineadscreensdk.screen.loader.optimizer.data.BatteryStatusData
import com.lantatix.fineadscreensdk.screen.loader.optimizer.ui.activity.OptimizerMainActivity
import com.lantatix.fineadscreensdk.screen.loader.optimizer.util.BatteryStatusManager
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData
import com.lantatix.fineadscreensdk.screen.view.data.ScreenMenu
import com.lantatix.fineadscreensdk.util.AndroidUtils
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper
import com.lantatix.fineadscreensdk.util.ResourceLoader
import com.lantatix.fineadscreensdk.util.TextHelper
import com.lantatix.util.CommonUtil
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import com.lantatix.util.RManager
import com.themesdk.feature.util.RtlUtil
import weather.view.binding.OptimizerOnboardingBinding
import weather.view.binding.OptimizerScreenBinding
import dialog.ShapeSettingDialog
import effect.RippleEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.CoroutineContext
import app.monitor.MemoryStats
import app.monitor.OptimizerAnimationController
import app.monitor.OptimizerSettingsStore
import app.monitor.PulsingRoundRect
import app.monitor.StorageInfo
import onboarding.OnboardingSequence
import onboarding.OnboardingTarget
import shape.CircleShape
import shape.RoundRectShape
import spans.DrawableSpan

/**
 * The coroutine scope is used for the optimization job started by a tap on the battery ring. The
 * loader also implements the base class hooks for bottom buttons, side menus, banner ads and
 * lifecycle.
 */
class OptimizerContentsLoaderKt(context: Context) : ScreenContentsLoader(context), CoroutineScope {
    companion object {
        /**
         * 여러 인스턴스가 생성되어도 한 번만 표시되도록 전역 상태를 관리
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var onboardingSequence: OnboardingSequence? = null
    }
    /**
     * Log tag used by updateRollingState.
     */
    private val tag: String? = OptimizerContentsLoaderKt::class.simpleName
    /**
     * One list object shared with the rolling adapter. updateBatteryStatus clears and refills it,
     * and updateBatteryStateRolling hands it back to the adapter.
     */
    private val batteryStateList: MutableList<CharSequence> = ArrayList()
    /**
     * Shared manager instance: this loader registers an observer on it and calls onResume, onPause
     * and onDestroy on it.
     */
    private val batteryStatusManager: BatteryStatusManager = BatteryStatusManager.getInstance(context)
    /**
     * Starts at -1, which never equals a real status, so the first data delivery always builds the
     * rolling status list.
     */
    private var lastBatteryStatus = -1
    private lateinit var binding: OptimizerScreenBinding
    /**
     * Non-null only in preview mode and only until the first battery data arrives. releasePreview
     * clears it.
     */
    private var previewData: ThemePreviewData? = null

    // 화면 관련 필드
    private lateinit var batteryStateAdapter: BatteryStateAdapter
    /**
     * Last battery snapshot received. It stays null until the first delivery, so readers fall back
     * to defaults.
     */
    private var batteryData: BatteryStatusData? = null
    /**
     * Set by updateBannerAdState and cleared by hideBannerAd. It gates loadBannerAd and
     * canShowBannerAD.
     */
    private var shouldShowBannerAd: Boolean = false
    /**
     * Becomes true at the end of the first fade-in and is never reset, so the fade-in plays at
     * most once per instance.
     */
    private var wideBannerShown = false

    /**
     * Created only by setView, so it stays null in preview mode and the optimization job's
     * finishAnimation call becomes a no-op.
     */
    private var loadingAnimation: OptimizerAnimationController? = null

    private val resourceLoader: ResourceLoader

    init {
        // 리소스 로더 초기화
        resourceLoader = ResourceLoader.createInstance(context)
    }

    /**
     * Runs only while previewData is set. It tells the preview listener the screen is ready, stops
     * and tears down the battery manager, and clears previewData so it acts only once.
     */
    private fun releasePreview(){
        previewData?.let {
            it.previewListener?.onPreviewReady()
            batteryStatusManager.onPause()
            batteryStatusManager.onDestroy()
            previewData = null
        }
    }

    // 배터리 정보 옵저빙 설정
    private fun observeBatteryData() {
        // Every delivery goes to onBatteryDataChanged. The manager's onResume must also be called
        // for data to arrive; setPreview and onResume do that.
        batteryStatusManager.observe { data ->
            onBatteryDataChanged(data)
        }
    }

    // 배터리 데이터 변경 시 UI 업데이트
    private fun onBatteryDataChanged(data: BatteryStatusData) {
        // The snapshot is kept for setupProgressBar and the shape dialog, which redraw without a
        // fresh delivery. Storage and memory values do not come from the snapshot: they are
        // re-read on each delivery.
        batteryData = data
        updateBatteryLevel(data.batteryLevel)
        updateBatteryTimeText(data)
        updateBatteryStatus(data)
        updateTemperature(data)
        updateStorageInfo()
        updateMemoryInfo()
        updateProgressColors()

        // Kept last so a preview listener is notified only after every widget has been filled with
        // the first data.
        releasePreview()
    }

    /**
     * Only bitmap drawables are resized. Any other drawable comes back unchanged at its own
     * intrinsic size.
     */
    private fun scaleDrawable(drawable: Drawable, width: Int, height: Int): Drawable {
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return drawable
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
        return BitmapDrawable(mContext.resources, scaledBitmap)
    }

    // 로딩 애니메이션 설정
    private fun setupLoadingAnimation() {
        // Casts the context to Activity, so setView needs an Activity context. The subclass
        // reports mode 0 and refreshes memory info in onOptimizerFinished.
        loadingAnimation = object : OptimizerAnimationController(mContext as Activity, binding.layoutOptimizerScreenLoading) {
            override fun getOptimizerMode(): Int = 0

            override fun onOptimizerFinished() = updateMemoryInfo()
        }.apply {
            animatorListner = object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // When the loading animation ends, the battery container is made visible at alpha
                // 0 and faded to 1 over 300 ms, and then an analytics event is logged.
                override fun onAnimationEnd(animation: Animator) {
                    binding.screenOptimizerBatterProgressContainer.setAlpha(0f)
                    binding.screenOptimizerBatterProgressContainer.animate().setDuration(300).alpha(1f)
                    binding.screenOptimizerBatterProgressContainer.setVisibility(View.VISIBLE)

                    FirebaseAnalyticsHelper.getInstance(mContext).writeLog("배터리최적화_첫화면_완료")
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            }
        }
    }

    /**
     * The color depends on the battery level and on the stored ring shape mode. Setting the same
     * start and end color gives a solid ring instead of a gradient.
     */
    private fun updateProgressColor(level: Int) {
        val shapeMode = OptimizerSettingsStore.getInstance(mContext).progressShapeMode
        val color: Int =  BatteryStatusManager.getInstance(mContext).getLevelProgressColor(level, shapeMode)
        binding.screenOptimizerProgressbar.setProgressStartColor(color)
        binding.screenOptimizerProgressbar.setProgressEndColor(color)
    }

    /**
     * Glide loads the bitmap synchronously with submit().get() on an IO coroutine, and only the
     * background assignment switches to Main. Any load failure is printed and the background is
     * left as it was.
     */
    private fun loadProgressDrawable(resId: Int?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val drawable = Glide.with(mContext)
                        .asBitmap()
                        .load(resId)
                        .submit()
                        .get()

                withContext(Dispatchers.Main) {
                    binding.screenOptimizerProgressbar.background = BitmapDrawable(mContext.resources, drawable)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun updateBatteryLevel(level: Int) {
        binding.apply {
            // The text is built from the progress bar's own value after setProgress, not from
            // level directly, so it shows whatever value the bar accepted.
            screenOptimizerProgressbar.setProgress(level)
            screenOptimizerProgressText.text = TextHelper.appendPercentUnit(mContext, screenOptimizerProgressbar.progress.toString())
        }
        updateProgressColor(level)
    }

    /**
     * Called at setup and again after the shape dialog closes. It reads the shape mode from
     * OptimizerSettingsStore each time. With no battery data yet, the ring color is computed as if
     * the level were 100.
     */
    private fun setupProgressBar() {
        val progressbar = binding.screenOptimizerProgressbar
        progressbar.max = 100
        progressbar.progressBackgroundColor = 0x99FFFFFF.toInt()
        progressbar.lineCount = 30
        updateProgressColor(batteryData?.batteryLevel ?: 100)

        val progressShapeMode = OptimizerSettingsStore.getInstance(mContext).progressShapeMode
         // Modes 1 to 3 load a decorative image as the ring background and use thick strokes, 12
         // dp for mode 1 and 10 dp for modes 2 and 3. Any other stored value uses the plain style
         // with a 6 dp ring over a 3 dp track.
         when(progressShapeMode){
            1 -> {
                loadProgressDrawable(resourceLoader.drawable.get("fassdk_icon_fassdk_screen_icon_battery_circle_now"))
                progressbar.progressStrokeWidth = GraphicsUtil.dpToPixel(mContext, 12.0)
                progressbar.progressBackgroundStrokeWidth = GraphicsUtil.dpToPixel(mContext, 12.0)
            }
             2 -> {
                 loadProgressDrawable(resourceLoader.drawable.get("fassdk_icon_fassdk_screen_icon_battery_heart_now"))
                 progressbar.progressStrokeWidth = GraphicsUtil.dpToPixel(mContext, 10.0)
                 progressbar.progressBackgroundStrokeWidth = GraphicsUtil.dpToPixel(mContext, 10.0)
             }
             3 -> {
                 loadProgressDrawable(resourceLoader.drawable.get("fassdk_icon_fassdk_screen_icon_battery_sparkle_now"))
                 progressbar.progressStrokeWidth = GraphicsUtil.dpToPixel(mContext, 10.0)
                 progressbar.progressBackgroundStrokeWidth = GraphicsUtil.dpToPixel(mContext, 10.0)
             }
            else -> {
                 // 일반적 progressbar 형식
                 progressbar.style = 2
                 progressbar.progressBackgroundColor = 0x4CFFFFFF
                 progressbar.progressStrokeWidth = GraphicsUtil.dpToPixel(mContext, 6.0)
                 progressbar.progressBackgroundStrokeWidth = GraphicsUtil.dpToPixel(mContext, 3.0)
             }
        }
    }

    /**
     * Rebuilds the rolling messages only when the status value changes. Level changes under an
     * unchanged status leave the list as it is, so the level checks below use the level at the
     * moment of the status change.
     */
    private fun updateBatteryStatus(data: BatteryStatusData) {
        val batteryStatus = data.batteryStatus
        if (batteryStatus != lastBatteryStatus) {
            // The default is two messages, which makes the rolling view cycle. Each special case
            // below replaces them with a single message, which stops rolling.
            batteryStateList.clear()
            batteryStateList.add(resourceLoader.getString("fassdk_battery_optimizer"))
            batteryStateList.add(resourceLoader.getString("fassdk_optimizer_click_here_for_optimizer"))

            when (batteryStatus) {
                // 충전 중
                2 -> {
                    // While charging, a full battery (level 100) keeps the two default messages.
                    // Otherwise a single charging message is shown, with a fast-charging or normal
                    // icon depending on data.fastCharging.
                    if (data.batteryLevel != 100) {
                        batteryStateList.clear()
                        if( data.fastCharging ){
                            val stateMessage = mContext.getString(R.string.fassdk_optimizer_battery_status_charging_quick)
                            batteryStateList.add(
                                buildIconText(stateMessage,
                                ContextCompat.getDrawable(mContext, R.drawable.fassdk_icon_fassdk_screen_menu_fastbattery)))
                        } else {
                            val stateMessage = mContext.getString(R.string.fassdk_optimizer_battery_status_charging_ac)
                            batteryStateList.add(
                                buildIconText(stateMessage,
                                    ContextCompat.getDrawable(mContext, R.drawable.fassdk_icon_fassdk_screen_menu_battery)
                                )
                            )
                        }
                    }
                }

                // 방전 중, 충전 안 함
                3, 4 -> {
                    // At 15 percent or lower, for example level 12 while discharging, only the
                    // charging-required message remains. At 16 or higher the defaults stay.
                    if (data.batteryLevel <= 15) {
                        batteryStateList.clear()
                        batteryStateList.add(resourceLoader.getString("fassdk_optimizer_required_charging"))
                    }
                }
            }
            // lastBatteryStatus is written below the if block, so it is updated on every call,
            // whether or not the list changed.
            updateBatteryStateRolling()
        }
        lastBatteryStatus = batteryStatus
    }

    /**
     * 배터리 상태 롤링 설정
     */
    private fun setupBatteryRolling() {
        // The adapter wraps the shared batteryStateList. It must exist before
        // adjustLayoutForScreen or updateBatteryStateRolling run, since both use the lateinit
        // field.
        batteryStateAdapter = BatteryStateAdapter(mContext, batteryStateList)
        binding.screenOptimizerRollingBatteryState.setRollingOrientation(1001)
        binding.screenOptimizerRollingBatteryState.setRollingPauseTime(4000)
    }

    /**
     * In Korean locale, the part of the time text after the later of the hour and minute labels is
     * set to 16 sp. For a text shaped "A{hour}B{minute}C", the minute label comes later, so only C
     * is resized.
     */
    private fun updateBatteryTimeText(data: BatteryStatusData) {
        var timeText = data.getBatteryTimeWithState(mContext)
        val spannableString = SpannableString(timeText)
        if( CommonUtil.isKoreanLocale() ) {
            val strHour = mContext.getString(R.string.fassdk_optimizer_time_hour_text)
            val strMinute = mContext.getString(R.string.fassdk_optimizer_time_minute_text)
            // indexOf returns -1 when a label is missing, so the label that is present always
            // wins. If both are missing, start is -1 and no span is set.
            val isHour = timeText.indexOf(strHour) > timeText.indexOf(strMinute)
            val start: Int = if (isHour){
                timeText.indexOf(strHour)
            } else{
                timeText.indexOf(strMinute)
            }
            val end : Int = if (isHour) timeText.indexOf(strHour)+strHour.length else timeText.indexOf(strMinute)+strMinute.length
            val lengthOfString = timeText.length
            // start must be above 0, so a label at the very beginning of the text, or no label at
            // all, leaves the text unstyled.
            if( start > 0 ){
                val tsspanSizeSpan = AbsoluteSizeSpan(GraphicsUtil.spToPixel(mContext, 16.0f))
                spannableString.setSpan(tsspanSizeSpan, end, lengthOfString, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        binding.screenOptimizerBatteryTime.text = spannableString
    }

    /**
     * 온보딩 화면 하단 인디케이터 추가
     */
    private fun addOnboardingIndicators(onboardingBinding: OptimizerOnboardingBinding, index: Int, total: Int) {
        // Adds one 8 dp dot per page, and for index 1 of 2 the first dot is filled and the second
        // is outlined. Every dot except the last gets a 12 dp end margin.
        val indicatorSize = GraphicsUtil.dpToPixel(mContext, 8.0)
        val indicatorPadding = GraphicsUtil.dpToPixel(mContext, 12.0)

        for (i in 1..total) {
            val current = i == index
            val isLast = i == total

            val indicatorView: ImageView = ImageView(mContext)
            val params = ViewGroup.MarginLayoutParams(indicatorSize, indicatorSize)
            if (current) {
                indicatorView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.fassdk_optimizer_bg_oval))
            } else {
                indicatorView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.fassdk_optimizer_bg_oval_outline))
            }

            if (isLast) {
                params.marginEnd = 0
            } else {
                params.marginEnd = indicatorPadding
            }

            onboardingBinding.optimizerOnboardingIndicatorContainer.addView(indicatorView, params)
        }
    }

    private fun setListeners() {
        binding.apply {
            // 저장공간 클릭 이벤트
            screenOptimizerStorageInfoContainer.setOnClickListener { view: View -> onStorageInfoClick(view) }
            // 메모리 클릭 이벤트
            screenOptimizerMemoryInfoContainer.setOnClickListener { view: View -> onMemoryInfoClick(view) }
            // 온도 클릭 이벤트
            screenOptimizerTemperatureInfoContainer.setOnClickListener { view: View -> onTemperatureInfoClick(view) }
            // 배터리 진행바 클릭 이벤트
            screenOptimizerBatterProgressContainer.setOnClickListener { view: View -> onBatteryProgressClick(view) }
        }
    }

    /**
     * 저장공간 영역 클릭 시
     *
     * @param view
     */
    private fun onStorageInfoClick(view: View) {
        // Each of the four tappable areas unlocks into OptimizerMainActivity with its own integer
        // argument (1 storage, 2 memory, 3 temperature), then logs an analytics event.
        adController.doUnlockClick(OptimizerMainActivity.getIntent(mContext, 1), false);
        FirebaseAnalyticsHelper.getInstance(mContext).writeLog("첫화면_클릭_저장공간")
    }

    /**
     * 메모리 영역 클릭 시
     *
     * @param view
     */
    private fun onMemoryInfoClick(view: View) {
        adController.doUnlockClick(OptimizerMainActivity.getIntent(mContext, 2), false);
        FirebaseAnalyticsHelper.getInstance(mContext).writeLog("첫화면_클릭_ram")
    }

    /**
     * 온도 영역 클릭 시
     *
     * @param view
     */
    private fun onTemperatureInfoClick(view: View) {
        adController.doUnlockClick(OptimizerMainActivity.getIntent(mContext, 3), false);
        FirebaseAnalyticsHelper.getInstance(mContext).writeLog("첫화면_클릭_cpu")
    }

    /**
     * 베터리 영역 클릭 시
     *
     * @param view
     */
    private fun onBatteryProgressClick(view: View) {
        // Runs on IO inside this class's coroutine context. Memory optimization and the
        // running-app scan start at the same time as two async jobs.
        launch(Dispatchers.IO) {
            val optimizeMemoryJob = async {
                MemoryStats(mContext).optimizeMemory()
            }

            val scanRunningAppsJob = async {
                MemoryStats(mContext).scanRunningApps()
            }
            // The scan is awaited first. The optimization is then given at most 7000 ms.
            scanRunningAppsJob.await()

            withTimeout(7000) {
                optimizeMemoryJob.await()
            }

            // The loading animation is finished on the main thread, because views may only be
            // touched there. The controller subclass from setupLoadingAnimation refreshes memory
            // info in onOptimizerFinished.
            withContext(Dispatchers.Main) {
                loadingAnimation?.finishAnimation()
            }
            FirebaseAnalyticsHelper.getInstance(mContext).writeLog("첫화면_클릭_배터리최적화")
        }
    }


    /**
     * 메모리 정보 업데이트
     */
    private fun updateMemoryInfo() {
        val memoryStats = MemoryStats(mContext)
        // Percent is used memory times 100 divided by total memory. For example, 3 GB used of 4 GB
        // gives 75, and the percent text and the memory bar both show it.
        val usedMemoryPercent: Int = (memoryStats.getUsingMemory() * 100 / memoryStats.getTotalMemory()).toInt()

        binding.apply {
            screenOptimizerMemoryInfoPercent.text = TextHelper.appendPercentUnit(mContext, usedMemoryPercent.toString())
            screenOptimizerMemoryProgress.setProgress(usedMemoryPercent)
        }
    }

    /**
     * 진행바 색상 업데이트
     */
    private fun updateProgressColors() {
        // Both bars get the same color. Each call also recolors the memory and storage percent
        // texts.
        updateBarColor(binding.screenOptimizerMemoryProgress)
        updateBarColor(binding.screenOptimizerStorageProgressBar)
    }

    /**
     * 프로그레스바 색상 업데이트
     */
    private fun updateBarColor(bar: ProgressBar) {
        // The percent texts get the color after resolveColor, while the bar fill below gets
        // progressColor as it is.
        val progressColor: Int = BatteryStatusManager.getInstance(mContext).getProgressColor()
        val resolved = resolveColor(progressColor)

        binding.screenOptimizerMemoryInfoPercent.setTextColor(resolved)
        binding.screenOptimizerStorageInfo.setTextColor(resolved)

        val barDrawable = bar.progressDrawable

        // 드로어블이 LayerDrawable인지 확인
        if (barDrawable is LayerDrawable) {
            // "progress" ID를 가진 레이어 찾기
            val progressLayer = barDrawable.findDrawableByLayerId(android.R.id.progress)
            // Recoloring works only when the progress layer is a ScaleDrawable wrapping a
            // GradientDrawable. Any other structure either skips this block or is caught silently,
            // leaving the bar's color unchanged.
            if (progressLayer is ScaleDrawable) {
                try {
                    val sp = progressLayer.drawable as GradientDrawable
                    // progress 레이어의 GradientDrawable 색상 변경
                    sp.setColor(progressColor)
                    // Assigns the same drawable back to the bar so the changed color is used.
                    bar.progressDrawable = barDrawable

                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * 저장공간 정보 업데이트
     */
    private fun updateStorageInfo() {
        // Storage usage is read fresh on every call and not taken from the battery snapshot. The
        // text is left unchanged if the formatted string comes back empty.
        val storageInfo = StorageInfo(mContext)
        val usedPercent = storageInfo.getUsingSpacePercentToInt()

        binding.screenOptimizerStorageProgressBar.setProgress(usedPercent)

        val usedPercentString = TextHelper.appendPercentUnit(mContext, usedPercent.toString())
        if (!TextUtils.isEmpty(usedPercentString)) {
            binding.screenOptimizerStorageInfo.setText(usedPercentString)
        }
    }

    private fun updateTemperature(data: BatteryStatusData?) {
        // 온도 정보 업데이트
        val temperature: Float = data?.tempInCelsius ?: 30.0f
        val tempColor: Int = BatteryStatusManager.getInstance(mContext).getTemperatureProgressColor(temperature)
        binding.screenOptimizerTemperatureProgressBar.stepDoneColor = tempColor
        val tempColorResolved = resolveColor(tempColor)
        binding.screenOptimizerTempertureState.setTextColor(tempColorResolved)

        // 온도별 상태 텍스트 설정
        if (temperature > 45.0f) {
            binding.screenOptimizerTemperatureProgressBar.step = 3
            binding.screenOptimizerTempertureState.setText(resourceLoader.getString("fassdk_optimizer_temperature_danger"))
        } else if (temperature > 40.0f) {
            binding.screenOptimizerTemperatureProgressBar.step = 2
            binding.screenOptimizerTempertureState.setText(resourceLoader.getString("fassdk_optimizer_temperature_warning"))
        } else {
            binding.screenOptimizerTemperatureProgressBar.step = 1
            binding.screenOptimizerTempertureState.setText(resourceLoader.getString("fassdk_optimizer_temperature_normal"))
        }
    }

    /**
     * Sets a 3-step bar with 4 dp gaps and radius, starting at step 1 with the normal text. This
     * initial state holds until the first temperature update.
     */
    private fun setupTemperatureBar() {
        binding.screenOptimizerTemperatureProgressBar.stepMargin = GraphicsUtil.dpToPixel(mContext, 4.0)
        binding.screenOptimizerTemperatureProgressBar.stepRadius = GraphicsUtil.dpToPixel(mContext, 4.0).toFloat()
        binding.screenOptimizerTemperatureProgressBar.stepDoneColor = resourceLoader.getColor("apps_theme_color")
        binding.screenOptimizerTemperatureProgressBar.stepUndoneColor = 0x33FFFFFF
        binding.screenOptimizerTemperatureProgressBar.max = 3
        binding.screenOptimizerTemperatureProgressBar.step = 1
        binding.screenOptimizerTempertureState.setText(resourceLoader.getString("fassdk_optimizer_temperature_normal"))
    }

    /**
     * 화면 크기에 따른 레이아웃 조정
     */
    private fun adjustLayoutForScreen() {
        // dpi is density times 160, so density 2.625 gives 420. This exact value lets screens
        // slightly less tall still get the compact layout.
        val displayMetrics = mContext.resources.displayMetrics
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        val dpi = displayMetrics.density * 160.0f

        val aspectRatio = height.toFloat() / width.toFloat()

        // 세로로 긴 화면에서는 크기와 텍스트 크기를 축소
        if (aspectRatio > 1.93 || (aspectRatio > 1.91 && dpi == 420.0f)) {
            // 원형 진행바 크기 축소
            var progressSize = GraphicsUtil.dpToPixel(mContext, 220.0)
            binding.screenOptimizerProgressbar.layoutParams.width = progressSize
            binding.screenOptimizerProgressbar.layoutParams.height = progressSize

            // 로딩 애니메이션 크기 축소
            progressSize = GraphicsUtil.dpToPixel(mContext, 380.0)
            binding.layoutOptimizerScreenLoading.root.layoutParams.width = progressSize
            binding.layoutOptimizerScreenLoading.root.layoutParams.height = progressSize

            // 텍스트 크기 조정
            binding.screenOptimizerProgressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40.0f)
            // Uses the lateinit adapter, so setupBatteryRolling must run before this method.
            batteryStateAdapter.setTextSize(16)
            binding.screenOptimizerBatteryTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f)

            // 상단 시간 정보 컨테이너 여백 축소
            var params: ViewGroup.MarginLayoutParams = binding.screenOptimizerTimeInfoContainer.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = GraphicsUtil.dpToPixel(mContext, 44.0)

            // 상단 디바이스 정보 컨테이너 여백 축소
            params = binding.screenOptimizerDeviceInfoContainer.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = GraphicsUtil.dpToPixel(mContext, 43.0)
            val innerTopMargin = GraphicsUtil.dpToPixel(mContext, 16.0)
            val innerBottomMargin = GraphicsUtil.dpToPixel(mContext, 20.0)

            // 상단 디바이스 정보 컨테이너 여백 축소
            params = binding.screenOptimizerStorageInfoInnerContainer.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = innerTopMargin
            params = binding.screenOptimizerTemperatureInfoInnerContainer.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = innerTopMargin
            params = binding.screenOptimizerMemoryInfoInnerContainer.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = innerTopMargin

            // 상단 디바이스 정보 컨테이너 여백 축소
            params = binding.screenOptimizerStorageInfoInnerContainer.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = innerBottomMargin
            params = binding.screenOptimizerMemoryInfoInnerContainer.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = innerBottomMargin
            params = binding.screenOptimizerTemperatureInfoInnerContainer.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = innerBottomMargin

            // 상단 디바이스 정보 컨테이너의 텍스트크기 축소
            binding.screenOptimizerStorageInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f)
            // Each info value starts at 17 sp but may auto-shrink down to 9 sp in 1 sp steps to
            // fit. The titles below do the same from 14 sp down to 8 sp.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.screenOptimizerStorageInfo, 9, 17, 1, TypedValue.COMPLEX_UNIT_SP)

            binding.screenOptimizerMemoryInfoPercent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.screenOptimizerMemoryInfoPercent, 9, 17, 1, TypedValue.COMPLEX_UNIT_SP)

            binding.screenOptimizerTempertureState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.screenOptimizerTempertureState, 9, 17, 1, TypedValue.COMPLEX_UNIT_SP)

            binding.screenOptimizerStorageInfoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.screenOptimizerStorageInfoTitle, 8, 14, 1, TypedValue.COMPLEX_UNIT_SP)

            binding.screenOptimizerMemoryInfoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.screenOptimizerMemoryInfoTitle, 8, 14, 1, TypedValue.COMPLEX_UNIT_SP)

            binding.screenOptimizerTempertureTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.screenOptimizerTempertureTitle, 8, 14, 1, TypedValue.COMPLEX_UNIT_SP)

            params = binding.screenOptimizerStorageInfoTitle.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = GraphicsUtil.dpToPixel(mContext, 8.0)
            params = binding.screenOptimizerMemoryInfoTitle.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = GraphicsUtil.dpToPixel(mContext, 8.0)
            params = binding.screenOptimizerTempertureTitle.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = GraphicsUtil.dpToPixel(mContext, 8.0)

            params = binding.screenOptimizerStorageProgressBar.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = GraphicsUtil.dpToPixel(mContext, 16.0)
            params = binding.screenOptimizerMemoryProgress.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = GraphicsUtil.dpToPixel(mContext, 16.0)
            params = binding.screenOptimizerTemperatureProgressBar.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = GraphicsUtil.dpToPixel(mContext, 16.0)

            binding.screenOptimizerStorageProgressBar.layoutParams.height = GraphicsUtil.dpToPixel(mContext, 8.0)
            binding.screenOptimizerMemoryProgress.layoutParams.height = GraphicsUtil.dpToPixel(mContext, 8.0)
            binding.screenOptimizerTemperatureProgressBar.layoutParams.height = GraphicsUtil.dpToPixel(mContext, 8.0)
        }
    }

    /**
     * Requests a native banner only if the screen is on, the banner is wanted and adController is
     * non-null. After hideBannerAd clears shouldShowBannerAd, later refreshes do nothing until
     * updateBannerAdState sets it again.
     */
    private fun loadBannerAd() {
        if (LibraryConfig.isScreenOn(mContext) && this.shouldShowBannerAd && adController != null) {
            this.adController?.doLoadNativeBanner(binding.screenOptimizerADContainer, object : FineADListener.SimpleFineADListener() {
                // The ad view is wrapped in a banner with a close button, which destroys the ad
                // and hides the container. The wrapped banner replaces any earlier content of the
                // ad container.
                override fun onADLoaded(fineadView: FineADView?) {
                    try {
                        val bannerAdView = WideAdBannerView(mContext)
                        bannerAdView.addAdContentsView(fineadView)
                        bannerAdView.setCloseButtonListener { v ->
                            fineadView?.destroy()
                            hideBannerAd()
                        }

                        binding.screenOptimizerADContainer.removeAllViews()
                        binding.screenOptimizerADContainer.addView(bannerAdView)
                        // 화면이 켜져 있는 있는 경우에만 보여주기
                        if (LibraryConfig.isScreenOn(mContext)) {
                            showBannerAdAnimation()
                        }
                    } catch (e: Exception) {
                        // Any failure while attaching the banner, or a failed load, restores the
                        // detail view and disables the banner.
                        hideBannerAd()
                        LogUtil.printStackTrace(e)
                    }
                }

                override fun onADFailed(error: FineADError?) {
                    hideBannerAd()
                }
            })
        }
    }

    private fun scheduleOnboardingCheck() {
        // Posting to a view defers the check until after layout, because showOnboarding needs
        // measured widths and heights of the anchors.
        binding.screenOptimizerBatterProgressContainer.post(Runnable { this.showOnboardingIfNeeded() })
    }

    private fun showOnboardingIfNeeded() {
        // 화면이 켜져 있는 있는 경우에만 보여주기
        if (LibraryConfig.isScreenOn(mContext)) {
            if (OptimizerSettingsStore.getInstance(mContext).showOnBoarding) {
                // A further 500 ms delay is added before showing. The stored showOnBoarding flag
                // decides whether onboarding appears at all.
                Handler(Looper.getMainLooper()).postDelayed(Runnable { this.showOnboarding() }, 500)
            }
        }
    }

    private fun showOnboarding() {
        val targets = ArrayList<OnboardingTarget>()

        // 온보딩 첫번째 앵커.
        val screenOptimizerProgressbar = binding.screenOptimizerProgressbar
        // The circle is half the ring's measured width, and the ripple extends 5 dp beyond it. For
        // example, a 660 px ring at density 3 gives radius 330 and a ripple radius of 345.
        val radius = screenOptimizerProgressbar.width / 2.0f
        val ringWidth = 5
        val paddingAroundView = GraphicsUtil.dpToPixel(mContext, ringWidth.toDouble())
        val firstBinder = OptimizerOnboardingBinding.inflate(LayoutInflater.from(mContext))
        val firstBuilder = OnboardingTarget.OnboardingTargetBuilder()
                .setAnchor(screenOptimizerProgressbar)
                .setShape(CircleShape(radius))
                .setEffect(RippleEffect(radius + paddingAroundView, Color.argb(0x1E, 255, 255, 255)))
                .setOverlay(firstBinder.root)
        val firstTarget = firstBuilder.build()

        // 온보딩 두번째 앵커.
        val screenOptimizerDeviceInfoContainer = binding.screenOptimizerDeviceInfoContainer
        val secondBinder = OptimizerOnboardingBinding.inflate(LayoutInflater.from(mContext))
        val cornerRadius = GraphicsUtil.dpToPixel(mContext, 10.0).toFloat()
        // RoundRectShape takes the container's height first, then its width. The pulse effect adds
        // the 5 dp padding to each of width and height.
        val secondBuilder =(OnboardingTarget.OnboardingTargetBuilder()
                .setAnchor(screenOptimizerDeviceInfoContainer)
            .setShape(RoundRectShape(screenOptimizerDeviceInfoContainer.height.toFloat(), screenOptimizerDeviceInfoContainer.width.toFloat(), cornerRadius))
            .setEffect(PulsingRoundRect(screenOptimizerDeviceInfoContainer.width + paddingAroundView.toFloat(), screenOptimizerDeviceInfoContainer.height + paddingAroundView.toFloat(), cornerRadius, Color.argb(0x1E, 255, 255, 255)))
            .setOverlay(secondBinder.root))
        val secondTarget = secondBuilder.build()

        targets.add(firstTarget)
        targets.add(secondTarget)

        val text = mContext.getString(R.string.fassdk_optimizer_onboarding_1)
        // The first page's text sits 24 dp above the computed bound, and the second page's sits 20
        // dp above. Indicators show page 1 and page 2 of targets.size.
        placeOnboardingText(firstBinder, screenOptimizerProgressbar, firstTarget, text, GraphicsUtil.dpToPixel(mContext, 24.0))
        addOnboardingIndicators(firstBinder, 1, targets.size)

        // 온보딩 두번째 커스터마이징.
        val text2 = mContext.getString(R.string.fassdk_optimizer_onboarding_2)
        placeOnboardingText(secondBinder, screenOptimizerDeviceInfoContainer, secondTarget, text2, GraphicsUtil.dpToPixel(mContext, 20.0))
        // Only the second page changes its text style and button label.
        secondBinder.optimizerOnboardingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        secondBinder.optimizerOnboardingText.setTypeface(Typeface.DEFAULT)
        secondBinder.optimizerOnboardingButton.text = mContext.getString(R.string.fassdk_optimizer_start)
        addOnboardingIndicators(secondBinder, 2, targets.size)

        // 온보딩 폰트 및 하단 마진 조정
        GraphicsUtil.setTypepace(firstBinder.root)
        GraphicsUtil.setTypepace(secondBinder.root)
        // Both bottom containers are raised by the navigation bar height so their buttons are not
        // covered by it.
        val margin = AndroidUtils.getNavBarHeight(mContext)
        var params: ViewGroup.MarginLayoutParams = firstBinder.optimizerOnboardingBottomContainer.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = margin
        params = secondBinder.optimizerOnboardingBottomContainer.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = margin

        // Any sequence already running, from this or another instance, is finished first, because
        // the companion field can hold only one.
        onboardingSequence?.finish()

        onboardingSequence =  OnboardingSequence.OnboardingSequenceBuilder(mContext as Activity)
            .setTargets(targets)
            .setBackgroundColor(0xE6000000.toInt())
            .setDuration(500)
            .setAnimation(DecelerateInterpolator(2f))
            .build()
        onboardingSequence?.start()

        // On page 1, the main button goes to the next page and skip ends onboarding. On page 2,
        // the main button runs the skip handler, which saves the flag, and the skip button is
        // hidden.
        val onClickListener = View.OnClickListener{ view:View-> onboardingNext(view)}
        val onSkipClickListener = View.OnClickListener{ view:View-> onboardingSkip(view)}

        // 온보딩 클릭 이벤트
        firstBinder.optimizerOnboardingButton.setOnClickListener(onClickListener)
        firstBinder.optimizerOnboardingSkipButton.setOnClickListener(onSkipClickListener)
        secondBinder.optimizerOnboardingButton.setOnClickListener(onSkipClickListener)
        secondBinder.optimizerOnboardingSkipButton.visibility = View.GONE
    }

    private fun onboardingNext(view: View){
        // Going to the next page does not clear showOnBoarding. The flag is cleared only through
        // onboardingSkip, so onboarding can come back after onPause finishes it.
        onboardingSequence?.next()
    }

    private fun onboardingSkip(view: View){
        // Saves showOnBoarding as false, so later screens skip onboarding and updateBannerAdState
        // can allow the banner, then closes the shared sequence.
        val optimizerSettingsStore = OptimizerSettingsStore.getInstance(mContext)
        optimizerSettingsStore.showOnBoarding = false
        onboardingSequence?.finish()
    }

    private fun showBannerAdAnimation() {
        // Makes the container visible and plays the fade-in. This happens only the first time,
        // because wideBannerShown stays true after that.
        if (!this.wideBannerShown) {
            binding.screenOptimizerADContainer.visibility = View.VISIBLE
            val mAnimation = AnimationUtils.loadAnimation(mContext, RManager.r(mContext, "anim", "fassdk_wide_banner_fade_in"))

            mAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    //광고가 보여질때만 기존 화면데이터를 치워줌
                    if( binding.screenOptimizerADContainer.isShown ) {
                        binding.screenOptimizerDetailContainer.visibility = View.GONE
                    }

                    this@OptimizerContentsLoaderKt.wideBannerShown = true
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

            })
            binding.screenOptimizerADContainer.startAnimation(mAnimation)
        }
    }

    private fun updateBatteryStateRolling() {
        // The adapter is given the current list, and attaching it and starting rolling wait until
        // the rolling view has been laid out.
        batteryStateAdapter.setList(batteryStateList)
        // 레이아웃이 준비된 후 어댑터 설정
        binding.screenOptimizerRollingBatteryState.post(Runnable { this.updateRollingState() })
    }

    private fun updateRollingState() {
        binding.screenOptimizerRollingBatteryState.setAdapter(batteryStateAdapter)
        // Rolls only when there is more than one message. The two default messages rotate, while a
        // single status message stays still.
        if( batteryStateList.size > 1 ) {
            binding.screenOptimizerRollingBatteryState.startRolling()
        } else {
            binding.screenOptimizerRollingBatteryState.stopRolling()
        }
        LogUtil.e(tag, "batteryStateList : $batteryStateList")
    }

    /**
     * Puts the text so that its bottom ends marginOffset px above anchor.y minus half the anchor's
     * height. For example, anchor y 800, height 600 and offset 63 give a bound of 437, and a
     * measured text height of 120 places the text at y 317.
     */
    private fun placeOnboardingText(onboardingBinding: OptimizerOnboardingBinding, v: View, target: OnboardingTarget, text: String, marginOffset: Int) {
        onboardingBinding.optimizerOnboardingText.text = text

        // Casts the context to Activity. The text is measured at most as wide as the content view
        // minus its start and end margins, so its height is known before it is placed.
        val activityContent = (mContext as Activity).findViewById<View>(android.R.id.content)
        val topBound = target.anchor.y-v.height/2f-marginOffset
        val width = activityContent.width
        var params: ViewGroup.MarginLayoutParams = onboardingBinding.optimizerOnboardingText.layoutParams as ViewGroup.MarginLayoutParams
        val maxViewWidth: Int = width - params.marginStart
        params = onboardingBinding.optimizerOnboardingText.layoutParams as ViewGroup.MarginLayoutParams
        val widthSpec = View.MeasureSpec.makeMeasureSpec(maxViewWidth - params.marginEnd, View.MeasureSpec.AT_MOST)

        onboardingBinding.optimizerOnboardingText.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        onboardingBinding.optimizerOnboardingText.y = topBound - onboardingBinding.optimizerOnboardingText.measuredHeight
    }

    /**
     * 화면 켜짐에 따른 배너광고 출력 여부
     */
    private fun updateBannerAdState() {
        // The banner is wanted only when the base class asks for a wide banner and onboarding is
        // no longer pending. It is computed only in setView.
        this.shouldShowBannerAd =
            this.isNeedToShowWideBannerAD && !OptimizerSettingsStore.getInstance(mContext).showOnBoarding
    }

    /**
     * 배너 광고 숨기기
     */
    private fun hideBannerAd() {
        // Clears and hides the ad, restores the detail container, and blocks further banner loads.
        binding.screenOptimizerADContainer.removeAllViews()
        binding.screenOptimizerADContainer.visibility = View.GONE
        binding.screenOptimizerDetailContainer.visibility = View.VISIBLE
        this.shouldShowBannerAd = false
    }

    /**
     * 하단 메뉴 버튼(배터리 아이콘)
     *
     * @param view
     */
    private fun onBottomLeftClick(view: View) {
        // Unlocks into OptimizerMainActivity without an area argument. The analytics call is
        // wrapped so a logging failure cannot interrupt the click.
        adController.doUnlockClick(OptimizerMainActivity.getIntent(mContext), false);
        try {
            FirebaseAnalyticsHelper.getInstance(mContext).writeLog("SCREEN_ACTIVITY_BTN_LEFT")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 저장 버튼
     *
     * @param view
     */
    private fun onBottomRightClick(view: View) {
        // The unlock request carries only a custom action string. The second argument is true
        // here, unlike the other unlock clicks.
        val intent = Intent()
        intent.setAction("ACTION_SAVE_SCORE_AND_CLOSE")
        adController.doUnlockClick(intent, true)

        try {
            FirebaseAnalyticsHelper.getInstance(mContext).writeLog("SCREEN_ACTIVITY_BTN_RIGHT")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 잠금화면 슬라이딩 메뉴 - 베터리 상세 정보
     *
     * @param view
     */
    private fun onDetailsMenuClick(view: View) {
        adController.doUnlockClick(OptimizerMainActivity.getIntent(mContext), false);
        FirebaseAnalyticsHelper.getInstance(mContext).writeLog("사이드바_클릭_배터리상세")
    }

    /**
     * 잠금화면 슬라이딩 메뉴 - 진행바 모양 설정
     *
     * @param view
     */
    private fun onShapeMenuClick(view: View) {
        // When the dialog closes, the ring, temperature color and bar colors are redrawn with the
        // settings it saved.
        val settingDialog: Dialog = ShapeSettingDialog(mContext)
        settingDialog.setOnDismissListener { dialogInterface: DialogInterface -> this.onShapeDialogDismissed(dialogInterface) }
        settingDialog.show()
        FirebaseAnalyticsHelper.getInstance(mContext).writeLog("사이드바_클릭_디자인")
    }

    /**
     * 모양 변경 완료 콜백
     *
     * @param dialogInterface
     */
    private fun onShapeDialogDismissed(dialogInterface: DialogInterface?) {
        // Redraws from the stored snapshot, because no new battery data comes in when the dialog
        // closes.
        setupProgressBar()
        updateTemperature(batteryData)
        updateProgressColors()
    }

    // 색상 리소스 처리 함수
    private fun resolveColor(`in`: Int): Int {
        // Exactly one color value is replaced by the theme color resource, and every other value
        // is returned unchanged. buildIconText tints icons with the same value.
        val out: Int = `in`
        if (out == -7882174) {
            return ContextCompat.getColor(mContext, R.color.apps_theme_color)
        }
        return out
    }

    private fun buildIconText(s: String, drawable: Drawable?):CharSequence {
        // The leading space is the character the icon span covers (0 to 1), so the message text
        // itself is not hidden. With a null drawable the text keeps the plain space.
        val str = " $s"
        val span = SpannableString(str)
        if (drawable != null) {
            val drawableSize = GraphicsUtil.dpToPixel(mContext, 16.0) // 16dp
            // 기존 drawable을 drawableSize로 변경
            val scaledDrawable = scaleDrawable(drawable, drawableSize, drawableSize)
            scaledDrawable.setColorFilter(PorterDuffColorFilter(-7882174, PorterDuff.Mode.SRC_IN))
            scaledDrawable.setBounds(0, 0, scaledDrawable.intrinsicWidth, scaledDrawable.intrinsicHeight)

            // 이미지 Span을 문자열 맨 앞에 삽입
            span.setSpan(DrawableSpan(scaledDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return span
    }

    /**
     * 화면 구성
     */
    @SuppressLint("CutPasteId")
    private fun inflateScreen(parentsView: LinearLayout?) {
        // The screen fills the parent with weight 1.
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams.weight = 1f

        // The binding is created even when parentsView is null. In that case it is not attached,
        // and RTL direction is applied only to a non-null parent.
        this.binding = OptimizerScreenBinding.inflate(LayoutInflater.from(mContext))
        parentsView?.addView(binding.root, layoutParams)

        //RTL설정
        if (parentsView != null && RtlUtil.isRTL(mContext)) {
            parentsView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
        }
    }

    override val coroutineContext: CoroutineContext
        get() = MainScope().coroutineContext

    override fun canShowBannerAD(): Boolean {
        // Returns true only when this loader is not running its own banner and onboarding is no
        // longer pending.
        return !this.shouldShowBannerAd && !OptimizerSettingsStore.getInstance(mContext).showOnBoarding
    }

    override fun getScreenBottomData(): ScreenBottomData {
        // 하단 버튼 배너 노출
        val left: Int = RManager.getDrawableID(mContext, "fassdk_icon_fassdk_screen_menu_battery")
        // Left: battery icon that opens the optimizer activity. Right: check icon with the
        // slide-unlock label that sends the save-and-close intent.
        val leftClickListener = View.OnClickListener { view: View -> onBottomLeftClick(view) }
        val right: Int = RManager.getDrawableID(mContext, "fassdk_icon_fassdk_screen_menu_check")
        val rightClickListener = View.OnClickListener { view: View -> onBottomRightClick(view) }
        return ScreenBottomData(
                left, mContext.getString(R.string.fassdk_screen_category_optimization), leftClickListener,
                right, mContext.getString(R.string.fassdk_slide_unlock), rightClickListener
        )
    }

    override fun getScreenMenus(): ArrayList<ScreenMenu> {
        // Two side menu entries: battery details, which opens the optimizer activity, and the ring
        // shape setting, which opens ShapeSettingDialog.
        val list = ArrayList<ScreenMenu>()
        list.add(
            ScreenMenu(
                "fassdk_icon_menu_fassdk_icon_battery",
                mContext.getString(R.string.fassdk_optimizer_details),
                { view: View -> onDetailsMenuClick(view) },
                false
            )
        )
        list.add(
            ScreenMenu(
                "fassdk_icon_menu_battery",
                resourceLoader.getString("fassdk_optimizer_menu_setting_circle_progressbar_shape"),
                { view: View -> onShapeMenuClick(view) },
                false
            )
        )
        return list
    }

    override fun onNativeAdRefresh() {
        // Reloads under the same checks as loadBannerAd, so it does nothing after the banner has
        // been hidden.
        this.loadBannerAd()
    }

    override fun onPause() {
        // Stops battery data delivery and rolling, and ends the shared onboarding overlay.
        // showOnBoarding stays as it was, so onboarding can appear again on resume.
        batteryStatusManager.onPause()
        binding.screenOptimizerRollingBatteryState.stopRolling()
        // 화면이 닫힌 경우 온보딩화면이 사라져야 됨
        onboardingSequence?.finish()
    }

    override fun onResume() {
        // Order: request the ad, refresh rolling with the current list, reapply the layout, resume
        // battery data, then post the onboarding check. The binding and adapter must already exist
        // from setView or setPreview.
        loadBannerAd()
        updateBatteryStateRolling()
        adjustLayoutForScreen()
        batteryStatusManager.onResume()
        // view가 그려진 이후에 온보딩 체크 하기 위함
        scheduleOnboardingCheck()
    }

    override fun prepareContents(listener: OnPreparedListener?) {
        // Reports ready at once with the value 1, because no loading happens before setView.
        listener?.onPrepared(1)
    }

    override fun setPreview(data: ThemePreviewData) {
        // Preview path: no click listeners, no loading animation and no banner state. The battery
        // manager is resumed here, and releasePreview stops it after the first data delivery.
        previewData = data
        inflateScreen(data.parentsView)
        setupProgressBar()
        setupBatteryRolling()
        setupTemperatureBar()
        updateProgressColors()
        adjustLayoutForScreen()
        observeBatteryData()
        batteryStatusManager.onResume()
    }

    override fun setView(parentsView: LinearLayout?) {
        // Banner state is computed before inflation. Inflation must come first among the view
        // steps, since every later step uses the binding, and setupBatteryRolling must run before
        // adjustLayoutForScreen.
        updateBannerAdState()
        inflateScreen(parentsView)
        setupProgressBar()
        setupTemperatureBar()
        setupBatteryRolling()
        observeBatteryData()
        updateProgressColors()
        adjustLayoutForScreen()
        setListeners()
        setupLoadingAnimation()
    }
}
