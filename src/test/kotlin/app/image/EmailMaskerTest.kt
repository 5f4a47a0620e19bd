package app.image

import org.junit.Assert.assertEquals
import org.junit.Test

class EmailMaskerTest {

    @Test
    fun masksOnlyLocalPartsLongerThanEight() {
        assertEquals("abcd***ghij@example.com", EmailMasker.maskEmail("abcdefghij@example.com"))
        assertEquals("abcdefgh@example.com", EmailMasker.maskEmail("abcdefgh@example.com"))
    }

    @Test
    fun leavesTextWithoutAtAndGivesEmptyForBlank() {
        assertEquals("not-an-email", EmailMasker.maskEmail("not-an-email"))
        assertEquals("", EmailMasker.maskEmail("  "))
        assertEquals("", EmailMasker.maskEmail(null))
    }
}
