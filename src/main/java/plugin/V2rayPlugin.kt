/*
 * Attaches the V2Ray channel: construction stores the messenger in a shared field and registers a
 * DispatchHandler with a fresh PluginState, and onActivityResult answers the one pending
 * permission request.
 */
package plugin

import H2.MethodChannel
import H2.PlainMethodCodec
import android.app.Activity
import app.bridge.DispatchHandler
import binding.PluginState
import results.MethodResult
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The V2Ray plug-in: attached by the host, it serves the "v2ray" method channel.
 */
class V2rayPlugin(@JvmField val activity: Activity, messenger: B2.b_2) {
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    @JvmField
    var pendingResult: MethodResult? = null

    init {
        // A later plug-in instance replaces this shared messenger.
        Companion.messenger = messenger
        MethodChannel(messenger, "v2ray", PlainMethodCodec.INSTANCE).setMethodCallHandler(DispatchHandler(this, 0, PluginState(activity.applicationContext)))
    }

    /**
     * The host hands on activity results; the VPN consent's answers the pending requestPermission.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int): Boolean {
        // Only request code 24 is claimed; other codes return false for the host to route
        // elsewhere. The pending result is answered once, then cleared.
        if (requestCode != 24) return false
        pendingResult?.success(resultCode == Activity.RESULT_OK)
        pendingResult = null
        return true
    }

    companion object {
        /**
         * Where the connection status goes to the Dart side.
         */
        @JvmField
        var messenger: B2.b_2? = null
    }
}
