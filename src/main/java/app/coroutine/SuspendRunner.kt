/*
 * Starts a suspending block that takes a receiver, running it directly on the calling thread until
 * it first suspends, and passes its result or exception to the given completion. The completion's
 * thread-context elements are in place only while that first synchronous part runs. The file-level
 * suppression allows calls to internal kotlinx.coroutines helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

object SuspendRunner {

    /**
     * Runs the block in the current thread until its first suspension point,
     * then hands its result or failure to [completion].
     */
    @JvmStatic
    fun <R, T> (suspend R.() -> T).startCoroutine(
        receiver: R,
        completion: Continuation<T>
    ) {
        val actualCompletion = probeCoroutineCreated(completion)
        val result = try {
            val context = completion.context
            // The context elements are applied here and restored in the finally block, even when
            // the block throws.
            val oldState = updateThreadContext(context, null)
            try {
                startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
            } finally {
                restoreThreadContext(context, oldState)
            }
        } catch (e: Throwable) {
            actualCompletion.resumeWithException(e)
            return
        }
        // A suspended block resumes the completion itself later, so nothing is passed on here.
        if (result === COROUTINE_SUSPENDED) return
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(result as T)
    }
}
