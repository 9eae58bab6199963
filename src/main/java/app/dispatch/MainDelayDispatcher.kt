package app.dispatch

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Main dispatcher that can also schedule a delayed resumption of a continuation.
 */
@OptIn(InternalCoroutinesApi::class)
abstract class MainDelayDispatcher protected constructor() : MainCoroutineDispatcher(), Delay {

    /**
     * Abstract here, so every subclass must supply its own delayed resumption.
     */
    abstract override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>)

    /**
     * Narrows the return type so the immediate dispatcher can also schedule delayed resumption.
     */
    abstract override val immediate: MainDelayDispatcher
}
