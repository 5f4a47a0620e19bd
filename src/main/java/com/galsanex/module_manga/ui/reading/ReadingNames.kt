package com.galsanex.module_manga.ui.reading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galsanex.bizlibrary.architecture.BaseExtFragment

/** The reading fragments inflate their own layout (getLayoutId) into the container, unattached. */
fun BaseExtFragment.inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    inflater.inflate(getLayoutId(), container, false)
