/*
 * Pager adapter that creates one detail page per place and remembers each created fragment by
 * position. This lets the screen reach a page later to load its weather, read its state or pass on
 * setting changes. Per-page calls first check that the fragment's view exists, and broadcast calls
 * go only to pages that have a view.
 */
package app.places

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.clothing.WeatherDetailFragment
import app.model.PlaceData
import app.ui.callback.SnapshotReadyListener
import java.util.ArrayList

/** One WeatherDetailFragment page per saved place, in WeatherDBManager order. */
class WeatherSlidePagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val places: ArrayList<PlaceData>,
    private val isDarkMode: Boolean,
) : androidx.viewpager2.adapter.FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * The pager can destroy a page's view while its fragment stays here; createFragment overwrites
     * the entry when the page is rebuilt. This is why every lookup checks view != null.
     */
    private val fragments = HashMap<Int, WeatherDetailFragment>()

    override fun getItemCount(): Int = places.size

    /**
     * The fragment gets only its position and the dark-mode flag; the place reaches it later
     * through setWeatherLayout.
     */
    override fun createFragment(position: Int): Fragment =
        WeatherDetailFragment.newInstance(position, isDarkMode).also { fragments[position] = it }

    /** The page's fragment once the pager has created it. */
    fun getFragment(position: Int): WeatherDetailFragment? = fragments[position]

    private fun shown(): List<WeatherDetailFragment> = fragments.values.filter { it.view != null }

    /** Loads the weather of the place into its page (when the page's view exists). */
    fun setWeatherLayout(position: Int) {
        val fragment = fragments[position]?.takeIf { it.view != null } ?: return
        // getOrNull passes null when position is past the end of places.
        fragment.setWeatherLayout(places.getOrNull(position))
    }

    fun isFragmentLoading(position: Int): Boolean {
        // A page with no fragment or no view counts as still loading.
        val fragment = fragments[position]?.takeIf { it.view != null } ?: return true
        return fragment.weatherContentView.isLoading()
    }

    fun getCurrentPlaceData(position: Int): PlaceData = places[position]

    /**
     * Returns 0 when the page has no fragment or view yet.
     */
    fun getFragmentBg(position: Int): Int = fragments[position]?.takeIf { it.view != null }?.weatherContentView?.getBgEndColor() ?: 0

    fun removeAd() = shown().forEach { it.weatherContentView.removeWideBanner() }

    fun snapshotGoogleMap(position: Int, listener: SnapshotReadyListener) {
        fragments[position]?.takeIf { it.view != null }?.weatherContentView?.snapshotGoogleMap(listener)
    }

    fun setWeatherMapSelected(tab: Int) = shown().forEach { it.weatherContentView.setWeatherMapSelectedTab(tab) }

    fun setFineDustGradeStandard(who: Boolean) = shown().forEach { it.weatherContentView.changeFineDustStandard(who) }
}
