/*
 * Listener for paired add and remove events, each carrying a View and string id.
 */
package app.ui.callback

import android.view.View

interface ViewTagListener {
    fun onAdd(view: View, id: String)
    fun onRemove(view: View, id: String)
}
