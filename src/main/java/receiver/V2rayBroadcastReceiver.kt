/*
 * Forwards the STATE string extra of each received broadcast, encoded with the JSON message codec,
 * to the messenger held by V2rayPlugin; nothing is sent while that messenger is null.
 */
package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import plugin.V2rayPlugin

/**
 * Passes each connection status on to the Dart side's "v2ray/status" channel.
 */
class V2rayBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        V2rayPlugin.messenger?.send("v2ray/status", H2.JsonMessageCodec().encodeMessage(intent.getStringExtra("STATE")), null)
    }
}
