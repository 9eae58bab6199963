/*
 * Exposes DefaultDelayImpl as the package's defaultDelay, reachable from Java through
 * DefaultDelays.
 */
@file:JvmName("DefaultDelays")

package app.async

val defaultDelay: Delay = DefaultDelayImpl
