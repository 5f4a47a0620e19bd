package com.galsanex.services_wallet.xshop.gdiamond.v2dialog

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces the pay channel groups of the diamond dialog apart. */
class PaymentItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = (8 * view.resources.displayMetrics.density).toInt()
    }
}
