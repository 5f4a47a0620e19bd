/*
 * Pages through the user's blocked content and unblocks single items, publishing results through
 * LiveData. fetchNextPage records the page it is asking for, calls RBRepo, and on success advances
 * pageNo and posts that page number with a ResponseBean of parsed rows; on failure it posts the
 * same page number with success false. parseContents turns the server response into
 * UserBlockContentDto rows, resolving covers against the response host and refreshing hasMore. The
 * filter mode is sent with both list and remove requests, so set it before calling either; reset
 * returns mode and paging to the start.
 */
package app.block

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.blocklist.BlockListResponse
import app.bean.ResponseBean
import app.config4.ConfigApplier
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import recyclerview.loadmore.LoadMoreHelper
import app.net.data.RBRepo
import userblock.UserBlockContentDto

class BlockViewModel : ViewModel() {
    /**
     * The Int in each posted pair is the page number that request asked for, not the page that
     * will be fetched next.
     */
    private val contentLiveMutable = MutableLiveData<Pair<Int, ResponseBean<LoadMoreHelper.LoadMoreBean<List<UserBlockContentDto>>>>>()

    private val contentLive: MutableLiveData<Pair<Int, ResponseBean<LoadMoreHelper.LoadMoreBean<List<UserBlockContentDto>>>>> get() = contentLiveMutable

    private val removeLiveMutable = MutableLiveData<Boolean>()

    @get:JvmName("removeLiveState")
    private val removeLive: MutableLiveData<Boolean> get() = removeLiveMutable

    /**
     * 0 for manga, 1 for book, per the companion constants.
     */
    private var filterMode: Int = 0

    private var pageNo: Int = 1

    /**
     * Copied from pageNo just before each request and paired with that request's result.
     */
    private var nextPage: Int = pageNo

    /**
     * -1 means nothing is selected yet.
     */
    private var selectedPosition: Int = -1

    private var selectedContent: UserBlockContentDto? = null

    private var hasMore: Boolean = false

    private var contentMap: MutableMap<String, List<UserBlockContentDto>> = mutableMapOf()

    fun setFilterMode(value: Int) {
        // Any value other than MODE_BOOK, for example 5, falls back to MODE_MANGA.
        filterMode = when (value) {
            MODE_BOOK -> MODE_BOOK
            else -> MODE_MANGA
        }
    }

    fun getNextPage(): Int = nextPage

    fun fetchNextPage() {
        // pageNo only grows on success, so a failed page is asked for again: if page 3 fails, the
        // next call requests 3 again.
        nextPage = pageNo

        viewModelScope.launch {
            RBRepo.fetchBlockedContentList(filterMode, pageNo, PAGE_SIZE) { response ->
                if (response.success) {
                    // pageNo moves on before posting, but the pair still carries nextPage, the
                    // page just fetched.
                    pageNo += 1

                    contentLiveMutable.postValue(
                        Pair(
                            first = nextPage,
                            second = ResponseBean(
                                success = true,
                                data = parseContents(response.data),
                                error = null
                            )
                        )
                    )
                } else {
                    // A failure carries no data and no FailureBean; observers only get the flag
                    // and the page number.
                    contentLiveMutable.postValue(
                        Pair(
                            first = nextPage,
                            second = ResponseBean(
                                success = false,
                                data = null,
                                error = null
                            )
                        )
                    )
                }
            }
        }
    }

    fun getContents(): MutableLiveData<Pair<Int, ResponseBean<LoadMoreHelper.LoadMoreBean<List<UserBlockContentDto>>>>> = contentLive

    fun getRemoveLive(): MutableLiveData<Boolean> = removeLive

    fun getCurrentSelection(): Pair<Int, UserBlockContentDto?> = Pair(first = selectedPosition, second = selectedContent)

    fun isHasMore(): Boolean = hasMore

    /**
     * Builds one row per server item. With null data it returns an empty list and leaves hasMore
     * as it was last set, so a previous true stays true.
     */
    fun parseContents(data: BlockListResponse?): LoadMoreHelper.LoadMoreBean<List<UserBlockContentDto>> {
        val list = mutableListOf<UserBlockContentDto>()

        if (data != null) {
            // Every cover path in this page is resolved against this one host.
            val baseUrl = ConfigApplier.resolveHost(originHost = data.host)

            // Stored as a side effect so isHasMore reflects the last parsed page.
            hasMore = data.isHasMore

            val contents = data.list

            contents.forEach { content ->
                // Date part of the creation time
                val sectionName = content.createTime.trim().split(" ")[0]
                val id = content.id
                val type = content.contentType
                val contentId = content.contentId
                val title = content.title
                val status = content.status
                val createTime = content.createTime
                val coverUrl = content.cover.getFileURL(baseUrl)
                val count = content.count

                val contentDto = UserBlockContentDto(
                    sectionName = sectionName,
                    contentType = 2,
                    id = id,
                    type = type,
                    contentId = contentId,
                    title = title,
                    status = status,
                    createTime = createTime,
                    coverUrl = coverUrl,
                    count = count
                )

                list.add(contentDto)
            }
        }

        return LoadMoreHelper.LoadMoreBean(hasNext = hasMore, data = list)
    }

    fun removeBlock(contentId: String) {
        viewModelScope.launch {
            // Only whether the request succeeded is posted; the list is not refetched here.
            RBRepo.contentOperation(contentId = contentId, mode = filterMode, action = 0) { response ->
                removeLiveMutable.postValue(response.success)
            }
        }
    }

    fun reset() {
        // Leaves hasMore and the current selection untouched.
        filterMode = MODE_MANGA
        pageNo = 1
        nextPage = pageNo
        contentMap = mutableMapOf()
    }

    fun selectContent(position: Int, userBlockContentDto: UserBlockContentDto?) {
        selectedContent = userBlockContentDto
        selectedPosition = position
    }

    companion object {
        private const val PAGE_SIZE = 20

        private const val MODE_MANGA = 0

        private const val MODE_BOOK = 1
    }
}
