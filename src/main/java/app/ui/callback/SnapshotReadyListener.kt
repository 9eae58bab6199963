/*
 * Parameterless callback invoked only through its single onSnapshotReady method.
 */
package app.ui.callback

interface SnapshotReadyListener {
    fun onSnapshotReady()
}
