package com.lantatix.finebillingsdk

import android.util.Log

/** The billing library's log. */
object LogUtil {
    @JvmStatic
    fun a(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
