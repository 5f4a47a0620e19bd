package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

/** Resumes this continuation through its dispatcher; a failure is passed to [fatalCompletion]. */
internal fun Continuation<Unit>.resumeDirect(fatalCompletion: Continuation<*>) {
    try {
        // intercepted() wraps the continuation in its dispatcher, so the resume is dispatched
        // rather than run inline.
        val switchedOutCompletion = intercepted()
        switchedOutCompletion.resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // A throw while intercepting or dispatching completes fatalCompletion instead of reaching
        // the caller.
        fatalCompletion.resumeWith(Result.failure(e))
    }
}

/** Creates the coroutine and starts it through its dispatcher; a failure is passed to [completion]. */
internal fun <R, T> (suspend (R) -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        createCoroutineUnintercepted(receiver, completion)
            .intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        // Errors from creating or dispatching the coroutine complete it exceptionally rather than
        // propagating to the caller.
        completion.resumeWith(Result.failure(e))
    }
}
