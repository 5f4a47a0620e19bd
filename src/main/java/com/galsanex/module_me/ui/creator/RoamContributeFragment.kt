/*
 * Shows a contribute page with a header, two link texts and a footer, all filled from localized
 * strings. setupViews binds both link views to LinkSpanHelper with this fragment as callback and
 * styles their spans. A link click reaches onUrlClicked, which stores the URL in linkUrl and, for
 * a matching link, opens a popup menu. Picking its copy item runs onMenuItemClick, which strips a
 * localized part from the stored URL, shows a toast and puts the result on the clipboard. linkUrl
 * is the state the two callbacks share, so copy always works on the most recently clicked link.
 */
package com.galsanex.module_me.ui.creator

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import app.image.LinkSpanHelper
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_me.ui.fragment.inflateContentView
import popup.MenuPopup
import popup.SpanStyler
import resources.LayoutIds
import resources.ViewIds

class RoamContributeFragment : BaseExtFragment(), LinkSpanHelper.Callback,
    PopupMenu.OnMenuItemClickListener {

    /**
     * Written on every link click and read on copy; it stays empty until the first click.
     */
    private var linkUrl: String = ""

    private fun setupViews(root: View?) {
        if (root == null) return

        val headerView = root.findViewById<TextView>(ViewIds.headerId)
        val firstLinkView = root.findViewById<TextView>(ViewIds.firstLinkId)
        val secondLinkView = root.findViewById<TextView>(ViewIds.secondLinkId)
        val footerView = root.findViewById<TextView>(ViewIds.footerId)

        // Both link views get blue link colour before their text is set.
        firstLinkView.setLinkTextColor(Color.BLUE)
        secondLinkView.setLinkTextColor(Color.BLUE)

        headerView.text = AppInitializer.getLocalizedString(60421)
        firstLinkView.text = AppInitializer.getLocalizedString(60422)
        secondLinkView.text = AppInitializer.getLocalizedString(60423)
        footerView.text = AppInitializer.getLocalizedString(60424)

        // The casts on the next two lines throw unless both link texts are Spannable at this
        // point.
        LinkSpanHelper.bind(2, firstLinkView, secondLinkView).callback = this
        SpanStyler.applyStyle(firstLinkView.text as Spannable)
        SpanStyler.applyStyle(secondLinkView.text as Spannable)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflateContentView(inflater, container, savedInstanceState).apply {
            setupViews(this)
        }
    }

    /**
     * A plain substring test against a localized string, so any URL that contains it anywhere
     * counts as a match.
     */
    private fun isTargetLink(url: String): Boolean {
        return url.contains(AppInitializer.getLocalizedString(30438))
    }

    /**
     * Returns true for every URL, matching or not; non-matching links get no popup, but linkUrl is
     * still overwritten.
     */
    override fun onUrlClicked(textView: TextView, url: String): Boolean {
        linkUrl = url

        if (isTargetLink(url)) {
            val popupMenu = MenuPopup(context, textView)
            // Only the first item of the popup's menu is retitled.
            popupMenu.menu.getItem(0).title = AppInitializer.getLocalizedString(60425)
            popupMenu.setOnMenuItemClickListener(this)
            popupMenu.show()
        }

        return true
    }

    override fun getLayoutId(): Int = LayoutIds.contributeLayout

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Any item other than copy is reported as unhandled by returning false.
        if (item.itemId != ViewIds.copyId) return false

        // Removes every occurrence of the localized string from the stored URL; the result is used
        // as both the clip label and the clip text.
        val rawUrl = linkUrl.replace(
            AppInitializer.getLocalizedString(60427),
            ""
        )

        Toast.makeText(
            context,
            AppInitializer.getLocalizedString(60426),
            Toast.LENGTH_SHORT
        ).show()

        // requireContext throws if the fragment is no longer attached when the item is picked.
        val clipboardManager = requireContext()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val clip = ClipData.newPlainText(rawUrl, rawUrl)
        clipboardManager.setPrimaryClip(clip)

        return true
    }
}
