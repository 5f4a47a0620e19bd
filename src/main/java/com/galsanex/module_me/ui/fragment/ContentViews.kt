package com.galsanex.module_me.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galsanex.bizlibrary.architecture.BaseExtFragment

/**
 * The view a Me-tab fragment builds in createContentView: its getLayoutId() layout, inflated
 * against the container without attaching to it. The fragments call this under several names.
 */
fun BaseExtFragment.inflateContentView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
): View = inflater.inflate(getLayoutId(), container, false)

fun BaseExtFragment.inflateRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
    inflateContentView(inflater, container, savedInstanceState)

fun BaseExtFragment.inflateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
    inflateContentView(inflater, container, savedInstanceState)

fun BaseExtFragment.inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
    inflateContentView(inflater, container, savedInstanceState)

fun BaseExtFragment.inflateLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
    inflateContentView(inflater, container, savedInstanceState)

fun BaseExtFragment.createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
    inflateContentView(inflater, container, savedInstanceState)

fun BaseExtFragment.createBaseView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
    inflateContentView(inflater, container, savedInstanceState)
