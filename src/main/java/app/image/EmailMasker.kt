/*
 * Masks the part before the @ of long email addresses. Blank input gives "", and text without @
 * comes back unchanged.
 */
package app.image

/**
EmailMasker.maskEmail("ab@example.com") → "ab@example.com" (不打码)
EmailMasker.maskEmail("a@a.com") → "a@a.com" (不打码)
 */
object EmailMasker {
    fun maskEmail(email: String?): String {
        if (email.isNullOrBlank()) return ""

        if (!email.contains("@")) return email

        // Splits at the first @, so any later @ characters stay in the domain.
        val localPart = email.substringBefore("@")
        val domain = email.substringAfter("@")

        val maskedLocal = when {
            localPart.length > 8 -> localPart.substring(0, 4) + "***" + localPart.substring(localPart.length - 4)
            localPart.length <= 8 -> localPart
            else -> localPart
        }

        return "$maskedLocal@$domain"
    }
}
