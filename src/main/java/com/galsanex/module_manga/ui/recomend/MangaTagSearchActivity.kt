package com.galsanex.module_manga.ui.recomend

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.activity.OrientationLockedActivity
import com.galsanex.bizlibrary.ui.POSimpleNavBarView
import com.galsanex.module_manga.R

/**
 * The comics of one tag, opened from a book's tag row and from the search tags with the book id,
 * the tag's id and name and the request sources.
 */
class MangaTagSearchActivity : OrientationLockedActivity() {

    companion object {
        private const val EXTRA_CONTENT_ID = "content_id"
        private const val EXTRA_TAG_ID = "tag_id"
        private const val EXTRA_TAG_NAME = "tag_name"
        private const val EXTRA_WHO_REQUEST = "who_request"

        val launcher get() = this

        fun launch(activity: Activity, contentId: String, tagId: Int, tagName: String, whoRequest: ArrayList<Int>) {
            activity.startActivity(intent(activity, contentId, tagId, tagName, whoRequest))
        }

        fun start(fragment: Fragment, contentId: String, tagId: Int, tagName: String, whoRequest: ArrayList<Int>, launcher: ActivityResultLauncher<Intent>) {
            launcher.launch(intent(fragment.requireActivity(), contentId, tagId, tagName, whoRequest))
        }

        private fun intent(activity: Activity, contentId: String, tagId: Int, tagName: String, whoRequest: ArrayList<Int>): Intent {
            val intent = Intent(activity, MangaTagSearchActivity::class.java)
            intent.putExtra(EXTRA_CONTENT_ID, contentId)
            intent.putExtra(EXTRA_TAG_ID, tagId)
            intent.putExtra(EXTRA_TAG_NAME, tagName)
            intent.putIntegerArrayListExtra(EXTRA_WHO_REQUEST, whoRequest)
            return intent
        }
    }

    override fun isFullScreen2(): Boolean = false

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(R.layout.activity_manga_tag_search)
        val navBar = findViewById<POSimpleNavBarView>(R.id.tag_nav_bar)
        navBar.title.text = intent.getStringExtra(EXTRA_TAG_NAME) ?: ""
        navBar.setOnNavBackClick { finish() }
    }
}
