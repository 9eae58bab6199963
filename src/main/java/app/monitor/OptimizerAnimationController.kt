/*
 * Runs a Lottie-based optimizer loading screen inside an OptimizerLoadingBinding, then reports the
 * result when the closing clip ends. startOptimizerAnimation first builds the result dialog and
 * fades in the container. It then sets asset files for mode 0, 1 or 2 and starts a mode-specific
 * sequence. In each sequence mainAnimation loops until finishAnimation drops its repeat count, and
 * its end listener swaps in lastAnimation. The lastAnimation listener is registered once at
 * construction. It fades the container out, shows a toast or the prepared dialog, stops the label
 * fade and forwards each event to animatorListner. When textView is set, CPU and RAM modes pulse
 * it through a shared main-thread handler.
 */
package app.monitor

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.api.ScreenAPI
import com.lantatix.fineadscreensdk.screen.loader.optimizer.util.BatteryStatusManager
import com.lantatix.fineadscreensdk.util.ResourceLoader
import com.ralvarel.english.util.ToastManager
import com.themesdk.feature.util.RtlUtil
import result.FinishedInfo
import weather.view.binding.OptimizerLoadingBinding
import dialog.OptimizerDialog

/**
 * Subclasses supply getOptimizerMode, which buildFinishedInfo reads to pick the result texts, and
 * onOptimizerFinished, which runs when the result dialog is dismissed; the mode used for texts is
 * read separately from the mode argument that picks the animations.
 */
