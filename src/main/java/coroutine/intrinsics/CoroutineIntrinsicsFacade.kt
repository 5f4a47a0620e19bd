/*
 * Gathers the coroutine helpers into one class whose static methods each forward their arguments
 * unchanged to CoroutineIntrinsics or CoroutineIntrinsicsBase.
 */
package coroutine.intrinsics

import kotlin.coroutines.Continuation

class CoroutineIntrinsicsFacade : CoroutineIntrinsicsBase() {
    companion object {

        @JvmStatic
        fun <R, T> createCoroutineUnintercepted(
            block: (R, Continuation<T>) -> Any?,
            receiver: R,
            completion: Continuation<T>
        ): Continuation<Unit> {
            // The call must be class-qualified, because an unqualified call here would resolve to
            // this same method and recurse.
            return CoroutineIntrinsics.createCoroutineUnintercepted(block, receiver, completion)
        }

        @JvmStatic
        fun <T> intercepted(continuation: Continuation<T>): Continuation<T> {
            return CoroutineIntrinsics.intercepted(continuation)
        }

        @JvmStatic
        fun getCoroutineSuspended(): Any {
            return CoroutineIntrinsicsBase.getCoroutineSuspended()
        }

    }
}
