/*
 * Routes each method call by joining the handler's kind number with the method name, so one class
 * serves several system channels. The owning ChannelHandler supplies the Context or Activity
 * through secondary and the PackageManager through primary. Every platform branch edits the
 * Activity window's system-UI bits through setVisibility. Unknown kind and method pairs get
 * notImplemented.
 */
package A

import G2.l_2
import G2.m_2
import H2.m_2 as MethodCall
import H2.n_2
import H2.o_2
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import app.channel.ChannelHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import results.MethodResult

/**
 * Handler of the system channel that [J_3] (a ChannelHandler) owns: kind 12 localization, 14
 * platform, 15 processtext.
 */
class d_2(@JvmField val kind: Int, @JvmField var J_3: Any?) : n_2 {

    /**
     * Precondition: J_3 must be a ChannelHandler and result a MethodResult, or these casts throw
     * before any reply is sent.
     */
    override fun onMethodCall(call: MethodCall, result: o_2) {
        val owner = J_3 as ChannelHandler
        val reply = result as MethodResult
        try {
            // The key is the kind's digits followed by the method name, e.g. kind 14 with
            // "SystemChrome.setEnabledSystemUIMode" gives "14SystemChrome.setEnabledSystemUIMode";
            // a method sent on another kind falls to notImplemented.
            when (kind.toString() + call.a) {
                "12Localization.getStringResource" -> {
                    val context = owner.secondary as Context
                    // getIdentifier searches this app's package for a string resource of that name
                    // and returns 0 when none exists, so the reply is null rather than an error.
                    val id = context.resources.getIdentifier(call.a("key") as String?, "string", context.packageName)
                    reply.success(if (id == 0) null else context.getString(id))
                }
                "14SystemChrome.setEnabledSystemUIOverlays" -> {
                    val overlays = ChannelHandler.parseSystemUiOverlays(owner, call.b as JSONArray)
                    // Both bars start hidden and each requested overlay clears its own hide bit:
                    // an empty list keeps both hidden, [top] leaves only HIDE_NAVIGATION, and top
                    // plus bottom gives 0, showing both.
                    var flags = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    if (m_2.TOP_OVERLAYS in overlays) flags = flags and View.SYSTEM_UI_FLAG_FULLSCREEN.inv()
                    if (m_2.BOTTOM_OVERLAYS in overlays) flags = flags and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv()
                    // The whole visibility value is replaced, so light-bar bits set earlier by
                    // setSystemUIOverlayStyle are cleared.
                    setVisibility(owner, flags)
                    reply.success(null)
                }
                "14SystemChrome.setEnabledSystemUIMode" -> {
                    val hidden = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    // LAYOUT_STABLE is always added; e.g. IMMERSIVE_STICKY yields LAYOUT_STABLE |
                    // FULLSCREEN | HIDE_NAVIGATION | IMMERSIVE_STICKY.
                    setVisibility(owner, View.SYSTEM_UI_FLAG_LAYOUT_STABLE or when (ChannelHandler.parseSystemUiMode(owner, call.b as String)) {
                        l_2.LEAN_BACK -> hidden
                        l_2.IMMERSIVE -> hidden or View.SYSTEM_UI_FLAG_IMMERSIVE
                        l_2.IMMERSIVE_STICKY -> hidden or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        // Edge-to-edge hides no bar; it only lets the layout extend behind the
                        // status and navigation bars.
                        l_2.EDGE_TO_EDGE -> View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    })
                    reply.success(null)
                }
                "14SystemChrome.setSystemUIOverlayStyle" -> {
                    val style = ChannelHandler.parseSystemBarStyle(owner, call.b as JSONObject)
                    val window = (owner.secondary as Activity).window
                    style.statusBarColor?.let { window.statusBarColor = it }
                    style.navigationBarColor?.let { window.navigationBarColor = it }
                    style.navigationBarDividerColor?.let { window.navigationBarDividerColor = it }
                    // The contrast-enforcement setters exist only from Android Q, so older devices
                    // skip them; null style fields leave the window setting unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        style.statusBarContrastEnforced?.let { window.isStatusBarContrastEnforced = it }
                        style.navigationBarContrastEnforced?.let { window.isNavigationBarContrastEnforced = it }
                    }
                    // Starting from the current bits keeps the fullscreen and layout bits set by
                    // the other calls.
                    var flags = window.decorView.systemUiVisibility
                    // DARK sets the light-bar flag, which makes the system draw dark icons; LIGHT
                    // clears it.
                    style.statusBarIconBrightness?.let { flags = if (it == G2.Brightness.DARK) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() }
                    style.navigationBarIconBrightness?.let { flags = if (it == G2.Brightness.DARK) flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv() }
                    setVisibility(owner, flags)
                    reply.success(null)
                }
                "15ProcessText.queryTextActions" -> {
                    val packageManager = owner.primary as PackageManager
                    val intent = Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                    // Maps each activity class name that accepts ACTION_PROCESS_TEXT for plain
                    // text to its label; activities sharing a name keep the last label, and no
                    // matches give an empty map.
                    reply.success(packageManager.queryIntentActivities(intent, 0).associate {
                        it.activityInfo.name to it.loadLabel(packageManager).toString()
                    })
                }
                else -> reply.notImplemented()
            }
        } catch (e: NoSuchFieldException) {
            reply.error("error", e.message, null)
        } catch (e: JSONException) {
            reply.error("error", e.message, null)
        }
    }

    private fun setVisibility(owner: ChannelHandler, flags: Int) {
        (owner.secondary as Activity).window.decorView.systemUiVisibility = flags
    }
}
