/*
 * Provides the shared setup for the optimizer screens: it binds an app-name label, an icon and a
 * wide ad container, then fills them in as the lifecycle advances. onAttach must run first because
 * it creates NR, and every view lookup here and in subclasses goes through NR. onViewCreated binds
 * the views, and onActivityCreated writes the app name into the bound label. Each onResume
 * reapplies the typeface and refreshes the ad.
 */
package app.optimizer.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lantatix.finead.FineADListener
import com.lantatix.finead.data.FineADError
import com.lantatix.finead.util.FineADManager
import com.lantatix.fineadscreensdk.api.ScreenAPI
import com.lantatix.fineadscreensdk.util.ResourceLoader
import com.lantatix.util.GraphicsUtil

open class OptimizerBaseFragment : Fragment() {

    /**
     * Assigned in onAttach, so any read before attachment throws; subclasses can rely on it from
     * onCreateView onward.
     */
    lateinit var NR: ResourceLoader

    /**
     * Nullable, and refreshWideAd does nothing while it is null.
     */
    private var adContainer: ViewGroup? = null
    private lateinit var appIcon: ImageView
    private lateinit var appNameText: TextView

    @SuppressLint("CutPasteId")
    private fun bindViews(view: View) {
        adContainer = view.findViewById(NR.id.get("cv_battery_wide_ad"))
        appIcon = view.findViewById(NR.id.get("iv_optimizer_app_icon"))
        appNameText = view.findViewById(NR.id.get("tv_optimizer_app_name"))
    }

    private fun refreshWideAd() {
        val container = adContainer
        if (container != null) {
            val isFullVersion = ScreenAPI.getInstance(context).isFullVersion
            if (isFullVersion) {
                container.visibility = View.GONE
            } else {
                // Reached only when the full-version flag is false, so showAd always receives true
                // here; a new builder runs on every resume.
                FineADManager.Builder(this)
                    .showAd(!isFullVersion)
                    .loadWideBannerAd(true)
                    .setWideBannerListener(object : FineADListener.SimpleFineADListener() {
                        override fun onADFailed(e: FineADError?) {
                            // A failed load collapses the container so no empty slot stays on
                            // screen.
                            container.visibility = View.GONE
                        }
                    })
                    .build()
            }
        }
    }

    private fun showAppName() {
        appNameText.text = NR.applicationName
    }

    private fun applyTypeface() {
        view?.let {
            GraphicsUtil.setTypepace(it)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showAppName()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        NR = ResourceLoader.createInstance(context)
    }

    override fun onResume() {
        super.onResume()
        applyTypeface()
        refreshWideAd()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This private bindViews is separate from a subclass's private method of the same name, so
        // both run: the subclass's from onCreateView, then this one here.
        bindViews(view)
    }
}
