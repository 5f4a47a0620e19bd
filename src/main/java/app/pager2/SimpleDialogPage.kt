/*
 * Fills a single-screen BaseDialog page from Bundle options read at construction. A step value and
 * an active flag then choose between two text layouts. bindView inflates the layout, loads the
 * cover and icon images and sets the fixed texts. With the flag set and step 0 it fills the
 * detailed texts, and with step 1 it hides the detail views. Taps on the root or the confirm
 * button become BaseDialog.onAction codes 0, 1 or 2.
 */
package app.pager2

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.LayoutIds
import app.config.ViewIds
import app.image.ImageLoader
import app.storage2.AppInitializer

class SimpleDialogPage(args: Bundle) : BaseDialog.DialogPage {
    private var rootLayout: ConstraintLayout? = null
    private var contentFrame: FrameLayout? = null
    private var closeIconView: ImageView? = null
    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var coverView: ImageView? = null
    private var confirmButton: TextView? = null
    private var actionView: TextView? = null
    private var subtitleView: TextView? = null
    private var dividerView: View? = null
    private var infoView: TextView? = null
    private var countView: TextView? = null
    private var hintView: TextView? = null

    /**
     * The field starts at -1, but the Bundle read falls back to 0. A missing step therefore
     * becomes 0, which selects the detailed layout when isActive is set.
     */
    private var step: Int = -1
    private var isActive: Boolean = true
    private var timestamp: Long = 0
    private var imageUrl: String = ""
    private var title: String = ""
    private var label: String = ""
    private var subtitle: String = ""
    private var count: Int = 0

    /**
     * Keys are localized strings, so AppInitializer must be ready before construction; missing
     * keys take the defaults given.
     */
    init {
        val appInit = AppInitializer.getInstance()
        step = args.getInt(appInit.getLocalizedString(30849), 0)
        isActive = args.getBoolean(appInit.getLocalizedString(30843), false)
        timestamp = args.getLong(appInit.getLocalizedString(30844), 0)
        title = args.getString(appInit.getLocalizedString(30845), "")
        label = args.getString(appInit.getLocalizedString(30846), "")
        subtitle = args.getString(appInit.getLocalizedString(30847), "")
        count = args.getInt(appInit.getLocalizedString(30848), 0)
        imageUrl = args.getString(appInit.getLocalizedString(30850), "")
    }

    override fun bindView(baseDialog: BaseDialog, savedInstanceState: Bundle?) {
        baseDialog.setContentView(LayoutIds.fragment_app)

        contentFrame = baseDialog.findViewById(ViewIds.content_frame)
        closeIconView = baseDialog.findViewById(ViewIds.close_icon)
        iconView = baseDialog.findViewById(ViewIds.icon)
        titleView = baseDialog.findViewById(ViewIds.title)
        confirmButton = baseDialog.findViewById(ViewIds.confirm_button)
        actionView = baseDialog.findViewById(ViewIds.action)
        subtitleView = baseDialog.findViewById(ViewIds.subtitle)
        rootLayout = baseDialog.findViewById(ViewIds.root_layout)
        hintView = baseDialog.findViewById(ViewIds.hint)
        countView = baseDialog.findViewById(ViewIds.count)
        infoView = baseDialog.findViewById(ViewIds.info)
        dividerView = baseDialog.findViewById(ViewIds.divider)
        coverView = baseDialog.findViewById(ViewIds.cover)

        // Each !! throws if the layout lacks the cover or the icon view. The icon is loaded using
        // title as its address.
        ImageLoader.getInstance().loadUrlPlain(coverView!!, imageUrl)
        ImageLoader.getInstance().loadUrl(iconView!!, title, false)

        subtitleView?.setText(AppInitializer.getInstance().getLocalizedString(60320))
        actionView?.setText(AppInitializer.getInstance().getLocalizedString(60245))

        // There are three outcomes. Active with step 0 fills the detail texts. Step 1, active or
        // not, sets the short texts and hides five views. Any other case, such as inactive with
        // step 0, keeps the layout's own texts there.
        if (isActive && step == 0) {
            titleView?.setText(AppInitializer.getInstance().getLocalizedString(60246))
            // The format string gets label, subtitle, a localized string and count, in that order.
            infoView?.setText(String.format(AppInitializer.getInstance().getLocalizedString(30851), label, subtitle, AppInitializer.getInstance().getLocalizedString(60247), count))
            // Shows the raw long value of timestamp as digits, not a formatted date.
            countView?.setText(timestamp.toString())
            hintView?.setText(AppInitializer.getInstance().getLocalizedString(60249))
            confirmButton?.setText(AppInitializer.getInstance().getLocalizedString(60250))
        } else if (step == 1) {
            titleView?.setText(AppInitializer.getInstance().getLocalizedString(60251))
            confirmButton?.setText(AppInitializer.getInstance().getLocalizedString(60252))
            hintView?.visibility = View.GONE
            countView?.visibility = View.GONE
            dividerView?.visibility = View.GONE
            infoView?.visibility = View.GONE
            coverView?.visibility = View.GONE
        }
    }

    /**
     * Only the root and the confirm button are targets. The close icon and the content frame get
     * the listener but are not targets.
     */
    override fun isTargetView(view: View?): Boolean {
        val id = view?.id
        return id == ViewIds.root_layout || id == ViewIds.confirm_button
    }

    override fun setClickListeners(listener: View.OnClickListener) {
        rootLayout?.setOnClickListener(listener)
        confirmButton?.setOnClickListener(listener)
        closeIconView?.setOnClickListener(listener)
        contentFrame?.setOnClickListener(listener)
    }

    override fun onItemClick(baseDialog: BaseDialog, view: View?) {
        if (view?.id == ViewIds.root_layout) {
            baseDialog.onAction(0)
        } else if (view?.id == ViewIds.confirm_button) {
            // Sends 2 when isActive is set or step is 0, otherwise 1. For example, inactive with
            // step 1 gives 1, and inactive with step 0 gives 2.
            baseDialog.onAction(if (isActive || step == 0) 2 else 1)
        }
    }

}
