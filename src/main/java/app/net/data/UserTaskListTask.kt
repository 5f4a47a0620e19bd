/*
 * Wraps a user task list request; every invoke returns RequestExecutor.getUserTaskList's
 * ModelResult for it.
 */
package app.net.data

import app.network.RequestExecutor
import task.ModelResult
import task.UserTaskListRequest
import kotlin.Function0

class UserTaskListTask(private val request: UserTaskListRequest) : Function0<ModelResult> {
    override fun invoke(): ModelResult {
        return RequestExecutor.getUserTaskList(request)
    }
}
