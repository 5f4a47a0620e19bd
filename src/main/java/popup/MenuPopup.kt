/*
 * Popup menu that inflates one fixed menu resource when built; a null context or anchor throws.
 */
package popup

import android.content.Context
import android.view.View
import androidx.appcompat.widget.PopupMenu
import resources.TemplatePopup

/**
 * 弹出菜单，构造时加载固定的菜单资源。
 */
class MenuPopup(context: Context?, anchor: View?) : PopupMenu(context!!, anchor!!) {
    init {
        menuInflater.inflate(TemplatePopup.menuRes, menu)
    }
}
