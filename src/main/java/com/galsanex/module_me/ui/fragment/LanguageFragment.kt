package com.galsanex.module_me.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.storage2.AppInitializer
import com.galsanex.module_me.R
import java.util.Locale

/**
 * Shows the language the app runs in, marked as the current one.
 */
class LanguageFragment : BaseMeFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_language

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(getLayoutId(), container, false)
        root.findViewById<TextView>(R.id.tv_title).text = AppInitializer.getLocalizedString(60370)
        root.findViewById<TextView>(R.id.tv_language).text = Locale.getDefault().displayLanguage
        root.findViewById<View>(R.id.iv_back).setOnClickListener { requireActivity().finish() }
        return root
    }
}
