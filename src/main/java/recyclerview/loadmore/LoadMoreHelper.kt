/*
 * Triggers page loading for a RecyclerView that uses a LinearLayoutManager, through a
 * LoadMoreListener. onScrolled records the direction of the latest movement, and
 * onScrollStateChanged uses it with the layout manager's visible positions to decide whether the
 * end of the list is reached. The optional LoadMoreObserver covers lists too short to scroll by
 * requesting a page after inserts while the list is idle. attach must run before any load is
 * requested. Callers own loading, hasNext and pageIndex: tryLoadMore checks only loading, hasNext
 * is read only by the observer, and the helper itself only resets these fields.
 */
package recyclerview.loadmore

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 上拉加载更多
 *  1. 通过 onScrollStateChanged 观察滚动状态，滚动到最后时触发加载（只处理 LinearLayoutManager）
 *  2. 如果不滚动，则只观察滚动状态无法判断，所以还需要观察 Adapter 的数据，
 *     使用 LoadMoreObserver 在数据过少时主动触发加载
 */
class LoadMoreHelper : RecyclerView.OnScrollListener() {

    /**
     * 上拉加载更多接口
     */
    interface LoadMoreListener {
        fun onLoadMore()
    }

    // 上拉加载监听
    private var loadMoreListener: LoadMoreListener? = null
    // 当前页码
    var pageIndex = 0
    // 是否正在加载中
    var loading = false
    // 是否有下一页
    var hasNext = true

