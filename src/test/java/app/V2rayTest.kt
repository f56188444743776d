/*
 * Robolectric tests for the V2Ray plugin, driven through the messenger: initialisation, VPN
 * permission, starting and stopping the VPN and proxy services, and delay measurement. The
 * config's outbound address is a loopback ServerSocket, so delay checks reach it while it listens
 * and give -1 once it is closed.
 */
package app

import android.app.Activity
import android.app.Notification
import android.os.Looper
import app.channel.R
import com.github.blueboytm.flutter_v2ray.v2ray.services.V2rayProxyOnlyService
import com.github.blueboytm.flutter_v2ray.v2ray.services.V2rayVPNService
import libv2ray.Libv2ray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import plugin.V2rayPlugin
import receiver.V2rayBroadcastReceiver
import v2ray.Command
import v2ray.ConnectionState
import v2ray.ServiceMode
import v2ray.V2RayState
import v2ray.V2rayConfig
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class V2rayTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val app = activity.application
    private val messenger = B2.b_2()
    private val plugin = V2rayPlugin(activity, messenger)
    /**
     * Port 0 lets the system pick a free port; the config below embeds the real port, so the
     * parsed V2rayConfig can be compared against it.
     */
    private val server = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
    private val config = """{"inbounds":[{"protocol":"socks","port":10810},{"protocol":"http","port":10811}],
        "outbounds":[{"settings":{"vnext":[{"address":"${server.inetAddress.hostAddress}","port":${server.localPort}}]}}],"stats":{"old":1}}"""

    @Before
    fun disconnected() {
        V2RayState.serviceMode = ServiceMode.VPN_TUN
        V2RayState.connectionState = ConnectionState.V2RAY_DISCONNECTED
    }

    @Test
    fun initializeFindsTheIconAndRegistersTheReceiver() {
        // A known drawable name resolves to its resource id and registers the receiver for
        // V2RAY_CONNECTION_INFO; an unknown name sets the id back to 0.
        messenger.call("v2ray", "initializeV2Ray", mapOf("notificationIconResourceName" to "background", "notificationIconResourceType" to "drawable"))
        assertEquals(R.drawable.background, V2RayState.iconResourceId)
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is V2rayBroadcastReceiver && it.intentFilter.hasAction("V2RAY_CONNECTION_INFO") })
        messenger.call("v2ray", "initializeV2Ray", mapOf("notificationIconResourceName" to "missing", "notificationIconResourceType" to "drawable"))
        assertEquals(0, V2RayState.iconResourceId)
    }

    @Test
    fun permissionIsAnsweredAtOnceOrOnTheConsentResult() {
        // While the VPN still needs consent, the consent screen starts with request code 24 and
        // the reply waits for onActivityResult, where RESULT_CANCELED answers false. Once prepare
        // returns null, no consent is needed and the answer is true at once.
        val reply = messenger.callAsync("v2ray", "requestPermission")
        assertEquals(24, shadowOf(activity).nextStartedActivityForResult.requestCode)
        assertFalse(reply.isDone)
        assertTrue(plugin.onActivityResult(24, Activity.RESULT_CANCELED))
        assertEquals("[false]", reply.get().toString())
        ShadowVpnService.setPrepareResult(null)
        assertEquals("[true]", messenger.call("v2ray", "requestPermission").toString())
    }

    @Test
    fun startRunsTheCoreAndTheStatusReachesDart() {
        val statuses = ArrayList<Any?>()
        messenger.setMessageHandler("v2ray/status") { message, _ -> statuses.add(H2.JsonMessageCodec().decodeMessage(message)) }
        messenger.call("v2ray", "initializeV2Ray", mapOf("notificationIconResourceName" to "background", "notificationIconResourceType" to "drawable"))
        // The started VPN service intent carries START_SERVICE and a V2rayConfig parsed from the
        // JSON: socks inbound port 10810, the outbound server port, the blocked apps, and stats
        // turned on with the old stats content dropped.
        messenger.call("v2ray", "startV2Ray", mapOf("remark" to "home", "config" to config, "blocked_apps" to listOf("a.b"), "notificationDisconnectButtonName" to "Leave"))
        val intent = shadowOf(app).nextStartedService
        assertEquals(V2rayVPNService::class.java.name, intent.component!!.className)
        assertEquals(Command.START_SERVICE, intent.getSerializableExtra("COMMAND"))
        val started = intent.getSerializableExtra("V2RAY_CONFIG") as V2rayConfig
        assertEquals(10810, started.socksPort)
        assertEquals(server.localPort.toString(), started.port)
        assertEquals(listOf("a.b"), started.blockedApps)
        assertTrue(started.statsEnabled)
        assertFalse(JSONObject(started.configJson!!).getJSONObject("stats").has("old"))

        // Running the service and idling the main looper shows the foreground notification with
        // the remark and the disconnect button name, starts the core with the same JSON, and sends
        // exactly one connected status.
        val service = Robolectric.buildService(V2rayVPNService::class.java, intent).create().startCommand(0, 1).get()
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("home", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("Leave", notification.actions[0].title)
        assertEquals(started.configJson, Libv2ray.runningConfig)
        assertEquals(listOf("V2RAY_CONNECTED"), statuses)
        // While connected, the connected-server delay is non-negative.
        assertTrue(messenger.call("v2ray", "getConnectedServerDelay")!!.getLong(0) >= 0)

        // Stop sends a second service intent; handling it clears the running and current configs,
        // sends the disconnected status, and makes the connected delay -1.
        messenger.call("v2ray", "stopV2Ray")
        Robolectric.buildService(V2rayVPNService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 2)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(Libv2ray.runningConfig)
        assertNull(V2RayState.currentConfig)
        assertEquals(listOf("V2RAY_CONNECTED", "V2RAY_DISCONNECTED"), statuses)
        assertEquals(-1L, messenger.call("v2ray", "getConnectedServerDelay")!!.getLong(0))
    }

    @Test
    fun proxyOnlyStartsTheProxyServiceAndBadConfigsStartNothing() {
        // proxy_only picks the proxy-only service. Unparsable JSON, and a config with no outbound
        // server, both answer error, start no service and leave no current config.
        messenger.call("v2ray", "startV2Ray", mapOf("config" to config, "proxy_only" to true))
        assertEquals(V2rayProxyOnlyService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals("error", messenger.call("v2ray", "startV2Ray", mapOf("config" to "{not json"))!!.getString(0))
        assertEquals("error", messenger.call("v2ray", "startV2Ray", mapOf("config" to "{\"outbounds\":[]}"))!!.getString(0))
        assertNull(shadowOf(app).nextStartedService)
        assertNull(V2RayState.currentConfig)
    }

    @Test
    fun versionAndServerDelay() {
        // Server delay is measured against the outbound address: non-negative while the socket
        // listens, -1 after it is closed, and -1 for a config with no outbound.
        assertEquals(Libv2ray.checkVersionX(), messenger.call("v2ray", "getCoreVersion")!!.getString(0))
        assertTrue(messenger.call("v2ray", "getServerDelay", mapOf("config" to config))!!.getLong(0) >= 0)
        server.close()
        assertEquals(-1L, messenger.call("v2ray", "getServerDelay", mapOf("config" to config))!!.getLong(0))
        assertEquals(-1L, messenger.call("v2ray", "getServerDelay", mapOf("config" to "{}"))!!.getLong(0))
    }
}
