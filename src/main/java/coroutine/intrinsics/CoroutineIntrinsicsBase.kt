/*
 * Exposes SuspendMarker.COROUTINE_SUSPENDED through a static getter that Java callers can reach.
 */
package coroutine.intrinsics

open class CoroutineIntrinsicsBase : CoroutineIntrinsics() {
    companion object {
        @JvmStatic
        fun getCoroutineSuspended(): Any {
            return SuspendMarker.COROUTINE_SUSPENDED
        }
    }
}
