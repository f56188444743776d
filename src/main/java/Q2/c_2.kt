/*
 * Registered as a Toast callback; once primary is null, B2's show call does nothing.
 */
package Q2

import android.widget.Toast
import app.channel.ChannelHandler

/**
 * Drops the handler's toast once it hides.
 */
class c_2(private val a: ChannelHandler) : Toast.Callback() {
    override fun onToastHidden() {
        a.primary = null
    }
}
