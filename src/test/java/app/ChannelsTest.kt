/*
 * Robolectric tests that drive the registered channel handlers by sending encoded calls through
 * the messenger, then check the decoded replies and the activity's visible state. A success
 * decodes to a one-element array, an error to an array that begins with "error" and holds a
 * message and possibly a stack trace, and notImplemented to null.
 */
package app

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.bridge.PluginRegistrant
import app.channel.ChannelHandler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Queue

@RunWith(RobolectricTestRunner::class)
class ChannelsTest {
    /**
     * JUnit creates a new test instance per test, so each test builds its own activity and
     * registers a new messenger against it.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val messenger = B2.b_2().also { PluginRegistrant.registerWith(activity, it) }

    @Test
    fun methodChannelAnswersSuccessErrorAndNotImplemented() {
        val platform = "flutter/platform"
        // A valid mode succeeds with a null value, which decodes as [null].
        assertEquals("[null]", messenger.call(platform, "SystemChrome.setEnabledSystemUIMode", "SystemUiMode.leanBack").toString())
        // An unknown overlay name comes back as a three-element error whose message names the
        // rejected value.
        val error = messenger.call(platform, "SystemChrome.setEnabledSystemUIOverlays", listOf("SystemUiOverlay.left"))!!
        assertEquals(3, error.length())
        assertTrue(error.getString(1).contains("SystemUiOverlay.left"))
        // A string where an array belongs makes the handler throw: error envelope with the stack trace.
        val thrown = messenger.call(platform, "SystemChrome.setEnabledSystemUIOverlays", "SystemUiOverlay.top")!!
        assertEquals("error", thrown.getString(0))
        assertTrue(thrown.getString(3).contains("ClassCastException"))
        // An unknown method decodes to null, the notImplemented reply.
        assertNull(messenger.call(platform, "SystemChrome.unknown"))
    }

    @Test
    fun messageChannelCodesWithItsOwnCodec() {
        // Messages on this channel pass through the JSON message codec in both directions.
        val channel = G2.BasicMessageChannel(messenger, "test/echo", H2.JsonMessageCodec())
        channel.setMessageHandler(object : H2.MessageHandler {
            override fun onMessage(message: Any?, reply: H2.Reply<Any?>) = reply.reply(JSONObject().put("echo", (message as String).uppercase()))
        })
        var answer: Any? = null
        channel.send("hi") { answer = it }
        assertEquals("HI", (answer as JSONObject).get("echo"))
        // Sending 42 makes the handler's String cast throw, and the callback is then given null.
        channel.send(42) { answer = it }
        assertNull(answer)
    }

    @Test
    fun settingsReplyTakesTheConfigurationOffTheQueue() {
        // The queue starts empty in this test even though the messenger was already registered.
        val queue = PluginRegistrant.settings.J_3 as Queue<*>
        assertTrue(queue.isEmpty())
        val replies = ArrayList<z2.BinaryReply>()
        val engine = B2.b_2()
        engine.setMessageHandler("flutter/settings") { message, reply ->
            assertEquals(1, (H2.JsonMessageCodec().decodeMessage(message) as JSONObject).getInt("configurationId"))
            replies.add(reply)
        }
        // Registering against an engine that holds on to the settings reply sends configurationId
        // 1 and leaves that configuration queued.
        PluginRegistrant.registerWith(activity, engine)
        assertEquals(1, queue.size)
        // Replying, even with null, takes the configuration off the queue.
        replies[0].reply(null)
        assertTrue(queue.isEmpty())
    }

    @Test
    fun platformCallsChangeTheWindow() {
        val window = activity.window
        // Keeping only the top overlay leaves the hide-navigation flag as the only flag set on the
        // decor view.
        messenger.call("flutter/platform", "SystemChrome.setEnabledSystemUIOverlays", listOf("SystemUiOverlay.top"))
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, window.decorView.systemUiVisibility)
        messenger.call("flutter/platform", "SystemChrome.setEnabledSystemUIMode", "SystemUiMode.immersiveSticky")
        assertTrue(window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY != 0)
        // An unknown mode name comes back as an error envelope, not as an exception in the test.
        assertEquals("error", messenger.call("flutter/platform", "SystemChrome.setEnabledSystemUIMode", "SystemUiMode.sideways")!!.getString(0))
        // The colour 0xFF112233 is applied as its Int value, Brightness.dark turns on the light
        // status bar flag so the icons are drawn dark, and a null navigation bar colour is
        // accepted.
        val style = mapOf("statusBarColor" to 0xFF112233, "statusBarIconBrightness" to "Brightness.dark", "systemNavigationBarColor" to null)
        messenger.call("flutter/platform", "SystemChrome.setSystemUIOverlayStyle", style)
        assertEquals(0xFF112233.toInt(), window.statusBarColor)
        assertTrue(window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
    }

    @Test
    fun textInputLocalizationProcessTextAndPlatformViews() {
        // The shadow InputMethodManager tracks whether the soft keyboard is visible, so show and
        // hide can be checked directly.
        val keyboard = shadowOf(activity.getSystemService(InputMethodManager::class.java))
        messenger.call("flutter/textinput", "TextInput.show")
        assertTrue(keyboard.isSoftInputVisible)
        messenger.call("flutter/textinput", "TextInput.hide")
        assertFalse(keyboard.isSoftInputVisible)
        // Any text input method other than show and hide answers notImplemented.
        assertNull(messenger.call("flutter/textinput", "TextInput.setClient"))

        // A string resource key that is not found answers success with a null value.
        assertTrue(messenger.call("flutter/localization", "Localization.getStringResource", mapOf("key" to "missing"))!!.isNull(0))

        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { name = "app.Translate"; packageName = "app" }
            nonLocalizedLabel = "Translate"
        }
        // Registering one PROCESS_TEXT activity makes the query return a map from that activity's
        // name to its label.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), info)
        val actions = messenger.call("flutter/processtext", "ProcessText.queryTextActions")!!.getJSONObject(0)
        assertEquals("Translate", actions.getString("app.Translate"))

        // Before a controller is attached, platform_views calls answer notImplemented; once a
        // ChannelHandler built with the messenger and 9 has its secondary set, the same call
        // reaches that delegate, which echoes call.a.
        assertNull(messenger.call("flutter/platform_views", "create"))
        ChannelHandler(messenger, 9).secondary = object : H2.n_2 {
            override fun onMethodCall(call: H2.m_2, result: H2.o_2) = (result as results.MethodResult).success(call.a)
        }
        assertEquals("create", messenger.call("flutter/platform_views", "create")!!.getString(0))
    }

    @Test
    fun keyboardStateComesFromTheFirstResponder() {
        // With no responders the keyboard state is an empty map, and getKeyboardLayout answers
        // notImplemented.
        assertEquals("[{}]", messenger.call("flutter/keyboard", "getKeyboardState").toString())
        assertNull(messenger.call("flutter/keyboard", "getKeyboardLayout"))
        // A responder whose map holds 0x70004 to 0x61 appears in the state, keyed by the decimal
        // string of 0x70004; with null in place of responders, any method gives an empty map.
        val responder = x2.B_2().apply { J[0x70004L] = 0x61L }
        H2.MethodChannel(messenger, "test/keyboard", H2.JsonMethodCodec.INSTANCE).setMethodCallHandler(ChannelHandler(y2.g_2(6, F.m0_2(arrayOf<x2.D_2>(responder)))))
        assertEquals(0x61, messenger.call("test/keyboard", "getKeyboardState")!!.getJSONObject(0).getInt("${0x70004L}"))
        H2.MethodChannel(messenger, "test/keyboard", H2.JsonMethodCodec.INSTANCE).setMethodCallHandler(ChannelHandler(y2.g_2(6, null)))
        assertEquals("[{}]", messenger.call("test/keyboard", "anything").toString())
    }

    @Test
    fun textEditingStateHoldsTheFiveFields() {
        // The five arguments map in order to text, selection base, selection extent, composing
        // base and composing extent.
        val state = ChannelHandler.buildTextEditingState("abc", 1, 2, 0, 3)
        assertEquals(mapOf("text" to "abc", "selectionBase" to 1, "selectionExtent" to 2, "composingBase" to 0, "composingExtent" to 3), state)
    }
}
