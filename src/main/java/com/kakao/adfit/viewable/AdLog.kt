/*
 * Sends every log call through one dispatch path that writes each message to two sinks with a
 * fixed tag. The matrix sink maps the Android priority to a MatrixLevel and saves a MatrixLog in
 * MatrixLogStore. The console sink starts as a logcat writer that prints only INFO, WARN and
 * ERROR. initialize may replace it once with a debug writer that prints all five levels, prefixed
 * with the caller's file and line, when a signature-hash check on the context passes. Calls made
 * before initialize use the logcat writer.
 */
package com.kakao.adfit.viewable

import android.content.Context
import android.util.Log
import com.kakao.adfit.common.matrix.MatrixLevel
import com.kakao.adfit.store.MatrixLogStore
import com.kakao.adfit.model.MatrixLog

internal object AdLog {

    /**
     * Fixed for the object's lifetime, so every level, VERBOSE and DEBUG included, is saved here
     * whichever console sink is active.
     */
    private val matrixSink: MatrixSink = MatrixLogWriter()

    private var logSink: LogSink = LogcatSink()

    /**
     * Set on the first call whether or not the check passes, so the signature lookup runs at most
     * once and later contexts are ignored.
     */
    private var initialized = false

    @JvmStatic
    fun verbose(message: String) {
        dispatch(Log.VERBOSE, message)
    }

    @JvmStatic
    fun debug(message: String) {
        dispatch(Log.DEBUG, message)
    }

    @JvmStatic
    fun info(message: String) {
        dispatch(Log.INFO, message)
    }

    @JvmStatic
    fun warn(message: String) {
        dispatch(Log.WARN, message)
    }

    @JvmStatic
    fun error(message: String) {
        dispatch(Log.ERROR, message)
    }

    fun initialize(context: Context) {
        if (!initialized) {
            // The `!is` test keeps an existing DebugLogSink instead of replacing it with a new
            // one.
            if (context.isLibraryQa() && logSink !is DebugLogSink) {
                logSink = DebugLogSink()
            }
            initialized = true
        }
    }

    private fun dispatch(level: Int, message: String) {
        val tag = "AdFit3.11.11"
        matrixSink.log(level, tag, message)
        logSink.log(level, tag, message)
    }

    @JvmStatic
    fun debug(message: String, throwable: Throwable) {
        dispatch(Log.DEBUG, message, throwable)
    }

    @JvmStatic
    fun warn(message: String, throwable: Throwable) {
        dispatch(Log.WARN, message, throwable)
    }

    @JvmStatic
    fun error(message: String, throwable: Throwable) {
        dispatch(Log.ERROR, message, throwable)
    }

    /**
     * Same order as the two-argument overload: the matrix store is written before the console, for
     * every level.
     */
    private fun dispatch(level: Int, message: String, throwable: Throwable) {
        val tag = "AdFit3.11.11"
        matrixSink.log(level, tag, message, throwable)
        logSink.log(level, tag, message, throwable)
    }
}

private fun Context.isLibraryQa(): Boolean {
    return SignatureUtils.getSignatureHash(this, LIBRARY_QA_APP_ID) == LIBRARY_QA_SIGNATURE_HASH
}

private const val LIBRARY_QA_APP_ID = "com.kakao.adfit.libraryqa"
private const val LIBRARY_QA_SIGNATURE_HASH = -325445849

private interface MatrixSink {

    fun log(level: Int, tag: String, message: String)

    fun log(level: Int, tag: String, message: String, throwable: Throwable)
}

private class MatrixLogWriter : MatrixSink {

    override fun log(level: Int, tag: String, message: String) {
        val matrixLevel = toMatrixLevel(level)
        val matrixLog = MatrixLog.create(message, level = matrixLevel)
        MatrixLogStore.save(matrixLog)
    }

    override fun log(level: Int, tag: String, message: String, throwable: Throwable) {
        val matrixLevel = toMatrixLevel(level)
        // String interpolation uses the throwable's toString, its class name and message, so the
        // saved text carries no stack trace.
        val log = "$message\n$throwable"
        val matrixLog = MatrixLog.create(log, level = matrixLevel)
        MatrixLogStore.save(matrixLog)
    }

    /**
     * Returns null for any other priority, such as Log.ASSERT; the public methods only pass the
     * five handled ones.
     */
    private fun toMatrixLevel(level: Int): MatrixLevel? {
        return when (level) {
            Log.VERBOSE -> MatrixLevel.LOG
            Log.DEBUG -> MatrixLevel.DEBUG
            Log.INFO -> MatrixLevel.INFO
            Log.WARN -> MatrixLevel.WARNING
            Log.ERROR -> MatrixLevel.ERROR
            else -> null
        }
    }
}

private interface LogSink {

    fun log(level: Int, tag: String, message: String)

    fun log(level: Int, tag: String, message: String, throwable: Throwable)
}

private class LogcatSink : LogSink {

    /**
     * VERBOSE and DEBUG fall through the when with no branch, so they never reach logcat through
     * this sink.
     */
    override fun log(level: Int, tag: String, message: String) {
        when (level) {
            Log.INFO -> Log.i(tag, message)
            Log.WARN -> Log.w(tag, message)
            Log.ERROR -> Log.e(tag, message)
        }
    }

    override fun log(level: Int, tag: String, message: String, throwable: Throwable) {
        when (level) {
            Log.INFO -> Log.i(tag, message, throwable)
            Log.WARN -> Log.w(tag, message, throwable)
            Log.ERROR -> Log.e(tag, message, throwable)
        }
    }
}

private class DebugLogSink : LogSink {

    override fun log(level: Int, tag: String, message: String) {
        // Index 3 skips this method, AdLog.dispatch and the public AdLog method, so the prefix
        // names the code that called AdLog; adding another call layer in between would shift it to
        // the wrong frame.
        val e = Throwable().stackTrace[3]
        val log = "(${e.fileName}:${e.lineNumber}) $message"
        when (level) {
            Log.VERBOSE -> Log.v(tag, log)
            Log.DEBUG -> Log.d(tag, log)
            Log.INFO -> Log.i(tag, log)
            Log.WARN -> Log.w(tag, log)
            Log.ERROR -> Log.e(tag, log)
        }
    }

    override fun log(level: Int, tag: String, message: String, throwable: Throwable) {
        val e = Throwable().stackTrace[3]
        val log = "(${e.fileName}:${e.lineNumber}) $message"
        when (level) {
            Log.VERBOSE -> Log.v(tag, log, throwable)
            Log.DEBUG -> Log.d(tag, log, throwable)
            Log.INFO -> Log.i(tag, log, throwable)
            Log.WARN -> Log.w(tag, log, throwable)
            Log.ERROR -> Log.e(tag, log, throwable)
        }
    }
}
