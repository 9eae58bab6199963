package navigation

import com.lantatix.fineadscreensdk.R

/** The optimizer's bottom tabs: the menu item id of each and its place from the left (the lock page opens 1 storage, 2 RAM, 3 CPU). */
enum class BottomNavigationPosition(val position: Int, val id: Int) {
    BATTERY(0, R.id.optimizer_menu_battery),
    STORAGE(1, R.id.optimizer_menu_storage),
    RAM(2, R.id.optimizer_menu_ram),
    CPU(3, R.id.optimizer_menu_cpu),
    SETTING(4, R.id.optimizer_menu_setting)
}
