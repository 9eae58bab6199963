/*
 * Hosts the optimizer screen, where a bottom navigation bar switches tab fragments and a loading
 * overlay animates while the battery optimizer runs. The starting tab comes from the intent extra,
 * else the stored last tab, and saved instance state overrides both. Every switch to a tab other
 * than settings writes that tab back to the store. getOptimizerMode maps the current tab's
 * fragment to a number from 0 to 3 that drives the animation, the loading size and the analytics
 * events. startOptimizer runs the optimizer on IO, starts the animation on Main alongside it, and
 * finishes the animation once the optimizer returns.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer.ui.activity

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import app.monitor.OptimizerAnimationController
import app.monitor.OptimizerSettingsStore
import app.optimizer.fragment.BatteryFragment
import app.optimizer.fragment.CpuFragment
import app.optimizer.fragment.RamFragment
import app.optimizer.fragment.StorageFragment
import navigation.BottomNavigationPosition
import navigation.BottomNavigationUtil
import util.BottomNavigationHighlighter
import util.FragmentSwitcher
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.api.ScreenAPI
import com.lantatix.fineadscreensdk.common.activity.CommonBaseActivity
import com.lantatix.fineadscreensdk.screen.loader.optimizer.util.BatteryStatusManager
import com.lantatix.fineadscreensdk.util.DarkThemeUtil
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper
import com.lantatix.fineadscreensdk.util.ResourceLoader
import com.lantatix.util.GraphicsUtil
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewbinding.OptimizerMainBinding

/**
 * 최적화 Main Activity
 */
class OptimizerMainActivity : CommonBaseActivity(), CoroutineScope {
    private lateinit var binding: OptimizerMainBinding
    /**
     * Backs coroutineContext, so the launch in startOptimizer runs in this scope, and onDestroy
     * cancels it together with the activity.
     */
    private val mainScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    /**
     * Set by init() in onCreate before setActionBarTitle can look up ids through it.
     */
    private lateinit var resourceLoader: ResourceLoader
    /**
     * Null until setupLoadingAnimator, the last step of onCreate, so the safe calls on it do
     * nothing before then.
     */
    private var animationController: OptimizerAnimationController? = null

    /**
     * Item selection never stores SETTING here, so while settings is shown this still names the
     * last optimizer tab.
     */
    internal var currentPosition = BottomNavigationPosition.BATTERY

