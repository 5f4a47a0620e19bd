/*
 * Builds a not-yet-started continuation that calls a receiver-taking block with a given
 * completion, and unwraps continuations for dispatch. createCoroutineUnintercepted passes the
 * completion through CoroutineProbe.probe and lets a SuspendLambdaCreator build itself. For any
 * other block it picks a wrapper by context: DirectCoroutine on SuspendBase for the empty context,
 * and ContextCoroutine on BaseContinuation otherwise. Both wrappers step a label from 0 to 1 to 2
 * across resumes.
 */
package coroutine.intrinsics

import app.lazy.throwOnFailure
import coroutine.impl.BaseContinuation
import coroutine.impl.CoroutineProbe
import coroutine.impl.SuspendBase
import coroutine.impl.SuspendLambdaCreator
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

open class CoroutineIntrinsics {

    companion object {

        @JvmStatic
        fun <R, T> createCoroutineUnintercepted(
            block: (R, Continuation<T>) -> Any?,
            receiver: R,
            completion: Continuation<T>
        ): Continuation<Unit> {
            val probeCompletion = CoroutineProbe.probe(completion)
            @Suppress("UNCHECKED_CAST")
            if (block is SuspendLambdaCreator) return block.create(receiver, probeCompletion)
            val context = probeCompletion.context
            // This is an identity check: only the EmptyCoroutineContext singleton selects
            // DirectCoroutine, and any other context instance gets ContextCoroutine.
            return if (context === EmptyCoroutineContext) DirectCoroutine(
                probeCompletion as Continuation<Any?>,
                block as (Any?, Continuation<Any?>) -> Any?,
                receiver
            )
            else ContextCoroutine(
                probeCompletion as Continuation<Any?>,
                context,
                block as (Any?, Continuation<Any?>) -> Any?,
                receiver
            )
        }

        @JvmStatic
        fun <T> intercepted(continuation: Continuation<T>): Continuation<T> {
            @Suppress("UNCHECKED_CAST")
            return ((continuation as? BaseContinuation)?.intercepted() ?: continuation) as Continuation<T>
        }

    }

    // Runs the block on the first resume and hands back the result on the second.
    private class DirectCoroutine(
        completion: Continuation<Any?>,
        private val block: (Any?, Continuation<Any?>) -> Any?,
        private val receiver: Any?
    ) : SuspendBase(completion) {
        /**
         * The value 0 means not started, 1 means the block ran and awaits its result, and 2 means
         * finished; a third resume reaches the error branch.
         */
        private var label = 0

        override fun invokeSuspend(result: Any): Any? =
            when (label) {
                0 -> {
                    // The label moves to 1 before the failure check and the block call, so a later
                    // resume never starts the block again, even if either step throws.
                    label = 1
                    result.throwOnFailure()
                    // The block gets this wrapper as its continuation, and its return value is
                    // passed back as-is.
                    block(receiver, this)
                }
                1 -> {
                    label = 2
                    result.throwOnFailure()
                    // On the second resume the incoming result is the block's outcome, returned
                    // unchanged once throwOnFailure passes.
                    result
                }
                else -> error("This coroutine had already completed")
            }
    }

    /**
     * This is the same label machine as DirectCoroutine, but the completion's context is passed to
     * BaseContinuation explicitly.
     */
    private class ContextCoroutine(
        completion: Continuation<Any?>,
        context: CoroutineContext,
        private val block: (Any?, Continuation<Any?>) -> Any?,
        private val receiver: Any?
    ): BaseContinuation(completion, context) {
        private var label = 0

        override fun invokeSuspend(result: Any): Any? =
            when (label) {
                0 -> {
                    label = 1
                    result.throwOnFailure()
                    block(receiver, this)
                }
                1 -> {
                    label = 2
                    result.throwOnFailure()
                    result
                }
                else -> error("This coroutine had already completed")
            }
    }

}
