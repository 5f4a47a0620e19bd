/*
 * Registry of handlers keyed by priority that runs each handler's apply during initialize.
 * Registering another handler with the same priority replaces the earlier one, and handlers run in
 * the order their priorities were first registered, not sorted.
 */
package app.update

import android.content.Context
import startup.DataManager

class UpdateManager : DataManager {
    private val impls = mutableMapOf<Int, UpdateHandler>()
    private val priorities = mutableListOf<Int>()

    companion object {
        private val instance = UpdateManager()
        fun getInstance() = instance

    }

    override fun initialize(context: Context) {
        priorities.forEach {
            impls[it]?.apply(context)
        }
    }

    override fun getType(): Int {
        return 3
    }

    fun register(impl: UpdateHandler) {
        val priority = impl.getPriority()
        if (!priorities.contains(priority)) {
            priorities.add(priority)
        }
        impls[priority] = impl
    }

    interface UpdateHandler {
        fun getPriority(): Int
        fun apply(context: Context)
    }
}
