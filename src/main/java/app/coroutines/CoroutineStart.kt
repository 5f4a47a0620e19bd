package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Runs the block in the current thread, inside the completion's thread context, without dispatching.
 */
internal fun <R, T> (suspend (R) -> T).startCoroutineUndispatched(
    receiver: R, completion: Continuation<T>
) {
    val unWrappingCompletion = probeCoroutineCreated(completion)

    val result = try {
        val context = completion.context
        // The context's thread elements stay installed only while the block runs synchronously;
        // finally restores them on return, suspension or throw.
        val oldValue = updateThreadContext(context, null)
        val result = try {
            @Suppress("UNCHECKED_CAST")
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, unWrappingCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
        result
    } catch (e: Throwable) {
        // A synchronous throw completes the coroutine exceptionally; returning stops it from also
        // being resumed with a result.
        unWrappingCompletion.resumeWith(Result.failure(e))
        return
    }
    // Once suspended, the block resumes its continuation itself later.
    if (result === COROUTINE_SUSPENDED) return
    @Suppress("UNCHECKED_CAST")
    unWrappingCompletion.resumeWith(Result.success(result as T))
}

/**
 * Runs [block] in place with [self] as its continuation and returns the final state,
 * or [COROUTINE_SUSPENDED] when it has not completed yet.
 */
internal fun <T, R> callUndispatched(
    self: ScopeCoroutine<in T>,
    receiver: R,
    block: suspend (R) -> T
): Any? {
    val result = try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, self)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }

    // The scope coroutine will complete itself when the block resumes.
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

    // This returns COMPLETING_WAITING_CHILDREN while children are still active.
    val state = self.makeCompletingOnce(result)

    // Still waiting for children to complete.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED

    return when {
        // A failed scope rethrows its cause straight to the caller.
        state is CompletedExceptionally -> throw state.cause
        else -> state.unboxState()
    }
}
