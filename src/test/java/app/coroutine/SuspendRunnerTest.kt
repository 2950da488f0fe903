/*
 * Checks that SuspendRunner.startCoroutine, called as an extension on a suspend lambda with a
 * receiver, runs the block with the given receiver. It also checks that the block's value, or the
 * exception it throws, reaches the completion continuation.
 */
package app.coroutine

import app.coroutine.SuspendRunner.startCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Test

class SuspendRunnerTest {

    /**
     * The completion appends every Result it receives, so the test can count how many times it was
     * resumed.
     */
    private fun <T> collect(into: MutableList<Result<T>>) =
        Continuation<T>(EmptyCoroutineContext) { into.add(it) }

    @Test
    fun resultAndExceptionBothReachTheCompletion() {
        val results = mutableListOf<Result<Int>>()
        val double: suspend Int.() -> Int = { this * 2 }
        val fail: suspend Int.() -> Int = { throw IllegalStateException("boom $this") }

        // Neither block suspends, so each result is in the list before startCoroutine returns.
        double.startCoroutine(21, collect(results))
        fail.startCoroutine(1, collect(results))

        assertEquals(42, results[0].getOrThrow())
        assertEquals("boom 1", results[1].exceptionOrNull()?.message)
        // Two results for two starts means neither completion was resumed twice.
        assertEquals(2, results.size)
    }
}
