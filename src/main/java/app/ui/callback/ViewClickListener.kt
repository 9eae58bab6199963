/*
 * Click callback that receives the View that was clicked, nothing else.
 */
package app.ui.callback

import android.view.View

interface ViewClickListener {
    fun onClick(view: View)
}
