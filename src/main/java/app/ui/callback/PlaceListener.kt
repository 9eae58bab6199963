package app.ui.callback

import model.DustData

interface PlaceListener {
    /**
     * Only deletion identifies an item; onAddPlace carries no data.
     */
    fun onDeletePlace(dustItem: DustData)
    fun onAddPlace()
}
