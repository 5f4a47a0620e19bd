package app.manga

import app.base.BaseActivity
import app.list.TextItemAdapter
import app.manga.info.MangaBookTagInfo
import com.galsanex.bizlibrary.ui.POExpandTextLayout
import com.galsanex.bizlibrary.ui.POInfoRatingView
import com.galsanex.bizlibrary.ui.POSimpleNavBarView
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import android.content.Context
import ui.statusbar.StatusBarHelper
import androidx.fragment.app.FragmentActivity

/*
 * The book and reader screens call the shared views by other names than the views declare; each
 * name here runs the view's own member.
 */

val BaseActivity.statusBar: StatusBarHelper get() = barColor
fun StatusBarHelper.setLightIcons(activity: FragmentActivity) = setLight(activity)
fun StatusBarHelper.setDarkIcons(activity: FragmentActivity) = setDark(activity)

fun POLoadingView.hide() = hideAfterDelay()
fun POExpandTextLayout.setContent(content: String?) = setContentText(content)
fun POSimpleNavBarView.showPopMenu(context: Context, listener: POSimpleNavBarView.PopMenuItemListener) =
    showPopupMenu(context, listener)
fun TextItemAdapter.setItems(items: List<MangaBookTagInfo>) = setData(items)

@Suppress("UNCHECKED_CAST")
fun POInfoRatingView.setRatingCallback(callback: (Int) -> Unit) =
    setRatingCallback(callback as kotlin.jvm.functions.Function1<Int, Unit>)
