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
) {
    /**
     * The form BlockViewModel builds a row with: the section name is the group, contentType the
     * kind within it, type the content's own kind, status the episode count and count the
     * duration.
     */
    constructor(
        id: Long,
        sectionName: String,
        contentType: Int,
        type: Int,
        contentId: String,
        title: String,
        status: Int,
        createTime: String,
        coverUrl: String,
        count: Int
    ) : this(sectionName, contentType, id, type, contentId, title, status, createTime, coverUrl, count)
}
