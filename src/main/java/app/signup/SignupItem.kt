package app.signup

data class SignupItem(
    val signupType: Int,
    val signupIcon: Int,
    val signupText: String,
    val signupItemBg: Int
) {
    /**
     * Reports the name SignupItemEntity, not SignupItem, so log output differs from the class
     * name.
     */
    override fun toString(): String {
        return "SignupItemEntity(signupType=$signupType, signupIcon=$signupIcon, signupText=$signupText, signupItemBg=$signupItemBg)"
    }
}
