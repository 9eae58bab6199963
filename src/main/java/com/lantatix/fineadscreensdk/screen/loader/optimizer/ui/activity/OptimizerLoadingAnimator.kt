/*
 * Binds the shared optimizer animation controller to OptimizerMainActivity: the mode comes from
 * the activity's current tab, and when a run ends a RAM tab refreshes its memory info.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer.ui.activity

import app.monitor.OptimizerAnimationController
import app.optimizer.fragment.RamFragment
import weather.view.binding.OptimizerLoadingBinding

class OptimizerLoadingAnimator(
    private val owner: OptimizerMainActivity,
    customView: OptimizerLoadingBinding
) : OptimizerAnimationController(owner, customView) {

    override fun getOptimizerMode(): Int {
        return owner.getOptimizerMode()
    }

    override fun onOptimizerFinished() {
        (owner.findFragment(owner.currentPosition) as? RamFragment)?.setMemoryInfo()
    }
}
