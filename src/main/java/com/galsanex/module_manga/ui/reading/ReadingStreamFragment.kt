/*
 * Shows a book's pages as a vertical RecyclerView list filled by a list adapter from a view
 * model's LiveData, which is refreshed each time the list is scrolled back to its top. bookId and
 * bookOpen are handed to the adapter when the view is built; later bookOpen changes reach it only
 * once viewCreated is true. Pulling the load-more footer finishes after one second and then hands
 * off to a hosting MangaBookReadingActivity. A mosaic tap opens a dialog through ActionController,
 * its result starts a picker through SelectionHost, and an OK picker result redraws the adapter.
 */
package com.galsanex.module_manga.ui.reading

import app.interest.adapter.MangaListAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.image.ToastUtil
import app.launch.ActionController
import app.launch.ResultListener
import app.launch.SelectionHost
import module.ModuleManager
import app.reading.MangaReadingFragViewModel
import res.LayoutIds
import res.ViewIds
import app.storage2.AppInitializer

class ReadingStreamFragment : BaseExtFragment(),ResultListener {
    lateinit var content: RecyclerView
    lateinit var normalAdapter: MangaListAdapter
    lateinit var lm: LinearLayoutManager
    /**
     * Becomes true only at the end of createContentView, after observing and reloading have begun;
     * until then notifications and bookOpen changes skip the adapter.
     */
    var viewCreated = false
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var sysaRioCardLauncher: ActivityResultLauncher<Intent>
    lateinit var callback: ActivityResultCallback<ActivityResult>
    private val viewModel by lazy { ViewModelProvider(this).get(MangaReadingFragViewModel::class.java) }
    var bookId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback = ActivityResultCallback { result ->notifyIfOk(result)}
        sysaRioCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),callback)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflateContent(inflater, container, savedInstanceState)
        content = rootView.findViewById(ViewIds.streamContent)
        refreshLayout = rootView.findViewById(ViewIds.streamRefreshLayout)
        refreshLayout.setEnableRefresh(false)
        lm = LinearLayoutManager(context)
        // bookId is read once here; a later setBookId only affects the title passed to the picker.
        normalAdapter = MangaListAdapter(bookId, 0)
        normalAdapter.setTapListener(::onMosaicViewTaped)
        // Passes on a bookOpen value that was stored before the view existed.
        normalAdapter.setOpen(bookOpen)
        content.layoutManager = lm
        content.adapter = normalAdapter
        observeData()
        resetAndReload()
        viewCreated = true
        return rootView
    }

    override fun onFirstResume() {
        super.onFirstResume()
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragmentReadingStream
    }

    // 监听数据变化
    private fun observeData() {
        viewModel.getBooks().observe(viewLifecycleOwner) { books ->
            if(books.isNotEmpty()){
                normalAdapter.setData(books)
                // Skipped while createContentView is still running, since viewCreated is set last.
                notifyIfViewCreated()
            }else{
                // An empty emission only shows a toast and keeps the adapter's current data.
                ToastUtil.showToast(requireContext(), AppInitializer.getLocalizedString(60011))
            }
        }
        refreshLayout.setFooterMaxDragRate(5f)
        refreshLayout.setOnLoadMoreListener {
            refreshLayout.postDelayed({
                // Runs a second later, so the fragment may have been detached in between.
                if(!isDetached && isAdded) {
                    refreshLayout.finishLoadMore()
                    val activity = this.activity
                    // A missing activity counts as finishing and destroyed, which blocks the
                    // hand-off.
                    val isFinish = activity?.isFinishing?:true
                    val isDestroy = activity?.isDestroyed?:true
                    if(!isFinish && isAdded && !isDestroy){
                        if(activity is MangaBookReadingActivity){
                            activity.handleLoadAction()
                        }
                    }
                }
            }, 1000)
        }
    }

    private fun resetAndReload() {
        // Jumps to the first item without animation before asking the view model for fresh data.
        content.scrollToPosition(0)
        viewModel.refreshData()
    }

    fun notifyIfViewCreated(){
        if (viewCreated) {
            normalAdapter.notifyDataSetChanged()
        }
    }

    private fun onMosaicViewTaped() {
        val instance = ModuleManager.getInstance()
        val actionController = instance.getModule(
            ActionController::class.java)
        actionController.showDialog(requireActivity(),this, 18)
    }


    override fun onResult(bizTrackerType: Int) {
        val activity = requireActivity()
        // Appends the tracker type to the host activity's list, or to a new empty list under any
        // other host.
        val whoList = if (activity is MangaBookReadingActivity) activity.loadWhoRequest() else arrayListOf()
        whoList.add(bizTrackerType)
        val instance = ModuleManager.getInstance()
        val module = instance.getModule(SelectionHost::class.java)
        // The picker answers through sysaRioCardLauncher, registered in onCreate, into notifyIfOk.
        module.startPicker(this,
            0,
            sysaRioCardLauncher,
            AppInitializer.getLocalizedString(30861), viewModel.getBookTitle(bookId), whoList)
    }

    override fun onCancel() {

    }

    fun reloadList(){
        resetAndReload()
    }

    /**
     * Renamed on the JVM to avoid clashing with the setBookId setter generated for the bookId
     * property.
     */
    @JvmName("assignBookId")
    fun setBookId(bookId: String) {
        this.bookId = bookId
    }

    var bookOpen = false
        set(open) {
        field = open
        if (viewCreated) {
            normalAdapter.setOpen(open)
        }
    }

    private fun notifyIfOk(result: ActivityResult) {
        // Only RESULT_OK redraws the list; other result codes leave it unchanged.
        if (result.resultCode == Activity.RESULT_OK){
            normalAdapter.notifyDataSetChanged()
        }
    }
}
