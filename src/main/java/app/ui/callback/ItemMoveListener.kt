/*
 * Callback reporting that an item moved from one index to another.
 */
package app.ui.callback

interface ItemMoveListener {
    fun onItemMove(from: Int, to: Int)
}
