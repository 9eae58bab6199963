/*
 * A contract for holders exposing a Resources2 list and an active flag.
 */
package app.async

interface StateHolder {
    val list: Resources2

    fun isActive(): Boolean
}
