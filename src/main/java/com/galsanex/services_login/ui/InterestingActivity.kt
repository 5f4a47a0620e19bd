/*
 * Lets the user mark interest in four categories or skip, then hands the choice to the view model.
 * Tapping a category frame toggles its checkbox and enables the enter button only while at least
 * one box is checked. Enter, skip and the back key each call submitUserFavor with the four checked
 * states and a skip flag. The activity observes vm.submitted: true opens the ModuleRouter module
 * and finishes, false shows a short toast. onBaseCreate must bind the views before the listeners
 * and observers that read the lateinit fields.
 */
package com.galsanex.services_login.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.activity.OrientationLockedActivity
import com.galsanex.services_login.R
import module.ModuleManager
import app.nav.ModuleRouter
import app.storage2.AppInitializer
import app.login.viewmodel2.InterestingViewModel

class InterestingActivity : OrientationLockedActivity(), View.OnClickListener {
  lateinit var ivSkip: ImageView
  lateinit var tvEnter: TextView
  lateinit var flComics: FrameLayout
  lateinit var flPicture: FrameLayout
  lateinit var flNovel: FrameLayout
  lateinit var flVideo: FrameLayout
  lateinit var cbComics: CheckBox
  lateinit var cbPicture: CheckBox
  lateinit var cbNovel: CheckBox
  lateinit var cbVideo: CheckBox
  lateinit var tvWelcome: TextView
  lateinit var tvChoose: TextView
  lateinit var tvComic: TextView
  lateinit var tvGallery: TextView
  lateinit var tvVideo: TextView
  lateinit var tvNovel: TextView

  /**
   * Created on first use; ViewModelProvider keyed to this activity returns the same instance
   * across configuration changes, so a pending submission result is not lost on rotation.
   */
  val vm by lazy { ViewModelProvider(this)[InterestingViewModel::class.java] }
  override fun isFullScreen2(): Boolean {
    return false
  }

  /**
   * The activity saves and restores nothing itself.
   */
  override fun onSaveState(savedInstanceState: Bundle) {}
  override fun onRestoreState(savedInstanceState: Bundle) {}

  override fun onBaseCreate(savedInstanceState: Bundle?) {
    super.onBaseCreate(savedInstanceState)
    setContentView(R.layout.login_activity_interesting)
    barColor.applyTo(this)
    // Must run before initViewEvent and initObservables, because reading an unassigned lateinit
    // field throws UninitializedPropertyAccessException.
    initView()
    initViewEvent()
    initObservables()
  }

  override fun onFirstResume() {
    super.onFirstResume()
    // Runs from the resume hook rather than onBaseCreate, so the views above are already bound.
    vm.showNoticeThree(this)
  }

  private fun initView() {
    ivSkip = findViewById(R.id.login_interesting_skip)
    tvEnter = findViewById(R.id.login_interesting_enter)
    flComics = findViewById(R.id.login_interesting_fl_comic)
    flPicture = findViewById(R.id.login_interesting_fl_picture)
    flNovel = findViewById(R.id.login_interesting_fl_novel)
    flVideo = findViewById(R.id.login_interesting_fl_video)
    cbComics = findViewById(R.id.login_interesting_comics)
    cbPicture = findViewById(R.id.login_interesting_picture)
    cbNovel = findViewById(R.id.login_interesting_novel)
    cbVideo = findViewById(R.id.login_interesting_video)
    tvWelcome = findViewById(R.id.login_iv_welcome)
    tvChoose = findViewById(R.id.login_iv_choose)
    tvComic = findViewById(R.id.login_tv_comics)
    tvGallery = findViewById(R.id.login_tv_gallery)
    tvNovel = findViewById(R.id.login_tv_novels)
    tvVideo = findViewById(R.id.login_tv_video)
    // Label texts come from AppInitializer.get by numeric key rather than from layout resources.
    tvWelcome.setText(AppInitializer.get(60095))
    tvChoose.setText(AppInitializer.get(60096))
    tvComic.setText(AppInitializer.get(60097))
    tvGallery.setText(AppInitializer.get(60098))
    tvNovel.setText(AppInitializer.get(60099))
    tvVideo.setText(AppInitializer.get(60100))
    tvEnter.setText(AppInitializer.get(60101))
  }

  private fun initViewEvent() {
    ivSkip.setOnClickListener(this)
    flComics.setOnClickListener(this)
    flPicture.setOnClickListener(this)
    flNovel.setOnClickListener(this)
    flVideo.setOnClickListener(this)
    tvEnter.setOnClickListener(this)
  }

  private fun initObservables() {
    // Observed with this activity as lifecycle owner, so the callback fires only while the
    // activity is at least started.
    vm.submitted.observe(this) {
      if (it) {
        ModuleManager.getInstance().getModule(ModuleRouter::class.java).openWithBundle(this@InterestingActivity, "", null)
        // Finishing after opening the next screen keeps this one from being returned to with back.
        finish()
      } else Toast.makeText(
        this@InterestingActivity,
        AppInitializer.get(60094),
        Toast.LENGTH_SHORT
      ).show()
    }
  }

  override fun onClick(v: View?) {
    // A null view yields a null id, which matches no branch, so the click is ignored.
    if (v?.id == R.id.login_interesting_fl_comic) {
      cbComics.isChecked = !cbComics.isChecked
      // Recomputed from all four boxes, not only the toggled one: if only comics was checked and
      // is tapped, every box is now false and enter becomes disabled.
      tvEnter.isEnabled = cbComics.isChecked || cbPicture.isChecked || cbNovel.isChecked || cbVideo.isChecked
    } else if (v?.id == R.id.login_interesting_fl_picture) {
      cbPicture.isChecked = !cbPicture.isChecked
      tvEnter.isEnabled = cbComics.isChecked || cbPicture.isChecked || cbNovel.isChecked || cbVideo.isChecked
    } else if (v?.id == R.id.login_interesting_fl_novel) {
      cbNovel.isChecked = !cbNovel.isChecked
      tvEnter.isEnabled = cbComics.isChecked || cbPicture.isChecked || cbNovel.isChecked || cbVideo.isChecked
    } else if (v?.id == R.id.login_interesting_fl_video) {
      cbVideo.isChecked = !cbVideo.isChecked
      tvEnter.isEnabled = cbComics.isChecked || cbPicture.isChecked || cbNovel.isChecked || cbVideo.isChecked
    } else if (v?.id == R.id.login_interesting_enter) {
      vm.showNoticeTwo(this)
      // Argument order is comics, picture, video, novel, which differs from the layout order; the
      // final false marks this as a real choice.
      vm.submitUserFavor(cbComics.isChecked, cbPicture.isChecked, cbVideo.isChecked, cbNovel.isChecked, false)
    } else if (v?.id == R.id.login_interesting_skip) {
      vm.showNoticeOne(this)
      // Skip sends every category as false with the skip flag set to true.
      vm.submitUserFavor(false, false, false, false, true)
    }
  }

  // Back submits the current selection; the key is not consumed here.
  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Unlike enter, this path is not gated by tvEnter.isEnabled, so it can submit all four as
      // false with the skip flag still false.
      vm.submitUserFavor(cbComics.isChecked, cbPicture.isChecked, cbVideo.isChecked, cbNovel.isChecked, false)
    }
    return false
  }
}
