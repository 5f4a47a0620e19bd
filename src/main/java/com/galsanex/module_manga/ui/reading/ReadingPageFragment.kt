/*
 * Shows a book's pages in a horizontal ViewPager2 filled by a list adapter, fed from a view
 * model's LiveData that is refreshed whenever the pager is reset to its first page. bookId and the
 * direction from setDisplayType are read only while the view is built, so callers set them first;
 * bookOpen may change at any time. Pulling the load-more footer finishes after one second and
 * hands off to a hosting MangaBookReadingActivity. A mosaic tap opens a dialog through
 * ActionController, its result starts a picker through SelectionHost, and an OK picker result
 * redraws the adapter.
 */
package com.galsanex.module_manga.ui.reading

import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper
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
import androidx.viewpager2.widget.ViewPager2
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal
import app.config3.AppConfigs
import app.image.ToastUtil
import app.launch.ActionController
import app.launch.ResultListener
import app.launch.SelectionHost
import module.ModuleManager
import app.reading.MangaReadingFragViewModel
import res.LayoutIds
import res.ViewIds
import app.storage2.AppInitializer

class ReadingPageFragment : BaseExtFragment(),ResultListener {
    lateinit var content:ViewPager2
    lateinit var refreshLayout:SmartRefreshHorizontal
    lateinit var normalListAdapter: MangaListAdapter
    lateinit var layoutManager: LinearLayoutManager
    var dataLoaded = false
    /**
     * Registered in onCreate because activity result launchers must be registered before the
     * fragment is started; the picker started in onResult uses it.
     */
    lateinit var sysaRioCardLauncher: ActivityResultLauncher<Intent>
    lateinit var callback: ActivityResultCallback<ActivityResult>
    private val viewModel by lazy { ViewModelProvider(this).get(MangaReadingFragViewModel::class.java) }
    var bookId = ""
    // -1 unset, 0 left-to-right, 1 right-to-left
    var layoutDirection = -1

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
        content = rootView.findViewById(ViewIds.pageContent)
        refreshLayout = rootView.findViewById(ViewIds.pageRefreshLayout)
        layoutManager = LinearLayoutManager(context)
        // bookId is read here once, so a setBookId call after the view exists never reaches this
        // adapter.
        normalListAdapter = MangaListAdapter(bookId, 1)
        normalListAdapter.setTapListener(::onMosaicViewTaped)
        refreshLayout.setEnableRefresh(false)
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values for the footer's width and
        // height.
        refreshLayout.setRefreshFooter(RefreshFooterWrapper(ClassicsFooter(context)), -1, -2)
        // Uses layoutDirection as left by setDisplayType; when still unset (-1) it falls back to
        // left-to-right.
        setViewPagerDirection(content)
        content.adapter = normalListAdapter
        observeData()
        resetPagerPosition()
        return rootView
    }

    override fun onFirstResume() {
        super.onFirstResume()

    }

    fun setViewPagerDirection(vp2: ViewPager2) {
        when(layoutDirection){
            -1 -> {
                vp2.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            0 -> {
                vp2.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            1 -> {
                vp2.layoutDirection = View.LAYOUT_DIRECTION_RTL
            }
            else -> throw IllegalStateException()
        }

    }
    // 监听数据变化
    fun observeData() {
        viewModel.getBooks().observe(viewLifecycleOwner) { books ->
            dataLoaded = true
            if(books.isNotEmpty()){
                normalListAdapter.setData(books)
                // Reapplies the stored bookOpen, which covers a value set before data first
                // arrived.
                normalListAdapter.setOpen(bookOpen)
                notifyIfLoaded()
            }else{
                ToastUtil.showToast(requireContext(), AppInitializer.getLocalizedString(60011))
            }
        }
        refreshLayout.setOnLoadMoreListener {
            // Finishes the load after one second through finishRefreshing, which may then hand off
            // to the host activity.
            refreshLayout.postDelayed({finishRefreshing()}, 1000)
        }
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragmentReadingPage
    }

    fun resetPagerPosition(){
        // false jumps straight to page 0 without a scroll animation.
        content.setCurrentItem(0, false)
        viewModel.refreshData()
    }

    fun notifyIfLoaded(){
        if (dataLoaded) {
            normalListAdapter.notifyDataSetChanged()
        }
    }

    fun onMosaicViewTaped() {
        val instance = ModuleManager.getInstance()
        val actionController = instance.getModule(
            ActionController::class.java)
        actionController.showDialog(requireActivity(),this, 16)
    }


    override fun onResult(bizTrackerType: Int) {
        val activity = requireActivity()
        // The tracker type is appended to the host activity's list, or to a new empty list when
        // the host is another activity.
        val whoList = if (activity is MangaBookReadingActivity) activity.loadWhoRequest() else arrayListOf()
        whoList.add(bizTrackerType)
        val instance = ModuleManager.getInstance()
        val module = instance.getModule(SelectionHost::class.java)
        // The picker's result comes back through sysaRioCardLauncher to notifyIfOk.
        module.startPicker(this,
            0,
            sysaRioCardLauncher,
            AppInitializer.getLocalizedString(30861), viewModel.getBookTitle(bookId), whoList)
    }

    override fun onCancel() {

    }

    fun reloadPage(){
        resetPagerPosition()
    }

    /**
     * Renamed on the JVM because the property bookId already generates a setBookId(String) setter
     * with the same signature.
     */
    @JvmName("assignBookId")
    fun setBookId(bookId: String) {
        this.bookId = bookId
    }

    /**
     * Before the first data emission the value is only stored; the data observer passes it to the adapter.
     */
    var bookOpen = false
        set(open) {
        field = open
        if (dataLoaded) {
            normalListAdapter.setOpen(open)
        }
    }

    private fun notifyIfOk(result: ActivityResult) {
        // Any other result code, such as a cancelled picker, leaves the list as it is.
        if (result.resultCode == Activity.RESULT_OK) {
            normalListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * displayType 1 gives 0 (LTR), 2 gives 1 (RTL), anything else 0. A right-to-left AppConfigs forces 1
     * regardless. Example: displayType 1 with config right-to-left ends as 1.
     */
    fun setDisplayType(displayType: Int) {
        layoutDirection = if (displayType == 1){
            0
        }else if (displayType == 2){
            1
        }else {
            0
        }
        if(AppConfigs.getInstance().isRtl){
            layoutDirection = 1
        }
    }

    fun finishRefreshing(){
        // This runs a second after load-more started, so the fragment may no longer be attached.
        if(!isDetached && isAdded) {
            refreshLayout.finishLoadMore()
            val activity = this.activity
            // A missing activity counts as both finishing and destroyed, so no hand-off happens.
            val isFinish = activity?.isFinishing?:true
            val isDestroy = activity?.isDestroyed?:true
            if(!isFinish && isAdded && !isDestroy){
                if(activity is MangaBookReadingActivity){
                    activity.handleLoadAction()
                }
            }
        }
    }
}
