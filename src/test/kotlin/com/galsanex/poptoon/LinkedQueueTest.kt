package com.galsanex.poptoon

import collections.LinkedQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** The chapter list of the reader (app.reader.ChapterManager) is kept in a collections.LinkedQueue. */
class LinkedQueueTest {

    @Test
    fun chainIsWalkedBothWaysAndCleared() {
        val queue = LinkedQueue<String>()
        listOf("c1", "c2", "c3").forEach(queue::add)
        assertEquals(3, queue.getSize())
        val first = queue.getHead()!!
        assertFalse(first.hasPrevious())
        val second = first.getNext()!!
        val third = second.getNext()!!
        assertEquals(listOf("c1", "c2", "c3"), listOf(first, second, third).map { it.getData() })
        assertSame(second, third.getPre())
        assertSame(first, second.getPre())
        assertFalse(third.hasNext())
        queue.clear()
        assertEquals(0, queue.getSize())
        assertNull(queue.getHead())
    }
}
