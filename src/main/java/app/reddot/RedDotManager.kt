/*
 * Keeps shared red-dot state on one companion-held instance: a map from string keys to lists of
 * user block content, a pending-request flag and an avatar-modified flag.
 */
package app.reddot

import userblock.UserBlockContentDto

class RedDotManager {
    var redDotMap = mutableMapOf<String,MutableList<UserBlockContentDto>>()


    var tempRedDotIsNeedRequest = false

    @JvmField
    var isModifyUserInfoAvatar = false

    fun setModifyUserInfoAvatar(modified: Boolean) {
        isModifyUserInfoAvatar = modified
    }

    /**
     * needRequest and isNeedRequest are views of tempRedDotIsNeedRequest, not separate flags.
     */
    var needRequest: Boolean
        get() = tempRedDotIsNeedRequest
        set(value) {
            tempRedDotIsNeedRequest = value
        }

    val isNeedRequest: Boolean
        get() = tempRedDotIsNeedRequest

    companion object {
        private val instance = RedDotManager()
        fun getInstance() = instance
    }
}
