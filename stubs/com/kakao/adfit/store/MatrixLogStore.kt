/* Stand-in for Kakao AdFit SDK internals (not served): only the members the project calls.
   Kotlin, because it takes the Kotlin stand-in MatrixLog. */
package com.kakao.adfit.store

import com.kakao.adfit.model.MatrixLog

/** Keeps the latest matrix logs in memory (the SDK uploads them; there is no upload here). */
object MatrixLogStore {
    private const val MAX = 100
    private val logs = ArrayDeque<MatrixLog>()

    @JvmStatic
    @Synchronized
    fun save(log: MatrixLog) {
        if (logs.size == MAX) logs.removeFirst()
        logs.addLast(log)
    }
}
