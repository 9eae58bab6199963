/*
 * Listener for deleting a given DustData entry or making a parameterless add request.
 */
package app.ui.callback

import app.data.DustData

interface PlaceListener {
    fun onDeletePlace(dustItem: DustData)
    fun onAddPlace()
}
