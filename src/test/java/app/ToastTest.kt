/*
 * Robolectric tests of the toast channel. With a background colour a custom view is shown, without
 * one a plain text toast is shown, and cancel cancels the last toast shown. Every showToast call
 * goes through a messenger registered against a new activity.
 */
package app

import android.app.Activity
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import app.bridge.PluginRegistrant
import app.channel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToastTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val messenger = B2.b_2().also { PluginRegistrant.registerWith(activity, it) }

    @Test
    fun backgroundColourShowsTheCustomView() {
        // Colours arrive as longs and are applied as their Int values; long length, top gravity
        // with a y offset of 100, text size 18 and the font asset are all applied to the custom
        // view's text.
        val args = mapOf("msg" to "saved", "bgcolor" to 0xFF2040A0, "textcolor" to 0xFFFFFF00, "fontSize" to 18,
            "gravity" to "top", "length" to "long", "fontAsset" to "fonts/DejaVuSansMono-Oblique.ttf")
        assertEquals("[true]", messenger.call("toast", "showToast", args).toString())
        val toast = ShadowToast.getLatestToast()
        assertEquals(Toast.LENGTH_LONG, toast.duration)
        assertEquals(Gravity.TOP, toast.gravity)
        assertEquals(100, toast.yOffset)
        val text = toast.view!!.findViewById<TextView>(R.id.txtCText)!!
        assertEquals("saved", text.text.toString())
        assertEquals(18f, text.textSize)
        assertEquals(0xFFFFFF00.toInt(), text.currentTextColor)
        assertNotEquals(Typeface.DEFAULT, text.typeface)
    }

    @Test
    fun withoutBackgroundTheTextToastIsShown() {
        // Without bgcolor only the message text is shown; length defaults to short, center gravity
        // is kept, and a missing gravity gives bottom.
        messenger.call("toast", "showToast", mapOf("msg" to "plain", "gravity" to "center"))
        assertEquals("plain", ShadowToast.getTextOfLatestToast())
        val toast = ShadowToast.getLatestToast()
        assertEquals(Toast.LENGTH_SHORT, toast.duration)
        assertEquals(Gravity.CENTER, toast.gravity)
        messenger.call("toast", "showToast", mapOf("msg" to "low"))
        assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().gravity)
    }

    @Test
    fun cancelCancelsTheHeldToastAndAlwaysAnswersTrue() {
        messenger.call("toast", "showToast", mapOf("msg" to "bye"))
        val toast = ShadowToast.getLatestToast()
        // Cancel answers true when a toast is held and again when called a second time; an unknown
        // method answers notImplemented.
        assertEquals("[true]", messenger.call("toast", "cancel").toString())
        assertTrue(shadowOf(toast).isCancelled)
        assertEquals("[true]", messenger.call("toast", "cancel").toString())
        assertNull(messenger.call("toast", "toast"))
    }
}
