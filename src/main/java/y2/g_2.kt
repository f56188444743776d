/*
 * Call handler whose branch is chosen by kind and whose J is cast on each call; any kind it does
 * not handle answers notImplemented. The result is always cast to MethodResult before the branch
 * is chosen, so callers must pass that type.
 */
package y2

import H2.m_2
import H2.n_2
import H2.o_2
import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.channel.ChannelHandler
import results.MethodResult

/**
 * Kind 18 hands platform_views calls to the host's controller, 21 shows and hides the soft
 * keyboard; [J] is the owning ChannelHandler (the keyboard manager for the keyboard holder).
 */
class g_2(@JvmField val kind: Int, @JvmField var J: Any?) : n_2 {

    override fun onMethodCall(call: m_2, result: o_2) {
        val reply = result as MethodResult
        when (kind) {
            // When J's secondary is null the call ends as notImplemented; otherwise only the
            // delegate answers.
            18 -> ((J as ChannelHandler).secondary as n_2?)?.onMethodCall(call, result) ?: reply.notImplemented()
            21 -> {
                val activity = (J as ChannelHandler).secondary as Activity
                // Falls back to the window's decor view when nothing has focus, so show and hide
                // still have a view to act on.
                val view = activity.currentFocus ?: activity.window.decorView
                val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                when (call.a) {
                    "TextInput.show" -> manager.showSoftInput(view, 0)
                    "TextInput.hide" -> manager.hideSoftInputFromWindow(view.windowToken, 0)
                    else -> return reply.notImplemented()
                }
                reply.success(null)
            }
            else -> reply.notImplemented()
        }
    }
}
