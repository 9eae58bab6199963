/*
 * Parameterless callback invoked only through its single onStateHidden method.
 */
package app.ui.callback

interface StateHiddenListener {
    fun onStateHidden()
}
