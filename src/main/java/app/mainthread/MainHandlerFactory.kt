/*
 * Builds the main-thread dispatcher from a Handler on the main looper. createHandler returns an
 * asynchronous handler when asked. On API 28 and up it reflectively calls Handler.createAsync.
 * Below that it reflects the three-argument constructor with async set to true, and falls back to
 * a plain Handler if that constructor is missing.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

// Null when no handler for the main looper can be created.
@JvmField
val MAIN_DISPATCHER: BaseDispatcher? = runCatching {
    HandlerContext(createHandler(Looper.getMainLooper(), true))
}.getOrNull()

@Volatile
private var choreographer: Choreographer? = null

fun createHandler(looper: Looper, async: Boolean): Handler {
    return if (async) {
        if (Build.VERSION.SDK_INT >= 28) {
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            method.invoke(null, looper) as Handler
        } else {
            try {
                val ctor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
                ctor.newInstance(looper, null, true)
            } catch (ignored: NoSuchMethodException) {
                Handler(looper)
            }
        }
    } else {
        Handler(looper)
    }
}
