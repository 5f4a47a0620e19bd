package com.galsanex.module_manga.ui.reading

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.OrientationLockedActivity
import app.dialog.LoadingDialog
import app.interest.adapter.LanguageAdapter
import app.reading.MangaLanguageViewModel
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.ui.POSimpleNavBarView
import com.galsanex.module_manga.R

/**
 * Lists the book's translation languages; choosing another one downloads its package, stores the
 * language and answers RESULT_OK to the reader.
 */
class MangaLangSettingActivity : OrientationLockedActivity(), LanguageAdapter.OnItemClickListener {

    companion object {
        fun startForResult(activity: Activity, requestCode: Int, bookId: String) {
            val intent = Intent(activity, MangaLangSettingActivity::class.java)
            intent.putExtra(AppInitializer.getLocalizedString(30880), bookId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val viewModel: MangaLanguageViewModel by lazy { ViewModelProvider(this)[MangaLanguageViewModel::class.java] }
    private lateinit var loadingDialog: LoadingDialog

    override fun isFullScreen2(): Boolean = false

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(R.layout.activity_manga_lang_setting)
        viewModel.bookId = intent.getStringExtra(AppInitializer.getLocalizedString(30880)) ?: ""
        loadingDialog = LoadingDialog(this)
        val navBar = findViewById<POSimpleNavBarView>(R.id.lang_nav_bar)
        navBar.title.text = AppInitializer.getLocalizedString(60065)
        navBar.setOnNavBackClick { finish() }
        val adapter = LanguageAdapter(this, viewModel.getLanguageList().filterNotNull())
        adapter.setLanguageCode(viewModel.readCurrentLanguage())
        adapter.setListener(this)
        val list = findViewById<RecyclerView>(R.id.rv_lang_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        viewModel.downloadState.observe(this) { saved ->
            loadingDialog.dismiss()
            if (saved) {
                viewModel.saveSelectedLanguage()
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun onItemClick(view: View, position: Int) {
        viewModel.selectLanguage(position)
        if (!viewModel.hasLanguageChanged()) {
            finish()
            return
        }
        loadingDialog.show()
        viewModel.gotoDownloadLangPkg()
    }
}
