/*
 * Hosts a drawing board with a pen colour toggle, undo, redo, clear, save, a template picker and a
 * popup menu of board modes. Views are bound and LiveData from DrawViewModel is observed in
 * initViews, then the mode menu is measured and wired in onViewCreated. Every button, including
 * those inside the popup menu, goes to the one onClick, which switches on view id. Mode buttons go
 * through applyDrawMode, which updates the board, closes the popup and swaps the mode icon. Saving
 * exports the board's bitmap as a JPEG into the shared image store on an IO thread.
 */
package com.galsanex.module_draw.ui

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.PopupWindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import app.image.ToastUtil
import app.storage2.AppInitializer
import app.util.DisplayUtil

import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_draw.R
import com.galsanex.module_draw.drawboard.view.DrawBoardView

import draw.ui.DrawViewModel
import draw.ui.TemplateAdapter
import draw.ui.TemplatePopup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DrawFragment : BaseExtFragment(), View.OnClickListener {

    /**
     * Bound in initViews and read by every click branch, the observers and saveBitmap, so none of
     * those may run before onViewCreated.
     */
    lateinit var drawBoardView: DrawBoardView
    lateinit var ivPen: ImageView
    lateinit var ivDrawMode: ImageView
    lateinit var ivClear: ImageView
    lateinit var ivUndo: ImageView
    lateinit var ivRedo: ImageView
    lateinit var ivSave: ImageView
    lateinit var ivDrawTemplate: ImageView
    lateinit var llDrawMenu: LinearLayout
    lateinit var hsvDrawMenu: HorizontalScrollView
    /**
     * Created lazily on the first template tap and kept for reuse; the templates observer only
     * pushes a new adapter into it once it exists.
     */
    var templatePopup: TemplatePopup? = null

    /**
     * Replaced by a new instance on each templates emission; creating the popup reads it, so
     * templates must have emitted at least once before the first template tap.
     */
    lateinit var templateListAdapter: TemplateAdapter

    /**
     * Starts false to match the red paint set in initViews, so the first pen tap turns the paint
     * green.
     */
    private var isPenActive = false

    /**
     * Holds the mode menu window while it is open so toggleMenuPopup can close it on the next tap;
     * a new window is built on each open.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Inflated once and shared by every PopupWindow instance; it is measured in onViewCreated so
     * toggleMenuPopup can read its height.
     */
    val menuView: View by lazy {
        LayoutInflater.from(requireActivity()).inflate(R.layout.layout_popup_draw_mode, null)
    }    // 创建 ViewModel

    val viewModel: DrawViewModel by lazy { ViewModelProvider(this)[DrawViewModel::class.java] }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflateContentView(inflater, container, savedInstanceState)

    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Runs on every resume, not only on first creation.
        viewModel.checkVisitor()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_draw_test
    }

    /**
     * 绑定和初始化视图组件
     */
    private fun initViews(view: View) {
        drawBoardView = view.findViewById(R.id.drawBoard)
        view.findViewById<TextView>(R.id.f_curry_test_tv_greeting).text = AppInitializer.instance.getLocalizedString(60632)
        ivPen = view.findViewById(R.id.f_curry_test_iv_drawing_pen)
        ivDrawMode = view.findViewById(R.id.f_curry_test_iv_drawing_board_switch_draw)
        ivClear = view.findViewById(R.id.f_curry_test_iv_drawing_board_clear)
        ivUndo = view.findViewById(R.id.f_curry_test_iv_drawing_board_back)
        ivRedo = view.findViewById(R.id.f_curry_test_iv_drawing_board_front)
        ivSave = view.findViewById(R.id.f_curry_test_tv_drawing_save)

        llDrawMenu = view.findViewById(R.id.f_curry_test_ll_tool_menu)
        hsvDrawMenu = view.findViewById(R.id.f_curry_test_hsv_tool_menu)

        ivDrawTemplate = view.findViewById(R.id.f_curry_test_tv_tool_menu_template)

        // 初始化监听器
        ivDrawMode.setOnClickListener(this)
        ivPen.setOnClickListener(this)
        ivClear.setOnClickListener(this)
        ivUndo.setOnClickListener(this)
        ivRedo.setOnClickListener(this)
        ivSave.setOnClickListener(this)
        ivDrawTemplate.setOnClickListener(this)

        // 设置画笔
        drawBoardView.setShowSelectedBox(true)
        // Red matches the initial isPenActive value of false; the pen toggle relies on that
        // pairing.
        drawBoardView.setPaintColor(Color.RED)

        // Observers are attached right after this call on viewLifecycleOwner, so they stop when
        // the view is destroyed and are attached again with the next view.
        viewModel.initTemplateList()
        // true applies a 65dp bottom margin to the tool strip and false applies 0. Both branches
        // also reset the board image to the first template.
        viewModel.visitor.observe(viewLifecycleOwner) {
            // The cast needs the strip's parent to be a ConstraintLayout; another parent type
            // would throw here.
            val params = hsvDrawMenu.layoutParams as ConstraintLayout.LayoutParams
            if (it) {
                val topMargin = 65f
                // 将 dp 转换为 px
                val topMarginPx = DisplayUtil.dpToPx(this.requireContext(), topMargin)
                // Despite the local name, the converted value is applied as the bottom margin.
                params.bottomMargin = topMarginPx
                hsvDrawMenu.layoutParams = params
            } else {
                val topMargin = 0f
                // 将 dp 转换为 px
                val topMarginPx = DisplayUtil.dpToPx(this.requireContext(), topMargin)
                params.bottomMargin = topMarginPx
                hsvDrawMenu.layoutParams = params
            }
            // Runs on every visitor emission, so any template chosen earlier is replaced.
            drawBoardView.setImageResource(R.drawable.drawline_test_template1)

        }

        viewModel.templates.observe(viewLifecycleOwner) {
            // A fresh adapter is built per list, so the popup always shows the latest templates.
            templateListAdapter = TemplateAdapter()
            templateListAdapter.submitList(it)
            templatePopup?.setAdapter(templateListAdapter)

        }
        // it.second carries the tapped template; the popup is closed before the board image
        // changes.
        viewModel.tapEvents.observe(viewLifecycleOwner) {
            templatePopup?.dismiss()
            val resId = it.second.sourceResId
            // A resource id of 0 means the template has no image, so the board image is cleared
            // instead of loaded.
            if (resId == 0) {
                drawBoardView.setImageBitmap(null)
            } else {
                drawBoardView.setImageResource(resId)
            }

        }
    }

    /**
     * Sets the board mode, closes the mode menu and shows the chosen mode's icon on the mode
     * button; every menu branch of onClick calls this.
     */
    fun applyDrawMode(mode: Int, iconRes: Int) {
        drawBoardView.setDrawMode(mode)
        popupWindow?.dismiss()
        ivDrawMode.setImageResource(iconRes)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.f_curry_test_iv_drawing_pen -> {
                // Flips between the two pens. From false, a tap sets green paint and the green pen
                // icon; a second tap restores red.
                isPenActive = !isPenActive
                val iconRes: Int
                if (isPenActive) {
                    drawBoardView.setPaintColor(Color.GREEN)
                    iconRes = R.drawable.drawline_change_green_pen
                } else {
                    drawBoardView.setPaintColor(Color.RED)
                    iconRes = R.drawable.drawline_ic_change_red_pen
                }
                ivPen.setImageResource(iconRes)
            }

            R.id.f_curry_test_iv_drawing_board_clear -> {
                drawBoardView.clear()
            }

            R.id.f_curry_test_iv_drawing_board_back -> {
                drawBoardView.undo()
            }

            R.id.f_curry_test_iv_drawing_board_front -> {
                drawBoardView.redo()
            }

            R.id.f_curry_test_tv_tool_menu_template -> {
                // The popup is built once and reused; its adapter comes from the latest templates
                // emission.
                if (templatePopup == null) {
                    templatePopup = TemplatePopup(requireActivity()).apply {
                        setAdapter(templateListAdapter)
                    }
                }
                templatePopup?.showAbove(hsvDrawMenu)
                return
            }

            R.id.f_curry_test_iv_drawing_board_switch_draw -> {
                toggleMenuPopup()
            }

            R.id.f_curry_test_tv_drawing_save -> {
                saveBitmap()
            }

            // 切换放大
            R.id.f_curry_test_iv_tool_menu_zoom_in -> {
                applyDrawMode(4, R.drawable.drawline_change_zoom_in)
            }

            // 切换拖动
            R.id.f_curry_test_iv_tool_menu_move -> {
                applyDrawMode(1, R.drawable.drawline_insert_change)

            }

            R.id.f_curry_test_iv_tool_menu_shape -> {
                applyDrawMode(3, R.drawable.drawline_change_feature)
            }

            // 切换缩小
            R.id.f_curry_test_iv_tool_menu_zoom_out -> {
                applyDrawMode(5, R.drawable.drawline_change_zoom_out)
            }

            // 切换上下镜像
            R.id.f_curry_test_iv_tool_menu_reverse -> {
                applyDrawMode(
                    7, R.drawable.drawline_change_mirror_up_down_icon
                )
            }

            // 切换旋转
            R.id.f_curry_test_iv_tool_menu_rotate -> {
                applyDrawMode(8, R.drawable.drawline_change_rotate_icon)

            }

            // 删除图片
            R.id.f_curry_test_iv_tool_menu_delete -> {
                applyDrawMode(10, R.drawable.drawline_change_delete_icon)

            }

            R.id.f_curry_test_iv_tool_menu_extra -> {
                applyDrawMode(9, R.drawable.drawline_change_extra_icon)
            }

        }

    }

    fun bindMenuClicks() {
        menuView.findViewById<ImageView>(R.id.f_curry_test_iv_tool_menu_move).setOnClickListener(this)
        menuView.findViewById<ImageView>(R.id.f_curry_test_iv_tool_menu_shape)
            .setOnClickListener(this)
        menuView.findViewById<ImageView>(R.id.f_curry_test_iv_tool_menu_zoom_in)
            .setOnClickListener(this)
        menuView.findViewById<ImageView>(R.id.f_curry_test_iv_tool_menu_zoom_out)
            .setOnClickListener(this)
        menuView.findViewById<ImageView>(R.id.f_curry_test_iv_tool_menu_reverse)
            .setOnClickListener(this)
        menuView.findViewById<ImageView>(R.id.f_curry_test_iv_tool_menu_rotate)
            .setOnClickListener(this)
        menuView.findViewById<ImageView>(R.id.f_curry_test_iv_tool_menu_delete)
            .setOnClickListener(this)
        menuView.findViewById<ImageView>(R.id.f_curry_test_iv_tool_menu_extra)
            .setOnClickListener(this)
    }

    /**
     * Runs in lifecycleScope, so the launched job is cancelled with the fragment's lifecycle.
     */
    fun saveBitmap() {
        lifecycleScope.launch {
            // The block returns false when there is no bitmap, the insert yields no uri, or
            // writing fails; only true shows the success toast.
            val saved = withContext(Dispatchers.IO) {
                // A null result bitmap skips the save with no row inserted and no message.
                val bitmap = drawBoardView.resultBitmap ?: return@withContext false
                val contentValues = ContentValues().apply {
                    put(
                        MediaStore.MediaColumns.DISPLAY_NAME, AppInitializer.instance.getLocalizedString(31040) + System.currentTimeMillis()
                    )
                    put(MediaStore.MediaColumns.MIME_TYPE, AppInitializer.instance.getLocalizedString(31041))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(
                            MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + AppInitializer.instance.getLocalizedString(31042))
                    }
                }
                // On Q and later, RELATIVE_PATH places the file under the Pictures directory;
                // older versions receive only the name and MIME type.
                val uri = requireContext().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    ?: return@withContext false
                // A null stream gives null == true, which is false, so a missing stream counts as
                // a failed write, the same as compress returning false.
                val written = requireContext().contentResolver.openOutputStream(uri)?.use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                } == true
                // Removes the inserted row after a failed write so no empty image entry stays in
                // the store.
                if (!written) {
                    requireContext().contentResolver.delete(uri, null, null)
                }
                written

            }
            if (saved) {
                ToastUtil.instance.showToast(requireContext(), AppInitializer.instance.getLocalizedString(60651))
            }

        }
    }

    /**
     * A second tap on the mode button closes the open menu instead of opening another.
     */
    fun toggleMenuPopup() {
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
            return

        }
        val window = PopupWindow(requireContext()).apply {
            isOutsideTouchable = true
            contentView = menuView

        }

        // Worked example: at density 2.0, offsetY is 24px. With a 100px menu and a 48px button,
        // the y offset is -(100 + 48 + 24) = -172, so the menu sits 24px above the button rather
        // than below it.
        val density = resources.displayMetrics
        val offsetY = TypedValue
            .applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12f, density
            ).toInt()
        // This reads 0 unless menuView was measured first, which onViewCreated does.
        val h = menuView.measuredHeight
        PopupWindowCompat
            .showAsDropDown(
                window, ivDrawMode, -offsetY, -(h + ivDrawMode.measuredHeight + offsetY), Gravity.CENTER_HORIZONTAL
            )
        popupWindow = window

    }

    /**
     * Order matters. initViews binds the views first. Measuring then gives toggleMenuPopup a menu
     * height. bindMenuClicks then sends the menu buttons to onClick.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // UNSPECIFIED lets the menu take its natural size, since it is not yet attached to any
        // window.
        menuView.measure(
            View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED
        )
        bindMenuClicks()
    }
}
