/*
 * Shows an update prompt built from an AccountRecord. onCreate fills in a version label, shows the
 * record's link as the description, and removes every way to close the dialog except renew when
 * the record's active flag is false. The dialog is its own click listener. Renew opens a URL made
 * from a resolved host plus the record's note, or, when the note is empty, calls openMarket.
 * openMarket tries a market intent first, then a web URL, then gives up with a toast.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.config3.AppConfigs
import app.config4.ConfigApplier
import app.image.ToastUtil
import app.logger.Logger
import app.model.AccountRecord
import app.res.DialogDefaults
import app.res.ThemeDefaults
import app.res.ViewIds
import app.storage2.AppInitializer

/**
 * 更新提示對話框
 */
class UpdateDialog(
    context: Context,
    private var updateInfo: AccountRecord?,
    themeResId: Int = ThemeDefaults.dialogTheme
) : AlertDialog(context, themeResId), View.OnClickListener {

    /**
     * Holds the constructor's Context, set in init. onClick uses it to start activities and to
     * read the package name.
     */
    private var context: Context? = null

    private lateinit var tvTitle: TextView
    private lateinit var tvVersion: TextView
    private lateinit var ivClose: ImageView
    private lateinit var tvDes: TextView
    private lateinit var tvRenew: TextView

    init {
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DialogDefaults.updateDialog)

        tvTitle = findViewById(ViewIds.tvUpdateTitle)
        tvVersion = findViewById(ViewIds.tvUpdateVersion)
        tvDes = findViewById(ViewIds.tvUpdateDes)
        tvRenew = findViewById(ViewIds.tvUpdateRenew)
        ivClose = findViewById(ViewIds.ivUpdateClose)

        // 顯示版本標籤（i18n）
        val versionLabel = AppInitializer.getLocalizedString(30441)
        // The label and versionName are joined with no separator.
        tvVersion.text = versionLabel + AppConfigs.getInstance().versionName

        tvDes.text = updateInfo?.link

        // An inactive record makes the prompt mandatory: the close icon is hidden and back or an
        // outside touch no longer dismisses it.
        if (!updateInfo?.active!!) {
            ivClose.visibility = View.GONE
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        tvRenew.setOnClickListener(this)
        ivClose.setOnClickListener(this)

        tvRenew.text = AppInitializer.getLocalizedString(60075)
        tvTitle.text = AppInitializer.getLocalizedString(60076)
    }

    override fun onClick(v: View?) {
        // Compares view identity against the bound fields, so only these two views react.
        if (v == tvRenew) {
            val note = updateInfo?.note
            if (!note.isNullOrEmpty()) {
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    // The host resolved from owner and the note are joined with no separator, so
                    // any slash must already be in one of them.
                    data = Uri.parse(ConfigApplier.resolveHost(updateInfo?.owner!!) + updateInfo?.note)
                }
                context?.startActivity(intent)
            } else {
                // With no note, the store page for this app's own package is opened.
                openMarket(context!!, context!!.packageName)
            }
        } else if (v == ivClose) {
            dismiss()
        }
    }

    private fun openMarket(context: Context, pkg: String?) {
        // The URI prefix, the store package and the web URL prefix all come from localized
        // strings, and pkg is appended to the prefix.
        val PRE = AppInitializer.getLocalizedString(30479)
        val MARKET = AppInitializer.getLocalizedString(30478)
        val GP_URL = AppInitializer.getLocalizedString(30477)
        try {
            // A null or empty package returns quietly, with no intent and no toast.
            if (pkg.isNullOrEmpty()) return
            val pm: PackageManager = context.packageManager
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(PRE + pkg)

            // If some app handles the prefixed URI, the intent is pinned to the MARKET package.
            // Otherwise it switches to the web URL and stops with a toast if nothing handles that
            // either.
            if (intent.resolveActivity(pm) != null) {
                intent.setPackage(MARKET)
            } else {
                intent.data = Uri.parse(GP_URL + pkg)
                if (intent.resolveActivity(pm) == null) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
                    return
                }
            }
            // If starting the pinned intent throws, the catch below handles it.
            context.startActivity(intent)
        } catch (e: Exception) {
            // Any exception is logged, and the user sees a localized toast instead of a crash.
            Logger.logException(e)

            ToastUtil.showToast(context, AppInitializer.getLocalizedString(60008))
        }
    }
}
