/*
 * A Runnable that, when run, resumes the continuation with UnitResult through context's
 * resumeUndispatched.
 */
package app.async

import base.UnitResult

internal class ResumeRunnable(
    private val context: DispatchContext,
    private val continuation: CancellableCont<in UnitResult>
) : Runnable {
    override fun run() = with(continuation) { context.resumeUndispatched(UnitResult) }
}
