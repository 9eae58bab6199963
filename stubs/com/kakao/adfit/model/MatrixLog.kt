/* Stand-in for Kakao AdFit SDK internals (not served): only the members the project calls.
   Kotlin, because its caller passes a named argument (level = ...), which Java methods do not take. */
package com.kakao.adfit.model

import com.kakao.adfit.common.matrix.MatrixLevel

class MatrixLog private constructor(val message: String, val level: MatrixLevel?, val time: Long) {
    companion object {
        @JvmStatic
        fun create(message: String, level: MatrixLevel? = null): MatrixLog = MatrixLog(message, level, System.currentTimeMillis())
    }
}