    /**
     * Set only when attach receives an adapter; it is kept together with the adapter so it can be
     * unregistered on the next attach.
     */
    private var scrollObserver: LoadMoreObserver? = null
    private var observedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Keeps the observer's copy of the state current, so inserts trigger loading only while
        // the list is idle.
        scrollObserver?.scrollState = newState
        // 只处理 LinearLayoutManager
        val lm = recyclerView.layoutManager
        if (lm !is LinearLayoutManager) {
            return
        }
        if (lm.orientation == RecyclerView.VERTICAL) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 如果没有滚动动画了，就要判断最后一项是否加载更多了
                if (!isALastIndex(lm, recyclerView, RecyclerView.VERTICAL)) {
                    return
                }
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                // 如果已经是最后一个 view 的位置了，且 verticalScrolledDown == true
                if (verticalVisibleCount == 0) {
                    // 说明可见 view 的个数还没有计算
                    verticalVisibleCount = lm.findLastVisibleItemPosition() - lm.findFirstVisibleItemPosition()
                }
                // The visible span is cached on first use and kept until reset(). Example: 20
                // items and a span of 6 look up adapter position 13. Loading goes on
                // only while scrolling down and while that position has a laid-out view.
                if (!verticalScrolledDown || lm.findViewByPosition(lm.itemCount - 1 - verticalVisibleCount) == null) {
                    return
                }
            } else {
                return
            }
        } else {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 如果没有滚动动画了，就要判断最后一项是否加载更多了
                if (!isALastIndex(lm, recyclerView, RecyclerView.HORIZONTAL)) {
                    return
                }
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                // 如果已经是最后一个 view 的位置了，且 horizontalScrolledDown == true
                if (horizontalVisibleCount == 0) {
                    // Same as the vertical branch, with its own cached span and direction flag.
                    horizontalVisibleCount = lm.findLastVisibleItemPosition() - lm.findFirstVisibleItemPosition()
                }
                if (!horizontalScrolledDown || lm.findViewByPosition(lm.itemCount - 1 - horizontalVisibleCount) == null) {
                    return
                }
            } else {
                return
            }
        }
        // Reached only when the chosen branch found the end of the list.
        tryLoadMore()
    }

    /**
     * 尝试去加载下一页
     */
    private fun tryLoadMore() {
        // The helper never sets loading to true itself, so this guard works only if the listener
        // sets it while a page is in flight.
        if (loading) {
            return
        }
        loadMoreListener?.onLoadMore()
    }

    /**
     * 水平滚动的时候是否往下方向滚动
     */
    private var horizontalScrolledDown = false
    /**
     * 垂直滚动的时候是否往下方向滚动
     */
    private var verticalScrolledDown = false

    /**
     * 水平滚动的时候第一个可见视图的 position 到最后一个可见视图的 postion 之间视图的个数
     */
    private var horizontalVisibleCount = 0
    /**
     * 垂直滚动的时候第一个可见视图的 position 到最后一个可见视图的 postion 之间视图的个数
     */
    private var verticalVisibleCount = 0

    /**
     * 是否是列表最后一项
     * @param lm LayoutManager
     * @param recyclerView RecyclerView
     * @param orientation 父 RecyclerView 的方向
     * @return true 表示最后一个可见项已经是列表的最后一项了
     */
    private fun isALastIndex(lm: LinearLayoutManager, recyclerView: RecyclerView, orientation: Int): Boolean {
        recyclerView.adapter ?: return false
        val lastViewPosition: Int = lm.findLastVisibleItemPosition()
        // Example: 20 items give a size of 19, so a last visible position of 19 counts as the end;
        // an empty adapter gives -1, which never matches.
        val size = (recyclerView.adapter?.itemCount ?: 0) - 1
        // 注意判断 size < 0，列表为空时不算最后一项
        return if ((size < 0 || lastViewPosition != size)) false else true
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only the sign of the latest delta is kept; zero counts as not moving toward the end.
        verticalScrolledDown = dy > 0
        horizontalScrolledDown = dx > 0
    }

    fun attach(recyclerView: RecyclerView, loadMoreListener: LoadMoreListener,
               rvAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null) {
        this.loadMoreListener = loadMoreListener
        // Removing first keeps repeated attach calls from registering this listener twice.
        recyclerView.removeOnScrollListener(this)
        recyclerView.addOnScrollListener(this)
        // Every attach restarts paging from the first page, with nothing loading.
        hasNext = true
        pageIndex = 0
        loading = false
        rvAdapter?.let {
            // Unregisters the previous observer from its adapter; the new observer registers
            // itself in its init block.
            scrollObserver?.let { old -> observedAdapter?.unregisterAdapterDataObserver(old) }
            observedAdapter = it
            scrollObserver = LoadMoreObserver(this, it)
        }
    }

    /**
     * 重置上拉加载的数据
     */
    fun reset() {
        horizontalScrolledDown = false
        verticalScrolledDown = false
        verticalVisibleCount = 0
        horizontalVisibleCount = 0
        pageIndex = 0
        loading = false
        // After reset, tryLoadMore calls nothing until attach supplies a listener again; hasNext
        // and the adapter observer are left unchanged.
        loadMoreListener = null
    }

    /**
     * 当有数据更新的时候，观察这个，如果数据过少无法滚动则自动进行加载（当然也有可能当前页没有数据了）
     */
    class LoadMoreObserver(private val rvHelper: LoadMoreHelper,
                           private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) : RecyclerView.AdapterDataObserver() {
        /**
         * Starts at 0, the value of SCROLL_STATE_IDLE, so inserts before any scroll can trigger
         * loading.
         */
        var scrollState: Int = 0
        init {
            adapter.registerAdapterDataObserver(this)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                return
            }
            // 如果没有下一页，直接返回不再判断
            if (!rvHelper.hasNext) {
                return
            }
            // 取出数据列表的项数
            val visibleCount = adapter.itemCount
            // Example: a list holding 8 items after an insert asks for a page, while one holding
            // 11 does not.
            if (visibleCount > 10) {
                // 超过 10 项就不再考虑加载了
                return
            }
            // 说明数据过少，无法滑动出来，所以要加载下一页数据来填充列表
            rvHelper.tryLoadMore()
        }
    }

    /**
     * 用来标识加载更多的数据是否可用的数据结构
     */
    class LoadMoreBean<out T>(
        val hasNext: Boolean, // 是否有下一页
        val data: T      // 数据
    ) {
        /**
         * Two beans are equal when their hasNext flags match and their data are equal by equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoadMoreBean<*>) return false
            if (hasNext != other.hasNext) return false
            if (data != other.data) return false
            return true
        }

        override fun hashCode(): Int {
            // Example: hasNext true and a data hash of 5 give 31 * 1 + 5 = 36; null data
            // contributes 0.
            var result = if (hasNext) 1 else 0
            result = 31 * result + (data?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "RVLoadMoreBean(hasNext=$hasNext, data=$data)"
        }
    }
}
