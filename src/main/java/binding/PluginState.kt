/*
 * Holds the app context and an optional broadcast receiver for the plug-in.
 */
package binding

import android.content.BroadcastReceiver
import android.content.Context

class PluginState(@JvmField val context: Context) {
    @JvmField
    var receiver: BroadcastReceiver? = null
}
