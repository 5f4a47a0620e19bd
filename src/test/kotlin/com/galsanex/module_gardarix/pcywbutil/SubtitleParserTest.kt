package com.galsanex.module_gardarix.pcywbutil

import app.network.StringTable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** Cues read from a subtitle file and looked up by playing time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SubtitleParserTest {
    /** The test's own names for the timing-line patterns the build leaves hidden. */
    private val testStrings = mapOf(30904 to "^\\d+:\\d+:\\d+", 30905 to " --> ", 30906 to ":", 30907 to ",")

    @Suppress("UNCHECKED_CAST")
    private fun table() = StringTable::class.java.getDeclaredField("strings")
        .apply { isAccessible = true }.get(null) as HashMap<Int, String>

    private fun file(text: String) = File.createTempFile("cues", ".srt").apply { writeText(text) }.path

    @After
    fun tearDown() {
        table().clear()
        SubtitleParser.getInstance().reset()
    }

    @Test
    fun cuesAreParsedSortedByIndexAndFoundByTime() {
        table().putAll(testStrings)
        val path = file(
            "2\n00:00:05,000 --> 00:00:07,500\nsecond\nline two\n\n" +
                "1\n00:00:01,000 --> 00:00:03,000\nfirst\n\n" +
                "3\n00:00:09 --> 00:00:10\nno closing blank line"
        )
        val parser = SubtitleParser.getInstance()

        assertTrue(parser.load(path, 0))
        assertEquals(listOf(1, 2, 3), parser.cues.map { it.index })
        assertEquals("first", parser.getTextAt(1000))
        assertEquals("second\nline two", parser.getTextAt(7500))
        assertEquals("", parser.getTextAt(4000))
        assertEquals("no closing blank line", parser.getTextAt(9500))
    }

    @Test
    fun offsetShiftsEveryCueAndALaterLoadReplacesTheCues() {
        table().putAll(testStrings)
        val parser = SubtitleParser.getInstance()
        parser.load(file("1\n00:00:01,000 --> 00:00:02,000\nold\n\n"), 0)

        assertTrue(parser.load(file("1\n00:00:01,000 --> 00:00:02,000\nshifted\n\n"), -500))
        assertEquals("shifted", parser.getTextAt(500))
        assertEquals("", parser.getTextAt(1800))
        assertEquals(1, parser.cues.size)
    }

    @Test
    fun withoutTheTimingPatternsOrTheFileNoCueIsRead() {
        val parser = SubtitleParser.getInstance()

        assertFalse(parser.load(file("1\n00:00:01,000 --> 00:00:02,000\ntext\n\n"), 0))
        assertEquals("", parser.getTextAt(1500))
        assertFalse(parser.load("/no/such/file.srt", 0))
    }
}
