package app.permission

import com.permissionx.guolindev.dialog.allSpecialPermissions

object SpecialPermissions {
    fun allSpecialPermissions(): Set<String> = allSpecialPermissions
}