    private fun init() {
        resourceLoader = ResourceLoader.createInstance(this)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        findFragment(currentPosition)?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Position 에 해당하는 Fragment 를 찾고, 없으면 새로 생성한다
     * @param position 탭포지션
     * @return 찾거나 생성한 Fragment
     */
    internal fun findFragment(position: BottomNavigationPosition): Fragment? {
        val fragmentTag = BottomNavigationUtil.getTag(position)
        return supportFragmentManager.findFragmentByTag(fragmentTag)
                ?: BottomNavigationUtil.createFragment(position)
    }

    /**
     * Battery 0, RAM 1, CPU 2, storage 3, and any other fragment falls back to 0. For example, a
     * storage tab gives 3, so resizeLoadingLayout uses the dimen size and neither log method
     * writes an event.
     */
    internal fun getOptimizerMode(): Int {
        val fragment = findFragment(currentPosition)
        return when (fragment) {
            is BatteryFragment -> 0
            is RamFragment -> 1
            is CpuFragment -> 2
            is StorageFragment -> 3
            else -> 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate before setContentView and apply the theme before views are shown.
        // loadInitialPosition must precede restorePosition so saved state wins, and the position
        // must be settled before navigation is highlighted and the first fragment is shown.
        binding = OptimizerMainBinding.inflate(layoutInflater)
        DarkThemeUtil.apply(this)
        init()
        setContentView(binding.root)
        setupToolbar()
        loadInitialPosition()
        restorePosition(savedInstanceState)
        setupBottomNavigation()
        showInitialFragment(savedInstanceState)
        setupLoadingAnimator()
    }

    private fun showInitialFragment(savedInstanceState: Bundle?) {
        // On recreation the fragment manager restores added fragments itself, so the initial
        // switch runs only on a fresh start.
        if (savedInstanceState == null) {
            switchTo(currentPosition)
        }
    }

    private fun loadInitialPosition() {
        // -1 is getIntent's default and means no tab was requested. For example, an extra of 2
        // maps through getBottomNavigation, while a missing extra uses the stored last tab.
        val position = intent.getIntExtra(KEY_POSITION, -1)
        if (position != -1) {
            currentPosition = BottomNavigationUtil.getBottomNavigation(position)
        } else {
            val store = OptimizerSettingsStore.getInstance(this)
            currentPosition = store.getLastTab()
        }
    }

    private fun restorePosition(savedInstanceState: Bundle?) {
        // The bundle holds a navigation id, not an index, and it falls back to BATTERY's id when
        // the key is missing.
        savedInstanceState?.let {
            currentPosition = BottomNavigationUtil.findNavigationPositionById(
                    savedInstanceState.getInt(KEY_POSITION, BottomNavigationPosition.BATTERY.id)
            )
        }
    }

    /**
     * Only modes 0 to 2 log a completion event; mode 3 logs nothing.
     */
    private fun logCompleteEvent() {
        val mode = getOptimizerMode()
        if (mode == 0) {
            FirebaseAnalyticsHelper.getInstance(this).writeLog("상세화면_완료_배터리최적화")
        } else if (mode == 1) {
            FirebaseAnalyticsHelper.getInstance(this).writeLog("상세화면_완료ram_공간확보")
        } else if (mode == 2) {
            FirebaseAnalyticsHelper.getInstance(this).writeLog("삭세화면_완료_cpu식히기")
        }
    }

    /**
     * Each branch calls getOptimizerMode, and so findFragment, again; modes outside 0 to 2 log
     * nothing.
     */
    private fun logClickEvent() {
        if (getOptimizerMode() == 0) {
            FirebaseAnalyticsHelper.getInstance(this).writeLog("상세화면_클릭_배터리최적화")
        } else if (getOptimizerMode() == 1) {
            FirebaseAnalyticsHelper.getInstance(this).writeLog("상세화면_클릭_ram_공간확보")
        } else if (getOptimizerMode() == 2) {
            FirebaseAnalyticsHelper.getInstance(this).writeLog("상세화면_클릭_cpu식히기")
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.optimizerMainToolbar)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the id, which restorePosition resolves with findNavigationPositionById.
        outState.putInt(KEY_POSITION, currentPosition.id)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, not only at creation.
        destroyADIfFullversion()
    }

    override fun onDestroy() {
        // Cancelled before super so a running optimizer coroutine stops and its Main steps do not
        // touch this activity's views afterwards.
        mainScope.cancel()
        super.onDestroy()
    }

    fun destroyADIfFullversion() {
        val isFullVersion = ScreenAPI.getInstance(this).isFullVersion
        // The banner is removed only when the full version is reported and an ad is available.
        if (isFullVersion && this.isAvailableAD) {
            hideBannerAndDestroy()
        }
    }

    /**
     * Inflates a new centered custom title view on each call, replacing the previous one. A null
     * or empty title hides the whole toolbar; any other text shows it.
     */
    fun setActionBarTitle(title: String?) {
        val actionBar = supportActionBar
        if (actionBar != null) {
            val customView: View = layoutInflater
                    .inflate(R.layout.fassdk_optimizer_view_actionbar_title, null)
            val layoutParams = ActionBar.LayoutParams(
                    ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
            )
            // The id is resolved by name through resourceLoader rather than a generated R id.
            val textView = customView.findViewById<TextView>(resourceLoader.id.get("tv_actionbar_title"))

            textView.text = title
            if (TextUtils.isEmpty(textView.text)) binding.optimizerMainToolbar.visibility = View.GONE else binding.optimizerMainToolbar.visibility = View.VISIBLE

            actionBar.setCustomView(customView, layoutParams)
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setHomeButtonEnabled(false)
        }
    }

    private fun resizeLoadingLayout() {
        val viewWidth: Int
        val viewHeight: Int
        // Battery mode uses a fixed 350dp square, and every other mode uses the dimen size,
        // truncated to whole pixels by toInt. The mode comes from currentPosition, not from the
        // tab being switched to.
        if (getOptimizerMode() == 0) {
            viewWidth = GraphicsUtil.dpToPixel(this, 350.0).toInt()
            viewHeight = GraphicsUtil.dpToPixel(this, 350.0).toInt()

            binding.layoutOptimizerMainLoading.root.layoutParams.width = viewWidth
            binding.layoutOptimizerMainLoading.root.layoutParams.height = viewHeight
        } else {
            viewWidth = (resources.getDimension(R.dimen.fassdk_optimizer_loading_animation_size)).toInt()
            viewHeight = (resources.getDimension(R.dimen.fassdk_optimizer_loading_animation_size)).toInt()

            binding.layoutOptimizerMainLoading.root.layoutParams.width = viewWidth
            binding.layoutOptimizerMainLoading.root.layoutParams.height = viewHeight
        }
    }

    private fun setupBottomNavigation() {
        val bottomNavigationView = binding.optimizerBottomNavigation
        // Highlights the item at the index given by currentPosition.position.
        BottomNavigationHighlighter.active(bottomNavigationView, currentPosition.position)
        bottomNavigationView.setOnItemSelectedListener { item -> onNavigationItemSelected(this@OptimizerMainActivity, item) }
    }

    /**
     * SETTING is shown but not stored as currentPosition, so mode, logs and the loading size keep
     * following the last optimizer tab. Returning switchTo's result tells the navigation view
     * whether to mark the item selected.
     */
    private fun onNavigationItemSelected(activity: OptimizerMainActivity, item: MenuItem): Boolean {
        val navigationPosition = BottomNavigationUtil.findNavigationPositionById(item.itemId)

        if (navigationPosition != BottomNavigationPosition.SETTING) {
            activity.currentPosition = navigationPosition
        }

        return activity.switchTo(navigationPosition)
    }

    ////////////////////////////////////////////////////////
    // 로딩 애니메이션 설정
    ////////////////////////////////////////////////////////
    private fun setupLoadingAnimator() {
        // On end, the listener hides the overlay and logs completion for the mode at that moment;
        // the other callbacks are ignored.
        animationController = OptimizerLoadingAnimator(this, binding.layoutOptimizerMainLoading).also {
            it.animatorListner = object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    binding.optimizerLoading.visibility = View.GONE
                    logCompleteEvent()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            }
        }
        animationController?.textView = binding.optimizerLoadingText
    }

    private fun switchTo(position: BottomNavigationPosition): Boolean {
        val fragment = findFragment(position)

        if (position != BottomNavigationPosition.SETTING) {
            // Persisting here lets the next launch without an extra reopen this tab.
            val store = OptimizerSettingsStore.getInstance(this)
            store.setLastTab(position)
        }

        // Runs before the fragment switch; the callers have already updated currentPosition,
        // except for SETTING.
        resizeLoadingLayout()
        return FragmentSwitcher.switchFragment(
                supportFragmentManager, binding.optimizerViewContainer,
                fragment, BottomNavigationUtil.getTag(position)
        )
    }

    fun startOptimizer() {
        launch(Dispatchers.IO) {
            // 1. 백그라운드에서 최적화 로직 수행
            val batteryOptimizationJob = async {
                val batteryStatusManager = BatteryStatusManager.getInstance(this@OptimizerMainActivity)
                val executionTime = batteryStatusManager.optimizer()
                executionTime
            }
            // 2. UI 업데이트 및 애니메이션
            async {
                withContext(Dispatchers.Main) { // Main 스레드로 전환
                    logClickEvent()
                    binding.optimizerLoading.visibility = View.VISIBLE
                    animationController?.startOptimizerAnimation(getOptimizerMode())
                }
            }
            // 3. 최적화 작업 완료 대기
            batteryOptimizationJob.await()
            // 4. 마무리 작업 수행
            withContext(Dispatchers.Main) { // Main 스레드로 전환
                animationController?.finishAnimation()
            }
        }
    }

    companion object {
        /**
         * Shared key with two meanings: in the intent it carries an index for getBottomNavigation,
         * and in saved state a navigation id.
         */
        const val KEY_POSITION = "keyPosition"

        fun getIntent(context: Context, position: Int = -1): Intent {
            val intent = Intent(context, OptimizerMainActivity::class.java)

            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            intent.putExtra(KEY_POSITION, position)

            return intent
        }
    }
}
