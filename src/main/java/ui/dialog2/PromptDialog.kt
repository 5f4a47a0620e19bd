/*
 * Shows a prompt dialog whose texts, button visibility and content aspect ratio depend on an
 * integer mode from 0 to 6. create builds it with a fixed layout. onCreate then sets that layout,
 * looks up the views, calls refresh to set the ratio and the texts, and only afterwards attaches
 * the click listeners. Either button dismisses the dialog and reports 0 or 1 to the callback,
 * together with a type mapped from mode, while the close button only dismisses. Any mode outside 0
 * to 6 makes refresh throw IllegalStateException.
 */
package ui.dialog2

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.LayoutIds
import app.config.ViewIds
import app.storage2.AppInitializer
import points.state.MelnoVikItemState
import ui.dialog.BaseDialog

/**
 * 根据 mode 显示不同提示文案与按钮的对话框
 */
class PromptDialog private constructor(
    context: Context,
    private var layoutId: Int,
    private var mode: Int,
    private val callback: Callback,
    private val data: MelnoVikItemState?
) : BaseDialog(context) {

    /**
     * Implemented by the caller, which receives a choice only after dismiss has already been
     * called on the dialog.
     */
    interface Callback {
        /**
         * 按钮点击回调
         * @param btnType  0 => positive, 1 => negative
         * @param type     业务态类型，由 mode 映射而来
         */
        fun onChoice(btnType: Int, type: Int)
    }

    /**
     * These view references stay null until bindViews runs in onCreate. refresh, bindContent and
     * updateLayoutParams dereference them with !!, so calling those earlier throws
     * NullPointerException.
     */
    private var closeButton: View? = null
    private var layout: ConstraintLayout? = null
    private var positiveButton: TextView? = null
    private var negativeButton: TextView? = null
    private var messageView: TextView? = null
    private var summaryView: TextView? = null
    private var detailView: TextView? = null
    private var titleView: TextView? = null

    companion object Factory {
        /**
         * The only way to build the dialog, since the constructor is private; the layout is always
         * LayoutIds.promptDialog and data may be null.
         */
        fun create(
            context: Context,
            mode: Int,
            callback: Callback,
            data: MelnoVikItemState?
        ): PromptDialog {
            return PromptDialog(context, LayoutIds.promptDialog, mode, callback, data)
        }
    }

    init {
        setCancelable(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views must exist before bindViews looks them up, so the content view is set first.
        setContentView(layoutId)
        bindViews()
        // Runs after bindViews because the listeners are attached through the fields it fills.
        bindListeners()
    }

    private fun bindViews() {
        closeButton = findViewById(ViewIds.close)
        layout = findViewById(ViewIds.contentLayout)
        positiveButton = findViewById(ViewIds.positiveButton)
        negativeButton = findViewById(ViewIds.negativeButton)
        messageView = findViewById(ViewIds.message)
        summaryView = findViewById(ViewIds.summary)
        detailView = findViewById(ViewIds.detail)
        titleView = findViewById(ViewIds.title)

        // 初次显示前更新一下UI
        refresh()
    }

    private fun bindListeners() {
        // Closes without notifying the callback.
        closeButton?.setOnClickListener {
            dismiss()
        }

        positiveButton?.setOnClickListener {
            // Dismisses before calling back, so the callback runs with the dialog already closing.
            dismiss()
            // 0 => positive
            callback.onChoice(0, mapModeToType())
        }

        negativeButton?.setOnClickListener {
            dismiss()
            // 1 => negative
            callback.onChoice(1, mapModeToType())
        }
    }

    /**
     * 根据 mode 更新界面文案与显示逻辑
     */
    fun refresh() {
        updateLayoutParams()
        bindContent()
    }

    /**
     * 根据 mode 对View做文案、可见性设置
     */
    fun bindContent() {
        // Throws NullPointerException if bindViews has not run or if the layout lacks one of these
        // views.
        val positiveBtn = positiveButton!!
        val negativeBtn = negativeButton!!
        val messageText = messageView!!
        val summaryText = summaryView!!
        val detailText = detailView!!

        // 先隐藏
        summaryText.text = ""
        // Summary and detail are cleared and hidden for every mode; only mode 0 shows them again.
        detailText.text = ""
        summaryText.visibility = View.GONE
        detailText.visibility = View.GONE

        // The title uses the same string in every mode.
        titleView!!.text = AppInitializer.instance.getLocalizedString(60010)

        when (mode) {
            0 -> {
                positiveBtn.text = AppInitializer.instance.getLocalizedString(60074)
                negativeBtn.text = AppInitializer.instance.getLocalizedString(60073)
                summaryText.visibility = View.VISIBLE
                detailText.visibility = View.VISIBLE

                val promptTitle = AppInitializer.instance.getLocalizedString(60226)
                // Each template is a localized string with string 30842 appended. It is formatted
                // with one value from data and rendered as HTML: des for the summary, pointsCost
                // for the detail. With null data, null is passed as that value.
                val promptSummary = AppInitializer.instance.getLocalizedString(60227) +
                        AppInitializer.instance.getLocalizedString(30842)

                val promptDetail = AppInitializer.instance.getLocalizedString(60228) +
                        AppInitializer.instance.getLocalizedString(30842)

                summaryText.text = Html.fromHtml(String.format(promptSummary, data?.des))
                detailText.text = Html.fromHtml(String.format(promptDetail, data?.pointsCost))

                messageText.text = promptTitle
                messageText.gravity = Gravity.CENTER_VERTICAL
                positiveBtn.visibility = View.VISIBLE
            }

            1 -> {
                // Mode 1 shows only a message and hides both buttons. It returns early, skipping
                // the final step that shows the negative button, so this prompt can be closed only
                // by the close button or by cancelling.
                messageText.text = AppInitializer.instance.getLocalizedString(60229)
                messageText.gravity = Gravity.CENTER
                positiveBtn.visibility = View.INVISIBLE
                negativeBtn.visibility = View.INVISIBLE
                return
            }

            2 -> {
                positiveBtn.text = AppInitializer.instance.getLocalizedString(60074)
                negativeBtn.text = AppInitializer.instance.getLocalizedString(60218)
                messageText.text = AppInitializer.instance.getLocalizedString(60231)
                messageText.gravity = Gravity.CENTER_VERTICAL
                positiveBtn.visibility = View.VISIBLE
            }

            3 -> {
                positiveBtn.text = AppInitializer.instance.getLocalizedString(60074)
                negativeBtn.text = AppInitializer.instance.getLocalizedString(60073)
                messageText.text = AppInitializer.instance.getLocalizedString(60230)
                messageText.gravity = Gravity.CENTER_VERTICAL
                // GONE removes the positive button from the layout, whereas mode 1 uses INVISIBLE,
                // which keeps its space; only the negative button remains here.
                positiveBtn.visibility = View.GONE
            }

            4 -> {
                positiveBtn.text = AppInitializer.instance.getLocalizedString(60074)
                negativeBtn.text = AppInitializer.instance.getLocalizedString(60232)
                messageText.text = AppInitializer.instance.getLocalizedString(60233)
                messageText.gravity = Gravity.CENTER_VERTICAL
                positiveBtn.visibility = View.VISIBLE
            }

            5 -> {
                positiveBtn.text = AppInitializer.instance.getLocalizedString(60074)
                negativeBtn.text = AppInitializer.instance.getLocalizedString(60218)
                messageText.text = AppInitializer.instance.getLocalizedString(60241)
                messageText.gravity = Gravity.CENTER_VERTICAL
                positiveBtn.visibility = View.VISIBLE
            }

            6 -> {
                positiveBtn.text = AppInitializer.instance.getLocalizedString(60074)
                negativeBtn.text = AppInitializer.instance.getLocalizedString(60218)
                messageText.text = AppInitializer.instance.getLocalizedString(60238)
                messageText.gravity = Gravity.CENTER_VERTICAL
                positiveBtn.visibility = View.VISIBLE
            }

            else -> throw IllegalStateException()
        }
        // Reached by every mode except 1, which returned earlier, and by no unknown mode, which
        // has already thrown.
        negativeBtn.visibility = View.VISIBLE
    }

    /**
     * 几种模式对应不同的布局参数
     */
    fun updateLayoutParams() {
        val cLayout = layout!!
        // The cast assumes the content layout sits inside a ConstraintLayout; with any other
        // parent, its params are a different class and the cast throws.
        val params = cLayout.layoutParams as ConstraintLayout.LayoutParams
        when (mode) {
            0 -> {
                // The ratio string is a localized template filled with two numbers. Mode 0 uses 31
                // and 31, mode 1 uses 4 and 3, mode 2 uses 31 and 24, modes 3 and 4 share 31 and
                // 29, and modes 5 and 6 share 4 and 3.
                params.dimensionRatio = String.format(
                    AppInitializer.instance.getLocalizedString(30484),
                    31, 31
                )
            }

            1 -> {
                params.dimensionRatio = String.format(
                    AppInitializer.instance.getLocalizedString(30484),
                    4, 3
                )
            }

            2 -> {
                params.dimensionRatio = String.format(
                    AppInitializer.instance.getLocalizedString(30484),
                    31, 24
                )
            }

            3, 4 -> {
                params.dimensionRatio = String.format(
                    AppInitializer.instance.getLocalizedString(30484),
                    31, 29
                )
            }

            5, 6 -> {
                params.dimensionRatio = String.format(
                    AppInitializer.instance.getLocalizedString(30484),
                    4, 3
                )
            }

            else -> throw IllegalStateException()
        }
    }

    /**
     * 将 mode 映射为回调里 onChoice(x, type) 中 type 的业务含义
     */
    fun mapModeToType(): Int {
        // Evaluated at click time. Modes 2 and 3 swap numbers: mode 2 reports 3 and mode 3 reports
        // 2, mode 4 reports 1, and mode 0 reports 0. Modes 5 and 6 report -1. Mode 1 also maps to
        // -1, but it hides both buttons, so no click reaches this path.
        return when (mode) {
            0 -> 0
            2 -> 3
            3 -> 2
            4 -> 1
            else -> -1
        }
    }
}
