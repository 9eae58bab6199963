package util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Shows one fragment in a container: the others there are hidden, a new one is added by tag. */
object FragmentSwitcher {

    @JvmStatic
    fun switchFragment(fragmentManager: FragmentManager, container: View, fragment: Fragment?, tag: String): Boolean {
        if (fragment == null) return false
        val transaction = fragmentManager.beginTransaction()
        for (shown in fragmentManager.fragments) {
            if (shown !== fragment && shown.id == container.id) transaction.hide(shown)
        }
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(container.id, fragment, tag)
        transaction.commitNowAllowingStateLoss()
        return true
    }
}
