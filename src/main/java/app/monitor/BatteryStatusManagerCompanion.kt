package app.monitor

/**
 * Companion base that keeps one instance per process, built on first use by [creator] from the
 * argument of that first call; createInstance builds a new one each time.
 */
open class BatteryStatusManagerCompanion<out T, in A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T =
        instance ?: synchronized(this) {
            instance ?: creator(arg).also { instance = it }
        }

    fun createInstance(arg: A): T = creator(arg)
}
