/*
 * A dialog that shows an order's status and id in a localized message, with a single confirm
 * button. create builds it with a fixed layout. onCreate sets the content, looks up the views,
 * wires the confirm click and fills in the text, in that order. Confirm does not close the dialog
 * itself; it reports action type 0 to the ActionListener, which is expected to dismiss it.
 */
package com.galsanex.services_wallet.utils.orderchecker

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsanex.services_wallet.utils.orderchecker.OrderChecker.OrderData
import app.config.LayoutIds
import app.config.ViewIds
import app.storage2.AppInitializer
import ui.dialog.BaseDialog

class OrderCheckerDialog(
    context: Context,
    private val layoutResId: Int,
    private val listener: ActionListener,
    private val order: OrderData?
) : BaseDialog(context) {


    /**
     * Looked up in bindViews; if the layout lacks an id, findViewById returns null and the later
     * ?. calls skip that view.
     */
    private var confirmButton: TextView? = null
    private var container: ConstraintLayout? = null
    private var labelView: TextView? = null
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var rootView: View? = null

    init {
        // onCreate later sets this to false, so once shown, neither back nor an outside touch
        // cancels the dialog.
        setCancelable(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        bindViews()
        setupListeners()
        bindText()
    }

    private fun bindText() {
        val aic = AppInitializer
        labelView?.text = aic.getLocalizedString(60010)
        confirmButton?.text = aic.getLocalizedString(60073)
        // A null order or status becomes -1 and falls through to the last string. For example,
        // status 0 gives 60203, status 2000 gives 60204, and status 5 gives 60210.
        val orderStatus = order?.status ?: -1
        val orderStatusStr =
            if (orderStatus == 0) aic.getLocalizedString(60203)
            else if (orderStatus == 1 || orderStatus == 1000 || orderStatus == 2000 || orderStatus == 2001) aic.getLocalizedString(60204)
            else aic.getLocalizedString(60210)
        // Fills the 30840 format with the status text and the order id; the id is null when there
        // is no order.
        val msg2part2 = String.format(aic.getLocalizedString(30840), orderStatusStr, order?.orderId)
        // The message is assembled as 60209, then 30841, then the formatted status part.
        var msg2 = aic.getLocalizedString(60209)
        msg2 += aic.getLocalizedString(30841)
        msg2 += msg2part2
        messageView?.text = msg2
    }

    private fun bindViews() {
        rootView = findViewById(ViewIds.root)
        container = findViewById(ViewIds.container)
        titleView = findViewById(ViewIds.title)
        confirmButton = findViewById(ViewIds.confirm)
        messageView = findViewById(ViewIds.message)
        labelView = findViewById(ViewIds.label)
    }

    private fun setupListeners() {
        confirmButton?.setOnClickListener { view -> onConfirmClick(this, view) }
    }

    private fun onConfirmClick(dialog: OrderCheckerDialog, view: View) {
        dialog.listener.onDialogAction(0, dialog)
    }

    /**
     * Callback with an action type and the dialog that raised it; the confirm button sends type 0.
     */
    interface ActionListener {
        fun onDialogAction(type: Int, dialog: OrderCheckerDialog)
    }

    companion object Factory {
        fun create(
            context: Context,
            callback: ActionListener,
            data: OrderData?
        ): OrderCheckerDialog {
            return OrderCheckerDialog(context, LayoutIds.dialogOrderChecker, callback, data)
        }
    }
}
