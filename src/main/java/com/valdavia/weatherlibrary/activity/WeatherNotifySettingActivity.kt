/*
 * Hosts the weather notification settings in one fragment container, opening on the list fragment.
 * Child fragments call replaceFragment to push the add/edit page, and call setTitle and
 * visibleDeleteBtn to set up the shared app bar. The delete button forwards to the edit fragment
 * currently in the container.
 */
package com.valdavia.weatherlibrary.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.lantatix.fineadscreensdk.R
import app.clothing.NotifySettingFragment
import app.clothing.NotifySettingFragment2
import weather.view.binding.ActivityNotifySettingBinding

/** Weather notification settings: the list (NotifySettingFragment2) and its add/edit page (NotifySettingFragment). */
class WeatherNotifySettingActivity : WeatherBannerActivity() {
    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, WeatherNotifySettingActivity::class.java)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityNotifySettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarColor(false)
        applyTheme("WeatherTheme.LightMode", "WeatherTheme.DarkMode")
        binding = ActivityNotifySettingBinding.inflate(layoutInflater)
        setContentViewWithAd(binding.root, false)
        // Going through onBackPressed pops the add/edit page off the back stack before the
        // activity itself closes.
        binding.btnBack.setOnClickListener { onBackPressed() }
        binding.btnDelete.setOnClickListener {
            (supportFragmentManager.findFragmentById(binding.mainFrame.id) as? NotifySettingFragment)?.deleteNotifyItem()
        }
        visibleDeleteBtn(false)
        // After recreation the fragment manager restores the container, so the list is added only
        // on a first start; commitNow makes it present before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(binding.mainFrame.id, NotifySettingFragment2()).commitNow()
        }
    }

    /** Shows the add/edit page; back returns to the list. */
    fun replaceFragment(fragment: Fragment) {
        // The back stack entry lets back return to the list.
        supportFragmentManager.beginTransaction().replace(binding.mainFrame.id, fragment).addToBackStack(null).commit()
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    fun visibleDeleteBtn(visible: Boolean) {
        binding.btnDelete.visibility = if (visible) View.VISIBLE else View.GONE
        // The delete label is a separate view that mirrors the button's visibility, so both show
        // and hide together.
        findViewById<View>(R.id.tv_delete_word).visibility = binding.btnDelete.visibility // its word
    }
}
