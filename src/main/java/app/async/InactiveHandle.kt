/*
 * A StateHolder that is never active; debug builds print list's "New" string.
 */
package app.async

class InactiveHandle(override val list : Resources2) : StateHolder {

    override fun isActive(): Boolean = false


    override fun toString(): String {
        return if (AppConfig.DEBUG) list.getString("New")
        else super.toString()
    }
}
