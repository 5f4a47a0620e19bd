package app.reddot

import userblock.UserBlockContentDto

class RedDotManager {
    var redDotMap = mutableMapOf<String,MutableList<UserBlockContentDto>>()


    var tempRedDotIsNeedRequest = false

    var isModifyUserInfoAvatar = false

    companion object {
        /**
         * One shared instance, so every getInstance caller sees the same map and flags.
         */
        private val instance = RedDotManager()
        fun getInstance() = instance
    }
}
