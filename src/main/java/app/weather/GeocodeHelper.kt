/*
 * Runs forward and reverse geocoding lookups in an IO coroutine and reports the address list
 * through a shared result listener. All state lives in the companion, so the whole process has one
 * job, one cancel flag and one pair of listeners. Starting a lookup cancels the previous job.
 * cancelJob stops the current job and notifies the cancel listener. Failures are reported as an
 * empty list.
 */
package app.weather

import android.content.Context
import android.location.Address
import android.location.Geocoder
import com.lantatix.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.Locale

class GeocodeHelper {
    companion object {
        /**
         * Set by cancelJob and cleared by each new task. It is checked together with the
         * coroutine's isActive before delivery, because job.cancel does not interrupt a geocoder
         * call that is already blocking.
         */
        var isCancel = false
        lateinit var job: Job
        lateinit var cancelListener: GeocodeCancelListener
        lateinit var resultListener: GeocodeResultListener

        /**
         * Can be called before any task exists, because the isInitialized checks skip a missing
         * job or listener. onCancel runs on the caller's thread.
         */
        fun cancelJob() {
            isCancel = true
            if (this::job.isInitialized) {
                job.cancel()
            }
            if (this::cancelListener.isInitialized) {
                cancelListener.onCancel()
            }
        }

        fun fromLocationNameTask(context: Context, query: String) {
            // Starting a task clears the flag and replaces job. An earlier job is cancelled
            // here.
            if (this::job.isInitialized) job.cancel()
            isCancel = false
            // The geocoder work and every onResult call run on an IO worker thread, not on the
            // caller's thread.
            job = CoroutineScope(Dispatchers.IO).launch {
                try {
                    val geocoder = Geocoder(context, Locale.getDefault())

                    try {
                        // Asks for at most 10 matches. A null return is turned into an empty list
                        // below.
                        val addresses = geocoder.getFromLocationName(query, 10)
                        // A newer task resets isCancel, so for a replaced job it is the
                        // coroutine's own isActive that blocks stale delivery. A result that
                        // arrives while resultListener is unset is dropped.
                        if (!isCancel && isActive && this@Companion::resultListener.isInitialized) {
                            resultListener.onResult(addresses ?: mutableListOf())
                        }
                    } catch (e: IOException) {
                        //Catch network or other i/o problem
                        LogUtil.printStackTrace(e)
                        if (!isCancel && isActive && this@Companion::resultListener.isInitialized) resultListener.onResult(mutableListOf())
                    } catch (e: IllegalArgumentException) {
                        LogUtil.printStackTrace(e)
                        if (!isCancel && isActive && this@Companion::resultListener.isInitialized) resultListener.onResult(mutableListOf())
                    }
                } catch (e: NullPointerException) {
                    // A NullPointerException is only logged. Unlike the I/O and argument failures,
                    // it is followed by no onResult call.
                    LogUtil.printStackTrace(e)
                }
            }
        }

        fun fromLocationTask(context: Context, latitude: Double, longitude: Double) {
            if (this::job.isInitialized) job.cancel()
            isCancel = false
            job = CoroutineScope(Dispatchers.IO).launch {
                try {
                    val geocoder = Geocoder(context, Locale.getDefault())

                    try {
                        // Reverse lookup of up to 10 addresses for the coordinate pair. The
                        // delivery checks are the same as in fromLocationNameTask.
                        val addresses = geocoder.getFromLocation(latitude, longitude, 10)
                        if (!isCancel && isActive && this@Companion::resultListener.isInitialized) {
                            resultListener.onResult(addresses ?: mutableListOf())
                        }
                    } catch (e: IOException) {
                        //Catch network or other i/o problem
                        LogUtil.printStackTrace(e)
                        // No address: the caller still goes on (onResult with an empty list).
                        if (!isCancel && isActive && this@Companion::resultListener.isInitialized) resultListener.onResult(mutableListOf())
                    } catch (e: IllegalArgumentException) {
                        //Catch invalid latitude, or longitude values
                        LogUtil.printStackTrace(e)
                        if (!isCancel && isActive && this@Companion::resultListener.isInitialized) resultListener.onResult(mutableListOf())
                    }
                } catch (e: NullPointerException) {
                    LogUtil.printStackTrace(e)
                }
            }
        }

        /**
         * Reports on the most recent job only. Before any task has started, all three status
         * checks return false.
         */
        fun isActive(): Boolean {
            return if (this::job.isInitialized) {
                job.isActive
            } else {
               false
            }
        }

        /**
         * True once the job has been cancelled, either by cancelJob or by being replaced by a new
         * task.
         */
        fun isCanceled(): Boolean {
            return if (this::job.isInitialized) {
                job.isCancelled
            } else {
                false
            }
        }

        /**
         * Under kotlinx Job rules, also true after a cancelled job has finished, not only after a
         * normal finish.
         */
        fun isCompleted(): Boolean {
            return if (this::job.isInitialized) {
                job.isCompleted
            } else {
                false
            }
        }

        fun setGeocodeCancelListener(listener: GeocodeCancelListener) {
            cancelListener = listener
        }

        /**
         * Replaces the single shared listener. A listener set after a lookup has finished does not
         * receive that result.
         */
        fun setGeocodeResultListener(listener: GeocodeResultListener) {
            resultListener = listener
        }

        interface GeocodeCancelListener {
            fun onCancel()
        }

        interface GeocodeResultListener {
            fun onResult(addresses: MutableList<Address>)
        }
    }
}
