package com.galsanex.bizlibrary.ui.fragment.main

import res.DialogDefaults

/**
 * The VIP zone's channel page: the normal page with the zone's warning panel, member switch and
 * search icon above the list.
 */
abstract class BaseNormalVIPZFragment : BaseNormalFragment() {
    override fun getLayoutId(): Int = DialogDefaults.baseNormalVipzFragment
}
