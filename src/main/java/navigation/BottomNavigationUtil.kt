package navigation

import androidx.fragment.app.Fragment
import app.optimizer.fragment.BatteryFragment
import app.optimizer.fragment.CpuFragment
import app.optimizer.fragment.RamFragment
import app.optimizer.fragment.StorageFragment
import app.optimizer.fragment.OptimizerSettingFragment

/** Maps the optimizer's tabs to positions, menu ids, fragment tags and fragments. */
object BottomNavigationUtil {

    /** The tab at the position, the battery tab for an unknown one. */
    @JvmStatic
    fun getBottomNavigation(position: Int): BottomNavigationPosition =
        BottomNavigationPosition.values().firstOrNull { it.position == position } ?: BottomNavigationPosition.BATTERY

    @JvmStatic
    fun getBottomNavigationPosition(navigationPosition: BottomNavigationPosition): Int = navigationPosition.position

    /** The tab of the menu item id, the battery tab for an unknown one. */
    @JvmStatic
    fun findNavigationPositionById(id: Int): BottomNavigationPosition =
        BottomNavigationPosition.values().firstOrNull { it.id == id } ?: BottomNavigationPosition.BATTERY

    @JvmStatic
    fun getTag(position: BottomNavigationPosition): String = "optimizer_tab_" + position.name

    @JvmStatic
    fun createFragment(position: BottomNavigationPosition): Fragment = when (position) {
        BottomNavigationPosition.BATTERY -> BatteryFragment.newInstance()
        BottomNavigationPosition.RAM -> RamFragment.newInstance()
        BottomNavigationPosition.CPU -> CpuFragment.newInstance()
        BottomNavigationPosition.STORAGE -> StorageFragment.newInstance()
        BottomNavigationPosition.SETTING -> OptimizerSettingFragment()
    }
}
