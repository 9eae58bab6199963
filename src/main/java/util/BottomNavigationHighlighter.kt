package util

import com.google.android.material.bottomnavigation.BottomNavigationView

/** Marks the tab at a position as the selected one, without telling the listener. */
object BottomNavigationHighlighter {

    @JvmStatic
    fun active(view: BottomNavigationView, position: Int) {
        if (position in 0 until view.menu.size()) view.menu.getItem(position).isChecked = true
    }
}
