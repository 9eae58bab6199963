/*
 * Completion handler: on any cause, only a successful trySelect hands select and block to
 * job.selectAwaitCompletion.
 */
package app.async

import kotlinx.coroutines.selects.SelectInstance

internal class SelectInvoker<T, R>(
    private val select: SelectInstance<R>,
    private val block: suspend (T) -> R
) : JobNodeBase() {
    override fun invoke(cause: Throwable?) {
        if (select.trySelect()) job.selectAwaitCompletion(select, block)
    }
}
