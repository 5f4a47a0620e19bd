/*
 * Shows queued order data in dialogs hosted by this activity, one dialog for each entry. Callers
 * use start, which appends the data to a shared static queue and launches the activity. Each
 * resume or new intent pops at most one entry from the head and shows a dialog for it, keeping a
 * map from dialog to data. When a dialog reports an action it is dismissed and dropped from the
 * map, and the activity finishes once the map is empty.
 */
package com.galsanex.services_wallet.utils.orderchecker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.activity.OrientationLockedActivity
import com.galsanex.services_wallet.utils.orderchecker.OrderChecker.OrderData
import com.galsanex.services_wallet.utils.orderchecker.OrderCheckerDialog.ActionListener
import java.util.LinkedList

class OrderCheckerActivity : OrientationLockedActivity(), ActionListener {
    companion object Launcher {

        @JvmField
        var pendingOrders: LinkedList<OrderData> = LinkedList<OrderData>()

        fun start(activity: Activity, newData: OrderData) {
            pendingOrders.add(newData)
            activity.startActivity(Intent(activity, OrderCheckerActivity::class.java))
        }
    }

    private var dialogOrders = HashMap<OrderCheckerDialog, OrderData>()

    override fun isFullScreen2(): Boolean {
        return false
    }

    override fun handleBackPressed() {

    }

    override fun onSaveState(savedInstanceState: Bundle) {
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
    }

    override fun onBaseResume() {
        super.onBaseResume()
        if (pendingOrders.isNotEmpty()) {
            // Only one entry is taken per resume, so any others wait for a later resume or new
            // intent.
            val data = pendingOrders.pop()
            val dialog = OrderCheckerDialog.create(this, this, data)
            dialogOrders[dialog] = data!!
            dialog.show()
        }
    }

    override fun onDialogAction(type: Int, dialog: OrderCheckerDialog) {
        dialog.dismiss()
        dialogOrders.remove(dialog)
        // Finishing only when no tracked dialog remains keeps the activity alive while another
        // dialog is still showing.
        if (dialogOrders.isEmpty()) finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (pendingOrders.isNotEmpty()) {
            val data = pendingOrders.pop()
            val dialog = OrderCheckerDialog.create(this, this, data)
            dialogOrders[dialog] = data!!
            dialog.show()
        }
    }
}
