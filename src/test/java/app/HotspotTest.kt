/*
 * Robolectric tests of the hotspot calls on a ChannelHandler built from the application. They
 * cover reading back a configuration after setting it, mapping the platform state, the fallbacks
 * once primary is cleared, and when the write-settings screen is opened.
 */
package app

import android.app.AppOpsManager
import android.content.Intent
import android.net.wifi.WifiConfiguration
import android.os.Process
import android.provider.Settings
import app.channel.ChannelHandler
import app.channel.WifiApState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HotspotTest {
    private val app = RuntimeEnvironment.getApplication()
    private val hotspot = ChannelHandler(app, 0)

    @Test
    fun configurationIsSetAndReadBack() {
        // No configuration is set at first, so the getter gives null.
        assertNull(hotspot.getHotspotConfiguration())
        hotspot.setHotspotConfiguration(WifiConfiguration().apply { SSID = "shared" })
        assertEquals("shared", hotspot.getHotspotConfiguration()!!.SSID)
    }

    @Test
    fun stateFollowsThePlatformAndFailuresGiveFailedOrNull() {
        // The platform answers 0 here, the first state.
        assertEquals(WifiApState.WIFI_AP_STATE_DISABLING, hotspot.getHotspotState())
        // With primary cleared, the state is FAILED, the getter gives null, and setting a
        // configuration returns without throwing.
        hotspot.primary = null
        assertEquals(WifiApState.WIFI_AP_STATE_FAILED, hotspot.getHotspotState())
        assertNull(hotspot.getHotspotConfiguration())
        hotspot.setHotspotConfiguration(WifiConfiguration())
    }

    @Test
    fun writeSettingsOpensWhenForcedOrNotAllowed() {
        // Without force, and while the permission is not denied, nothing is started; forcing it,
        // or setting the app op to MODE_ERRORED, opens the settings screen.
        hotspot.requestWriteSettings(false)
        assertNull(shadowOf(app).nextStartedActivity)
        hotspot.requestWriteSettings(true)
        assertWriteSettingsOpened()
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        appOps.setMode("android:write_settings", Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        hotspot.requestWriteSettings(false)
        assertWriteSettingsOpened()
    }

    private fun assertWriteSettingsOpened() {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.action)
        // The screen opens for this package with FLAG_ACTIVITY_NEW_TASK, which Android requires
        // when an activity is started from a non-activity context.
        assertEquals("package:app.channel", intent.dataString)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
