package app.drawing.shape

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShapesTest {
    /** Records what a shape draws. */
    class RecordingCanvas : Canvas() {
        val calls = ArrayList<String>()
        override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
            calls += "line $startX,$startY,$stopX,$stopY"
        }
        override fun drawPath(path: Path, paint: Paint) { calls += "path" }
        override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) { calls += "circle $cx,$cy,$radius" }
    }

    @Test
    fun arrowDrawsItsHeadOnlyWhenAskedAndSized() {
        val arrow = ArrowShape().apply { paint = Paint() }
        val canvas = RecordingCanvas()
        arrow.onPress(canvas, 0f, 0f)
        arrow.onMove(canvas, 100f, 0f)
        assertEquals(listOf("line 0.0,0.0,100.0,0.0"), canvas.calls)

        canvas.calls.clear()
        arrow.setDrawArrow(true)
        arrow.onMove(canvas, 100f, 50f)
        assertEquals(listOf("line 0.0,0.0,100.0,50.0"), canvas.calls)
        arrow.setArrowSize(12f)
        canvas.calls.clear()
        arrow.draw(canvas)
        assertEquals(listOf("line 0.0,0.0,100.0,50.0", "path"), canvas.calls)
    }

    @Test
    fun circleFitsTheSmallerSideOfTheDrag() {
        val circle = CircleShape().apply { paint = Paint() }
        val canvas = RecordingCanvas()
        circle.onPress(canvas, 0f, 0f)
        circle.onMove(canvas, 40f, 100f)
        assertEquals("circle 20.0,50.0,40.0", canvas.calls.last())
    }

    @Test
    fun bitmapIsHitAndBoundedAroundTheLatestPoint() {
        val shape = BitmapShape()
        assertNull(shape.bounds)
        shape.setBitmap(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888))
        shape.onPress(null, 200f, 200f)
        assertTrue(shape.hitTest(249f, 229f))
        assertFalse(shape.hitTest(251f, 200f))
        val bounds = shape.bounds!!
        assertEquals(listOf(150f, 170f, 250f, 230f), listOf(bounds.left, bounds.top, bounds.right, bounds.bottom))
        shape.onMove(null, 10f, 10f)
        assertEquals(-40f, shape.bounds!!.left)
    }

    @Test
    fun textHasNoBoundsUntilItHasText() {
        val text = TextShape().apply { paint = Paint().apply { textSize = 20f } }
        text.onPress(null, 50f, 50f)
        assertNull(text.bounds)
        assertFalse(text.hitTest(50f, 50f))
        text.setText("hi")
        text.onPress(null, 50f, 50f)
        val bounds = text.bounds!!
        assertEquals(50f, bounds.centerX(), 0.01f)
        assertTrue(bounds.width() > 0f)
    }
}
