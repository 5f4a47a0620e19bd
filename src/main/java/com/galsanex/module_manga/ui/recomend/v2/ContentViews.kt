package com.galsanex.module_manga.ui.recomend.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galsanex.bizlibrary.architecture.BaseExtFragment

/** The page's getLayoutId() layout, inflated against the container without attaching to it. */
fun BaseExtFragment.inflateRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    inflater.inflate(getLayoutId(), container, false)

fun BaseExtFragment.isResumedAndVisible(): Boolean = isResumed && isShownToUser
