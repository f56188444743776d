/*
 * Shows a ChannelHandler's Toast, skipping it when none is held, and builds asset paths by
 * prefixing names with flutter_assets.
 */
package B2

import android.widget.Toast
import app.channel.ChannelHandler

/**
 * Kind 10 shows the Toast that the ChannelHandler [b] holds.
 */
class c_2(@JvmField val a: Int, @JvmField val b: Any?) : Runnable {
    override fun run() {
        ((b as ChannelHandler).primary as Toast?)?.show()
    }
}

/**
 * Asset lookup keys: where the app's assets are packed.
 */
class f_2 {
    fun b(asset: String) = "flutter_assets/$asset"
}
