package app.pager2

import android.content.Context
import android.os.Bundle
import android.view.View

/**
 * Dialog whose content and clicks come from a DialogPage. Clicks on the page's target views go
 * to the page; any other click closes the dialog. onAction reports the page's result.
 */
open class BaseDialog(context: Context, private val page: DialogPage) :
    ui.dialog.BaseDialog(context), View.OnClickListener {

    interface DialogPage {
        fun bindView(baseDialog: BaseDialog, savedInstanceState: Bundle?)
        fun isTargetView(view: View?): Boolean
        fun setClickListeners(listener: View.OnClickListener)
        fun onItemClick(baseDialog: BaseDialog, view: View?)
    }

    var onActionListener: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page.bindView(this, savedInstanceState)
        page.setClickListeners(this)
    }

    override fun onClick(v: View?) {
        if (page.isTargetView(v)) page.onItemClick(this, v) else dismiss()
    }

    fun onAction(action: Int) {
        onActionListener?.invoke(action)
    }
}
