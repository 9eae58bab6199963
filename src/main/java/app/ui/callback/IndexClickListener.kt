/*
 * Click callback that identifies the clicked item by an integer position.
 */
package app.ui.callback

interface IndexClickListener {
    fun onClick(position: Int)
}
