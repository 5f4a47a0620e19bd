package userblock

/**
 * createTime is held as a raw String; nothing here parses it.
 */
data class UserBlockContentDto(
    val groupName: String,
    val inGroupType: Int,
    val id: Long,
    val contentType: Int,
    val contentId: String,
    val title: String,
    val episodeCount: Int,
    val createTime: String,
    val coverUrl: String,
    val duration: Int
)