abstract class OptimizerAnimationController(
    private val activity: Activity,
    private val binding: OptimizerLoadingBinding
) {

    companion object {
        const val LAST_ANIMATION_DURATION = 0.9f
    }

    /**
     * Assigned from the binding root in initialize, which runs from init, so it is set before any
     * listener or start method can read it.
     */
    private lateinit var context: Context
    private lateinit var resourceLoader: ResourceLoader
    /**
     * Rebuilt on every startOptimizerAnimation and created but not shown until lastAnimation ends
     * outside the full version.
     */
    var dialog: OptimizerDialog? = null
    /**
     * Optional outer listener that receives each lastAnimation event after the internal handling;
     * on end it is called after the toast or dialog, so it must be set before lastAnimation plays
     * to see the start.
     */
    var animatorListner: Animator.AnimatorListener? = null
    /**
     * Optional status label; while it is null, every label step (text, visibility, fade) is
     * skipped.
     */
    var textView: TextView? = null

    /**
     * Shared by the label fade and cleared wholesale by startTextFade and by the lastAnimation
     * end, so anything else posted here would be dropped at those points.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs during construction of this abstract class, before subclass properties exist;
     * initialize touches only private members, not the abstract ones.
     */
    init {
        initialize()
    }

    abstract fun getOptimizerMode(): Int
    abstract fun onOptimizerFinished()

    /**
     * Called only from init, so the lastAnimation listener is added exactly once; the mode start
     * methods clear listeners only on mainAnimation and subAnimation, so this one survives
     * repeated runs.
     */
    private fun initialize() {
        context = binding.root.context
        resourceLoader = ResourceLoader.createInstance(binding.root.context)

        setupHook()
        setupLastAnimationListener()
    }

    /**
     * With repeat count 0, mainAnimation finishes its current loop and then ends instead of
     * looping forever; its end listener then switches to lastAnimation. Calling this before a
     * start has no lasting effect, because each mode start sets the count back to INFINITE.
     */
    fun finishAnimation() {
        binding.mainAnimation.repeatCount = 0
    }

    /**
     * mode defaults to 0 (battery); a value outside 0–2 sets no assets and starts nothing, which
     * leaves the container faded in with nothing playing.
     */
    fun startOptimizerAnimation(mode: Int = 0) {
        // Built first so the dialog already exists when lastAnimation ends and tries to show it.
        showDialog()

        // Cancels a label fade left from an earlier run before the label is hidden.
        textView?.animate()?.cancel()
        textView?.visibility = View.GONE

        binding.optimizerLoadingAnimationContainer.visibility = View.VISIBLE
        // Fades to full opacity over 300 ms, undoing the fade to 0 that the previous run's
        // lastAnimation end applied.
        binding.optimizerLoadingAnimationContainer.animate()
            .setDuration(300)
            .alpha(1.0f)

        // Makes loopAnimation fill its parent and sets its x and y to 0, which also overwrites any
        // translation that positionLoopAnimation left from a CPU run.
        binding.loopAnimation.let {
            it.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.x = 0f
            it.y = 0f
        }

        // Only battery mode makes subAnimation visible again.
        binding.subAnimation.visibility = View.GONE

        // Assets must be set before playModeAnimation calls playAnimation on the same views.
        setModeAnimations(mode)
        playModeAnimation(mode)
    }

    /**
     * Creates the optimizer result dialog.
     */
    private fun showDialog() {

        // Texts depend on getOptimizerMode at this moment, not on the mode passed to
        // startOptimizerAnimation.
        val info = buildFinishedInfo()

        dialog = OptimizerDialog(activity, info)
        // Fires only when the dialog is dismissed; in the full version this class shows a toast
        // instead of the dialog, so onOptimizerFinished is not reached from here.
        dialog?.setOnDismissListener { onOptimizerFinished() }
        dialog?.create()
    }


    private fun setupHook() {
    }

    // ------------------------------------------------
    // Animation selection
    // ------------------------------------------------

    private fun setModeAnimations(mode: Int) {
        // Battery sets all four views. RAM sets no loop asset, so loopAnimation keeps its previous
        // clip, but RAM mode keeps that view hidden. CPU ends with detect_off rather than
        // detect_finished.
        when (mode) {

            0 -> { // Battery
                binding.loopAnimation.setAnimation("circle_spread.json")
                binding.mainAnimation.setAnimation("battery_save.json")
                binding.subAnimation.setAnimation("battery_save1.json")
                binding.lastAnimation.setAnimation("battery_save_finished.json")
            }

            1 -> { // RAM
                binding.mainAnimation.setAnimation("detect.json")
                binding.lastAnimation.setAnimation("detect_finished.json")
            }

            2 -> { // CPU
                binding.loopAnimation.setAnimation("cooling.json")
                binding.mainAnimation.setAnimation("detect.json")
                binding.lastAnimation.setAnimation("detect_off.json")
            }
        }
    }

    /**
     * Mirrors setModeAnimations; any other mode value starts nothing.
     */
    private fun playModeAnimation(mode: Int) {
        when (mode) {
            0 -> startBatteryAnimation()
            1 -> startRamAnimation()
            2 -> startCpuAnimation()
        }
    }

    // ------------------------------------------------
    // Battery Animation
    // ------------------------------------------------

    private fun startBatteryAnimation() {

        // Registered before subAnimation plays, so the stroke-color callbacks attach when each
        // composition loads.
        setupSubAnimationListener()

        binding.optimizerLoadingAnimationContainer.animate()
            .setDuration(300)
            .alpha(1f)

        // Main, loop and sub layers play together while the closing clip stays hidden until
        // mainAnimation ends.
        binding.mainAnimation.visibility = View.VISIBLE
        binding.loopAnimation.visibility = View.VISIBLE
        binding.subAnimation.visibility = View.VISIBLE
        binding.lastAnimation.visibility = View.GONE

        // mainAnimation loops until finishAnimation; subAnimation plays each clip once and chains
        // the next clip from its own end listener.
        binding.mainAnimation.repeatCount = LottieDrawable.INFINITE
        binding.subAnimation.repeatCount = 0

        binding.mainAnimation.playAnimation()
        binding.loopAnimation.playAnimation()

        // Removes end handlers left from an earlier run or another mode, so only this mode's
        // switch to lastAnimation runs.
        binding.mainAnimation.removeAllAnimatorListeners()
        binding.mainAnimation.addAnimatorListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {

                // Guards against starting the closing clip again while it is already playing.
                if (!binding.lastAnimation.isAnimating) {

                    binding.lastAnimation.visibility = View.VISIBLE

                    binding.mainAnimation.visibility = View.GONE
                    binding.loopAnimation.visibility = View.GONE
                    binding.subAnimation.visibility = View.GONE

                    // Starting it fires the listener from setupLastAnimationListener, which hides
                    // the label.
                    binding.lastAnimation.playAnimation()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

        })

        // Sub animation alternates between two clips
        binding.subAnimation.removeAllAnimatorListeners()
        // count rises on each start, so at the end of the n-th play it equals n: after play 1
        // (odd) battery_save2 is loaded, after play 2 (even) battery_save1, giving 1, 2, 1, 2…
        // since the first clip came from setModeAnimations.
        binding.subAnimation.addAnimatorListener(object : Animator.AnimatorListener {

            private var count = 0

            override fun onAnimationStart(animation: Animator) {
                count++
            }

            override fun onAnimationEnd(animation: Animator) {
                binding.subAnimation.setAnimation(
                    if (count % 2 == 0)
                        "battery_save1.json"
                    else
                        "battery_save2.json"
                )
                binding.subAnimation.playAnimation()
            }

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

        })

        binding.subAnimation.playAnimation()
    }

    // ------------------------------------------------
    // CPU Animation
    // ------------------------------------------------

    private fun startCpuAnimation() {
        // The label pulses while the main clip loops; loopAnimation stays hidden until after the
        // closing clip starts.
        textView?.text = context.getString(R.string.fassdk_optimizer_cpu_loading)
        textView?.visibility = View.VISIBLE
        startTextFade()

        binding.mainAnimation.visibility = View.VISIBLE
        binding.loopAnimation.visibility = View.GONE
        binding.lastAnimation.visibility = View.GONE

        binding.mainAnimation.repeatCount = LottieDrawable.INFINITE
        binding.mainAnimation.playAnimation()

        binding.mainAnimation.removeAllAnimatorListeners()
        binding.mainAnimation.addAnimatorListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {

                // Same guard as battery mode: the switch happens only if the closing clip is not
                // already playing.
                if (!binding.lastAnimation.isAnimating) {

                    binding.lastAnimation.visibility = View.VISIBLE
                    binding.mainAnimation.visibility = View.GONE

                    binding.lastAnimation.playAnimation()

                    // One second after the closing clip starts, the cooling loop appears at its
                    // new position; this uses a separate Handler, so clearing the shared handler
                    // does not cancel it.
                    Handler(Looper.getMainLooper()).postDelayed({

                        binding.loopAnimation.visibility = View.VISIBLE
                        // Size and translation are applied before play; the next
                        // startOptimizerAnimation resets them.
                        positionLoopAnimation()
                        binding.loopAnimation.playAnimation()

                    }, 1000)
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

        })
    }

    // ------------------------------------------------
    // RAM Animation
    // ------------------------------------------------

    private fun startRamAnimation() {
        // Same flow as CPU mode, but nothing is shown after the closing clip starts.
        textView?.text = context.getString(R.string.fassdk_optimizer_ram_loading)
        textView?.visibility = View.VISIBLE
        startTextFade()

        binding.mainAnimation.visibility = View.VISIBLE
        binding.loopAnimation.visibility = View.GONE
        binding.lastAnimation.visibility = View.GONE

        binding.mainAnimation.repeatCount = LottieDrawable.INFINITE
        binding.mainAnimation.playAnimation()

        binding.mainAnimation.removeAllAnimatorListeners()
        binding.mainAnimation.addAnimatorListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {

                if (!binding.lastAnimation.isAnimating) {

                    binding.lastAnimation.visibility = View.VISIBLE

                    binding.mainAnimation.visibility = View.GONE
                    binding.loopAnimation.visibility = View.GONE

                    binding.lastAnimation.playAnimation()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

        })
    }

    // ------------------------------------------------
    // Last animation listener
    // ------------------------------------------------

    private fun setupLastAnimationListener() {

        // Handles the final step for every mode; the views are fixed by the binding, so one
        // registration covers all runs.
        binding.lastAnimation.addAnimatorListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {

                // The outer listener hears the start first; the label is then hidden, since it
                // plays no part in the closing clip.
                animatorListner?.onAnimationStart(animation)

                textView?.let {

                    it.animate().cancel()
                    it.visibility = View.GONE

                }
            }

            override fun onAnimationEnd(animation: Animator) {

                // Fades out over 300 ms and sets GONE only after the fade finishes.
                binding.optimizerLoadingAnimationContainer.animate()
                    .setDuration(300)
                    .alpha(0f)
                    .withEndAction {
                        binding.optimizerLoadingAnimationContainer.visibility = View.GONE
                    }

                // 애니메이션 끝나면 다이얼로그 표시 (풀버전은 토스트로 대체)
                if (ScreenAPI.getInstance(context).isFullVersion()) {
                    // Texts are rebuilt here rather than reused from the dialog, joined as title,
                    // newline, explanation.
                    val info = buildFinishedInfo()
                    val msg = "${info.getTitle()}\n${info.getExpalin()}"
                    // Spaces become U+00A0 no-break spaces, so the toast is not wrapped at spaces
                    // and the newline is the intended break.
                    ToastManager.showCenterToast(context, msg.replace(" ", "\u00A0"), Toast.LENGTH_LONG)
                } else {
                    dialog?.show()
                }

                textView?.clearAnimation()
                textView?.animate()?.cancel()
                // Drops pending label-fade steps; together with the cancel above, the fade chain
                // stops, because a cancelled view animation does not run its end action.
                handler.removeCallbacksAndMessages(null)

                // Forwarded last, after the toast or dialog and the cleanup.
                animatorListner?.onAnimationEnd(animation)
            }

            override fun onAnimationRepeat(animation: Animator) {
                animatorListner?.onAnimationRepeat(animation)
            }

            override fun onAnimationCancel(animation: Animator) {
                animatorListner?.onAnimationCancel(animation)
            }
        })
    }

    private fun setupSubAnimationListener() {

        // Key paths can be resolved only once a composition is loaded; every match for group_theme
        // at any depth gets a stroke-color callback, which Lottie queries for the value instead of
        // fixing it once.
        binding.subAnimation.addLottieOnCompositionLoadedListener { composition ->

            val resolvePath =
                binding.subAnimation.resolveKeyPath(
                    KeyPath("**", "group_theme", "**")
                )

            resolvePath.forEach { path ->

                binding.subAnimation.addValueCallback(
                    path,
                    LottieProperty.STROKE_COLOR
                ) {
                    BatteryStatusManager.createInstance(context).getProgressColor()
                }

            }
        }
    }

    /**
     * Mode 1 gives RAM texts, 2 gives CPU texts, and anything else (including 0) gives battery
     * texts; the empty strings are always replaced.
     */
    private fun buildFinishedInfo(): FinishedInfo {

        val info = FinishedInfo("", "")

        when (getOptimizerMode()) {

            1 -> {
                info.setTitle(context.getString(R.string.fassdk_optimizer_ram_finished_title))
                info.setExpalin(context.getString(R.string.fassdk_optimizer_ram_finished_expalin))
            }

            2 -> {
                info.setTitle(context.getString(R.string.fassdk_optimizer_cpu_finished_title))
                info.setExpalin(context.getString(R.string.fassdk_optimizer_cpu_finished_explain))
            }

            else -> {
                info.setTitle(context.getString(R.string.fassdk_optimizer_battery_finished_title))
                info.setExpalin(context.getString(R.string.fassdk_optimizer_battery_finished_explain))
            }
        }

        return info
    }

    // ------------------------------------------------
    // Utility
    // ------------------------------------------------

    private fun positionLoopAnimation() {

        // Sizes loopAnimation to the content root and shifts it by half the gap between root and
        // animation size. Example: a 1080×1920 root with a 300 px dimension gives translationX
        // −390 and translationY −810, and translationX +390 under RTL.
        val root = activity.findViewById<View>(android.R.id.content)

        val screenWidth = root.width
        val screenHeight = root.height

        val moveDistance =
            activity.resources.getDimension(R.dimen.fassdk_optimizer_loading_animation_size)

        binding.loopAnimation.layoutParams.width = screenWidth
        binding.loopAnimation.layoutParams.height = screenHeight

        if (RtlUtil.isRTL(context)) {

            binding.loopAnimation.translationX = (screenWidth - moveDistance) / 2
            binding.loopAnimation.translationY = -(screenHeight - moveDistance) / 2

        } else {

            binding.loopAnimation.translationX = -(screenWidth - moveDistance) / 2
            binding.loopAnimation.translationY = -(screenHeight - moveDistance) / 2
        }
    }

    // ------------------------------------------------
    // Text Fade
    // ------------------------------------------------

    private fun startTextFade() {

        // With no label, nothing is scheduled.
        val tv = textView ?: return

        // Clears earlier posts so only one fade chain runs at a time.
        handler.removeCallbacksAndMessages(null)

        // The cycle is a 250 ms fade in, 500 ms hold, 250 ms fade out and 500 ms pause, 1.5 s in
        // all, repeated by the recursive call.
        tv.clearAnimation()
        tv.alpha = 0f

        tv.animate()
            .setDuration(250)
            .alpha(1f)
            .withEndAction {

                handler.postDelayed({

                    tv.animate()
                        .setDuration(250)
                        .alpha(0f)
                        .withEndAction {

                            handler.postDelayed({
                                startTextFade()
                            }, 500)

                        }

                }, 500)

            }
    }
}
