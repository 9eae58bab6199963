/*
 * Success-only callback that hands over a list of DustData items.
 */
package app.ui.callback

import app.data.DustData
import java.util.ArrayList

interface ItemsCallback {
    fun onSuccess(dustItems: ArrayList<DustData>)
}
