/*
 * Immutable signup option holding type, icon, text and background ids. The @JvmName functions give
 * Java distinct method names, and toString labels it SignupItemEntity.
 */
package app.signup

data class SignupItem(
    val signupType: Int,
    val signupIcon: Int,
    val signupText: String,
    val signupItemBg: Int
) {
    @JvmName("signupIconValue") fun getSignupIcon() = signupIcon
    @JvmName("signupTextValue") fun getSignupText() = signupText
    @JvmName("signupItemBgValue") fun getSignupItemBg() = signupItemBg

    override fun toString(): String {
        return "SignupItemEntity(signupType=$signupType, signupIcon=$signupIcon, signupText=$signupText, signupItemBg=$signupItemBg)"
    }
}
