package navigation

import com.lantatix.fineadscreensdk.R

/** The optimizer's bottom tabs: the menu item id of each and its place from the left. */
enum class BottomNavigationPosition(val position: Int, val id: Int) {
    BATTERY(0, R.id.optimizer_menu_battery),
    RAM(1, R.id.optimizer_menu_ram),
    CPU(2, R.id.optimizer_menu_cpu),
    STORAGE(3, R.id.optimizer_menu_storage),
    SETTING(4, R.id.optimizer_menu_setting)
}
