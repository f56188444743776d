/*
 * ChannelHandler is a multi-purpose handler: the integer kind picks which branch each callback
 * runs, and the untyped slots primary and secondary carry the objects that branch casts and uses.
 * Each constructor sets the kind and fills the slots. For example, the messenger constructor
 * creates a MethodChannel on one of the flutter/ channel names and registers a helper that points
 * back at this instance. In onMessage, incoming bytes are decoded with the channel's codec and
 * passed to the handler in primary, and answers go back through reply() or an encoded error
 * envelope. Other branches complete futures for camera surfaces and images, search for focusable
 * views, read or change hotspot settings by reflection, convert service-worker settings lazily,
 * and show or cancel toasts. Most methods cast the slots to the types their branch expects, so a
 * method called on an instance built for another kind fails at the cast.
 */
package app.channel

import F.E_2
import F.f0_2
import F.SurfaceResult
import F.m0_2
import F.RequestCancelledException
import F.w_2
import F0.S_2
import F0.T_2
import G2.Brightness
import G2.l_2
import G2.m_2
import G2.s_2
import G2.u_2
import G2.BasicMessageChannel
import H2.n_2
import H2.o_2
import H2.MethodChannel
import H2.PlainMethodCodec
import M1.Preconditions
import M1.Threads
import M1.j6
import N0.C_2
import N0.z_2
import N1.S4
import S0.h_2
import U.Completer
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.hardware.camera2.CaptureResult
import android.net.Uri
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.webkit.ServiceWorkerWebSettings
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.impl.i0_2
import androidx.camera.core.impl.k
import org.chromium.support_lib_boundary.ServiceWorkerWebSettingsBoundaryInterface
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import q.SystemBarStyle
import x1.e_2
import x2.B_2
import x2.D_2
import z2.BinaryReply
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.Collections
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock

/**
 * Handler whose behaviour is selected by [kind]; [primary] and [secondary] hold the state each kind needs.
 */
class ChannelHandler (@JvmField val kind: Int, flag: Boolean) : J.FutureCallback<Any?>, n_2, H2.BinaryMessageHandler, H2.Reply<Any?>, androidx.camera.core.impl.n_2, h_2 {

    /**
     * First state slot, whose type depends on kind. Examples are a MethodChannel for kinds 8, 9
     * and 12, a WifiManager from the context constructor's default branch, an IntArray of colours
     * for kind 29, or the Toast most recently built by onMethodCall.
     */
    @JvmField
    var primary : Any? = null
    /**
     * Second state slot, read by the same branch as primary. Examples are the channel used by
     * onMessage, the S_2 index reused on every step of findFocusableView, the Context for the
     * toast and settings methods, or the lazily built boundary settings.
     */
    @JvmField
    var secondary : Any? = null

    companion object {
        @JvmField
        var instance: J2.a_2? = null

        @JvmStatic
        @Throws(NoSuchFieldException::class, JSONException::class)
        fun parseSystemUiOverlays(call: ChannelHandler, encodedOverlays: JSONArray): ArrayList<m_2> {
            // Keeps the input order and any duplicates. An empty array gives an empty list. An
            // unrecognised name can throw NoSuchFieldException from m_2.fromEncodedName.
            val overlays = ArrayList<m_2>()
            // Walks the array by position, so the output order matches the input order.
            for (encodedOverlay in 0 until encodedOverlays.length()) {
                // Only the two overlay constants are added. Any other constant the lookup returns
                // goes to the empty else branch and adds nothing.
                when (m_2.fromEncodedName(encodedOverlays.getString(encodedOverlay))) {
                    m_2.TOP_OVERLAYS -> overlays.add(m_2.TOP_OVERLAYS)
                    m_2.BOTTOM_OVERLAYS -> overlays.add(m_2.BOTTOM_OVERLAYS)
                    else -> {}
                }
            }
            return overlays
        }

        @JvmStatic
        @Throws(NoSuchFieldException::class)
        fun parseSystemUiMode(call: ChannelHandler, encodedMode: String): l_2 {
            // The four listed modes map to themselves, and any other constant the lookup returns
            // also becomes EDGE_TO_EDGE, so the result is always one of these four. A name the
            // lookup rejects comes out as the declared NoSuchFieldException, not as the default.
            return when (l_2.fromEncodedName(encodedMode)) {
                l_2.LEAN_BACK -> l_2.LEAN_BACK
                l_2.IMMERSIVE -> l_2.IMMERSIVE
                l_2.IMMERSIVE_STICKY -> l_2.IMMERSIVE_STICKY
                l_2.EDGE_TO_EDGE -> l_2.EDGE_TO_EDGE
                else -> l_2.EDGE_TO_EDGE
            }
        }

        @JvmStatic
        @Throws(NoSuchFieldException::class, JSONException::class)
        fun parseSystemBarStyle(call: ChannelHandler, encodedStyle: JSONObject): SystemBarStyle {
            // isNull is true both for a missing key and for JSON null, so each of the seven fields
            // is null unless its key carries a value. A present value that cannot be read as an
            // int, boolean or brightness name makes the matching getter throw instead of giving
            // null.
            return SystemBarStyle(
                if (encodedStyle.isNull("statusBarColor")) null else encodedStyle.getInt("statusBarColor"),
                if (encodedStyle.isNull("statusBarIconBrightness")) null else Brightness.fromEncodedName(encodedStyle.getString("statusBarIconBrightness")),
                if (encodedStyle.isNull("systemStatusBarContrastEnforced")) null else encodedStyle.getBoolean("systemStatusBarContrastEnforced"),
                if (encodedStyle.isNull("systemNavigationBarColor")) null else encodedStyle.getInt("systemNavigationBarColor"),
                if (encodedStyle.isNull("systemNavigationBarIconBrightness")) null else Brightness.fromEncodedName(encodedStyle.getString("systemNavigationBarIconBrightness")),
                if (encodedStyle.isNull("systemNavigationBarDividerColor")) null else encodedStyle.getInt("systemNavigationBarDividerColor"),
                if (encodedStyle.isNull("systemNavigationBarContrastEnforced")) null else encodedStyle.getBoolean("systemNavigationBarContrastEnforced")
            )
        }

        /**
         * Builds a fresh map with the five keys text, selectionBase, selectionExtent,
         * composingBase and composingExtent. The offsets are stored unchecked, so a composing
         * range of -1 to -1 passes through as given.
         */
        @JvmStatic
        fun buildTextEditingState(text: String, selectionBase: Int, selectionExtent: Int, composingBase: Int, composingExtent: Int): HashMap<String, Any> {
            val state = HashMap<String, Any>()
            state["text"] = text
            state["selectionBase"] = selectionBase
            state["selectionExtent"] = selectionExtent
            state["composingBase"] = composingBase
            state["composingExtent"] = composingExtent
            return state
        }
    }
    /**
     * The first argument lands in secondary and the second in primary. onMessage's kind-13 wrapper
     * depends on this order: it passes the owning handler first, so reply() finds the BinaryReply
     * in primary and the owner in secondary.
     */
    constructor(primary: Any?, secondary: Any?, kind: Int, flag: Boolean) : this(kind, flag) {
        this.primary = secondary
        this.secondary = primary
    }
    constructor(primary: Any?, kind: Int, secondary : Any?) : this(kind, false) {
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 20 keeps source in primary and a new j6 in secondary, and S4.b() runs only after both
     * slots are set.
     */
    constructor(source: m0_2) : this(20, false) {
        secondary = j6()
        primary = source
        S4.b()
    }

    constructor(message : String) : this(1, false) {
        primary = B.j_2.a.b(B.n_2::class.java) as B.n_2
        secondary = C.b_2(message, 0)
    }

    /**
     * Kind 16 also writes a helper built around this into holder's J_3 field, which gives holder a
     * reference back to this instance.
     */
    constructor(owner: J2.b_2, holder: A.d_2) : this(16, false) {
        primary = owner
        secondary = holder
        holder.J_3 = y2.g_2(24, this)
    }

    /**
     * Kind 6 starts primary as an empty map. Until a getKeyboardState call replaces it,
     * onMethodCall answers with that empty map.
     */
    constructor(keyboardHandler: y2.g_2) : this(6, false) {
        secondary = keyboardHandler
        primary = HashMap<Any?, Any?>()
    }

    constructor(source: S0.b_2) : this(25, false) {
        // Kind 25 keeps a kind-22 instance in secondary, so it carries its own lock and
        // insertion-ordered map.
        val lockedMap = ChannelHandler(22)
        primary = source
        secondary = lockedMap
    }

    /**
     * The kind selects the channel name and codec. Kind 8 uses flutter/platform with JSON, 9 uses
     * flutter/platform_views with the plain codec, 12 uses flutter/textinput with JSON, and any
     * other kind uses flutter/localization with JSON; for example, kind 5 lands on
     * flutter/localization. Each handler is created before its channel and holds this, so incoming
     * calls reach back into this instance.
     */
    constructor(binaryMessenger: B2.b_2?, kind: Int) : this(kind, false) {
        when(kind) {
            8 -> {
                val handler = A.d_2(14, this)
                primary = MethodChannel(binaryMessenger, "flutter/platform", H2.JsonMethodCodec.INSTANCE)
                (primary as MethodChannel).setMethodCallHandler(handler)
            }
            9 -> {
                val handler = y2.g_2(18, this)
                primary = MethodChannel(binaryMessenger, "flutter/platform_views", PlainMethodCodec.INSTANCE)
                (primary as MethodChannel).setMethodCallHandler(handler)
            }
            12 -> {
                val handler = y2.g_2(21, this)
                primary = MethodChannel(binaryMessenger, "flutter/textinput", H2.JsonMethodCodec.INSTANCE)
                (primary as MethodChannel).setMethodCallHandler(handler)
            }
            else -> {
                val handler = A.d_2(12, this)
                primary = MethodChannel(binaryMessenger, "flutter/localization", H2.JsonMethodCodec.INSTANCE)
                (primary as MethodChannel).setMethodCallHandler(handler)
            }
        }
    }

    constructor(kind: Int) : this(kind, false) {
        when (kind) {
            // The lock sits in primary and the LinkedHashMap in secondary, which keeps insertion
            // order.
            22 -> {
                primary = ReentrantLock()
                secondary = LinkedHashMap<Any?, Any?>()
            }
            else -> HashSet<Any?>()
        }
    }

    /**
     * Kind 4 creates the S_2 index once with a = 0. findFocusableView reuses it on every call,
     * overwriting b through e on each step and a only when a flag is nonzero.
     */
    constructor(t: T_2?) : this(4, false) {
        primary = t
        secondary = S_2()
        (secondary as S_2).a = 0
    }


    /**
     * Kind 18 starts secondary as an AtomicLong of -1 and builds primary from the context. Every
     * other kind keeps the context and asks it for the WIFI_SERVICE. The cast is nullable, so a
     * missing service stores null; the hotspot methods then throw at !! inside their try and fall
     * to the catch.
     */
    constructor(context: Context, kind: Int) : this(kind, false) {
        when(kind) {
            18 -> {
                secondary = AtomicLong(-1);
                val q = z1.m_2("mlkit:vision");
                primary = B1.c_2(context, B1.c_2.i, q, e_2.b);
            }
            else -> {
                secondary = context
                primary = context.getSystemService(Context.WIFI_SERVICE) as WifiManager?;
            }
        }
    }

    /**
     * The flutter/processtext channel is registered here but not stored. Only the package manager
     * is kept, in primary, and the handler holds this.
     */
    constructor(binaryMessenger: B2.b_2?, packageManager: PackageManager) : this(10, false) {
        val handler = A.d_2(15, this)
        primary = packageManager
        MethodChannel(binaryMessenger, "flutter/processtext", PlainMethodCodec.INSTANCE).setMethodCallHandler(handler)
    }

    /**
     * Both arrays are sized from f. l must have at least f.size entries or the copy throws
     * IndexOutOfBoundsException, and any extra entries in l are ignored.
     */
    constructor(f: ArrayList<Int>, l: ArrayList<Float>) : this(29, false) {
        val size = f.size
        primary = IntArray(size) { f[it] }
        secondary = FloatArray(size) { l[it] }
    }

    /**
     * Two colours at positions 0 and 1, one at each end.
     */
    constructor(leftBorderColor: Int, rightBorderColor: Int) : this(29, false) {
        primary = intArrayOf(leftBorderColor, rightBorderColor)
        secondary = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three colours at 0, 0.5 and 1, so the middle colour sits exactly halfway.
     */
    constructor(leftBorderColor: Int, middleBorderColor: Int, rightBorderColor: Int) : this(29, false) {
        primary = intArrayOf(leftBorderColor, middleBorderColor, rightBorderColor)
        secondary = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    override fun a(): i0_2? {
        return secondary as i0_2?
    }

    /**
     * The value passed in is ignored in every branch. Kind 2 completes the Completer in primary
     * with null, and checkState fails if set() returns false. Kind 3 reports the Surface from
     * secondary with code 0. Every other kind completes primary with secondary cast to w_2.
     */
    override fun onSuccess(any: Any?) {
        when(kind) {
             2 -> {
                Preconditions.checkState(null, (primary as Completer).set(null))
            }
            3 -> {
                (primary as g0.Consumer<SurfaceResult>).accept(SurfaceResult(0, secondary as Surface))
            }
            else -> {
                (primary as Completer).set(secondary as w_2)
            }
        }
    }

    /**
     * Delegates to the wrapped result in primary. d, i and k fall back to UNKNOWN when primary is
     * null, but this method throws IllegalStateException instead.
     */
    override fun c(): Long {
        return (primary as androidx.camera.core.impl.n_2?)?.c() ?: throw IllegalStateException("No timestamp is available.")
    }

    override fun d(): androidx.camera.core.impl.m_2 {
        val fullCaptureResult: androidx.camera.core.impl.n_2? = primary as androidx.camera.core.impl.n_2?
        return fullCaptureResult?.d() ?: androidx.camera.core.impl.m_2.UNKNOWN
    }

    /**
     * Kind 14 serves a BasicMessageChannel and every other kind serves a MethodChannel, with the
     * channel taken from secondary and the handler from primary in both cases.
     */
    @Throws(IOException::class)
    override fun onMessage(byteBuffer: ByteBuffer?, binaryReply: BinaryReply) {
        when (kind) {
            // The reply is wrapped in a kind-13 handler, so reply() encodes it with the same codec
            // that decoded the message.
            14 -> {
                val channel = secondary as BasicMessageChannel
                try {
                    (primary as H2.MessageHandler).onMessage(channel.codec.decodeMessage(byteBuffer), ChannelHandler(this, binaryReply, 13, false))
                } catch (ex : RuntimeException) {
                    // A failing message handler is logged and then answered with a null reply, so
                    // the sender still gets a response.
                    Log.e("BasicMessageChannel#" + channel.name, "Failed to handle message", ex)
                    binaryReply.reply(null)
                }
            }
            else -> {
                val channel = secondary as MethodChannel
                // Decoding happens outside the try, so a malformed call throws out of onMessage
                // and is not answered with an error envelope.
                val call: H2.m_2 = channel.codec.decodeMethodCall(byteBuffer)
                try {
                    (primary as n_2).onMethodCall(call, s_2(this, 1, binaryReply))
                } catch (e: RuntimeException) {
                    Log.e("MethodChannel#" + channel.name, "Failed to handle method call", e)
                    // The method-call path answers with an error envelope that carries the
                    // exception message and stack trace. The message path answers with null.
                    binaryReply.reply(channel.codec.encodeErrorEnvelopeWithStacktrace(e.message, Log.getStackTraceString(e)))
                }
            }
        }
    }

    /**
     * For kind 2, a cancellation cancels the future in secondary with false (no interrupt). Any
     * other failure completes primary with null, so that future reports success, not the
     * throwable. Kinds other than 2 and 3 pass the throwable to setException.
     */
    override fun onFailure(throwable: Throwable) {
        when (kind) {
            2 -> {
                if(throwable is RequestCancelledException) {
                    Preconditions.checkState(null, (secondary as U.CompleterFuture).cancel(false))
                } else {
                    Preconditions.checkState(null, (primary as Completer).set(null))
                }
            }
            3 -> {
                // checkState fails unless the throwable is a RequestCancelledException, and its
                // message embeds the throwable's text.
                Preconditions.checkState("Camera surface session should only fail with request cancellation. Instead failed due to:\n$throwable", throwable is RequestCancelledException)
                // The failure path reports the surface with code 1, and the success path in onSuccess()
                // reports it with code 0.
                (primary as g0.Consumer<SurfaceResult>).accept(SurfaceResult(1, secondary as Surface))
            }
            else -> {
                (primary as Completer).setException(throwable)
            }
        }
    }

    /**
     * Kind 11 removes the config in primary from the queue held in secondary's J_3 field.
     * ConcurrentLinkedQueue.remove drops one equal element, and a missing element is a no-op.
     * Whatever is left in the queue afterwards is only logged.
     */
    override fun reply(any: Any?) {
        when(kind) {
            11 -> {
                val settingsQueue = secondary as m0_2
                val taskQueue = settingsQueue.J_3 as ConcurrentLinkedQueue<Any?>
                val config = primary as u_2
                taskQueue.remove(config)
                if (!taskQueue.isEmpty())
                    Log.e("SettingsChannel", "The queue becomes empty after removing config generation " + "${config.a}")
            }
            else -> {
                // Encodes the reply with the codec of the owning message channel
                val encoded = ((secondary as ChannelHandler).secondary as BasicMessageChannel).codec.encodeMessage(any)
                (primary as BinaryReply).reply(encoded)
            }
        }
    }

    /**
     * Ignores both slots and returns whatever E_2.c() returns.
     */
    override fun g(): CaptureResult? {
        return E_2.c()
    }

    /**
     * Same null fallback as d() and k(): with no wrapped result the answer is UNKNOWN.
     */
    override fun i(): androidx.camera.core.impl.l_2 {
        val fullCaptureResult: androidx.camera.core.impl.n_2? = primary as androidx.camera.core.impl.n_2?
        return fullCaptureResult?.i() ?: androidx.camera.core.impl.l_2.UNKNOWN;
    }

    override fun k(): k {
        val fullCaptureResult: androidx.camera.core.impl.n_2? = primary as androidx.camera.core.impl.n_2?
        return fullCaptureResult?.k() ?: k.UNKNOWN
    }

    /**
     * Walks the children from [start] towards [end] and returns the first one matching [preferredFlags],
     * otherwise the last one matching [acceptableFlags]. A flag value of 0 skips that check.
     */
    fun findFocusableView(start: Int, end: Int, preferredFlags: Int, acceptableFlags: Int): View? {
        val viewMetrics = (primary as T_2)
        // The range bounds are read once, but they are written back into the shared index on every
        // step, because each test reads its fields.
        val rangeStart = viewMetrics.h()
        val rangeEnd = viewMetrics.g()
        var step = 1
        // The direction follows the arguments, and end itself is never visited. For example, start
        // 5 and end 0 walks 5, 4, 3, 2, 1, and start equal to end visits nothing and returns null.
        if (end <= start) {
            step = -1
        }
        val directionalIndex = (secondary as S_2)
        var result: View? = null;
        var i: Int = start
        while (i != end) {
            val pivotView = viewMetrics.d(i)
            val v2Left: Int = viewMetrics.o(pivotView)
            val v2Top: Int = viewMetrics.l(pivotView)
            directionalIndex.b = rangeStart
            directionalIndex.c = rangeEnd
            directionalIndex.d = v2Left
            directionalIndex.e = v2Top
            if (preferredFlags != 0) {
                directionalIndex.a = preferredFlags
                // The first preferred match returns at once, even if an earlier view already met
                // the acceptable flags.
                if (directionalIndex.a()) {
                    return pivotView
                }
            }
            if (acceptableFlags != 0) {
                directionalIndex.a = acceptableFlags
                // Each acceptable match overwrites result, so the last match in walk order wins.
                // For example, with matches at 1 and 3 in an upward walk, view 3 is returned.
                if (directionalIndex.a()) {
                    result = pivotView
                }
            }
            i += step
        }
        return result
    }

    fun getHotspotConfiguration(): WifiConfiguration? {
        val manager: WifiManager? = primary as WifiManager?

        return try {
            // Looks up the WifiManager method by name at run time. Any failure, including a null
            // manager, a missing method, an invocation error or a wrong result type, is logged and
            // becomes null.
            val method = manager!!.javaClass.getMethod(
                "getWifiApConfiguration"
            )
            method.invoke(manager) as WifiConfiguration?
        } catch (ex: Exception) {
            Log.e(ChannelHandler::class.java.toString(),"", ex)
            null
        }
    }

    fun getPendingImageCount() : Int {
        Threads.checkMainThread()
        Preconditions.checkState("The ImageReader is not initialized.", (primary != null))
        val imagePropagator : f0_2 = primary as f0_2

        synchronized(imagePropagator.I) {
            return imagePropagator.L.a() - imagePropagator.J
        }
    }

    fun getHotspotState(): WifiApState {
        val manager: WifiManager? = primary as WifiManager?;
        return try {
            val method = manager!!.javaClass.getMethod("getWifiApState")
            var state : Int = method.invoke(manager) as Int
            // Newer platform state codes start at 10
            if (state >= 10) state -= 10
            // Codes are used as ordinals into WifiApState. For example, 13 becomes 3 and picks the
            // fourth constant. A code still outside the enum throws
            // ArrayIndexOutOfBoundsException, which the catch turns into WIFI_AP_STATE_FAILED like
            // any other failure.
            WifiApState::class.java.enumConstants[state]
        } catch (ex: Exception) {
            Log.e(ChannelHandler::class.java.toString(), "", ex)
            WifiApState.WIFI_AP_STATE_FAILED
        }
    }

    /**
     * The main-thread and pending-count checks both run before b() is called on primary. The count
     * check also fails when primary is null, because getPendingImageCount checks that first.
     */
    fun acquireImage() {
        Threads.checkMainThread()
        Preconditions.checkState("Too many acquire images. Close image to be able to process next.", getPendingImageCount() > 0)
        (primary as f0_2).b()
    }

    /**
     * Builds the boundary view on first use and caches it in secondary. getServiceWorkerSettings
     * does the reverse, so an instance with either slot filled can produce the other, and both
     * conversions go through the converter from z_2.a.
     */
    fun getBoundaryWebSettings(): ServiceWorkerWebSettingsBoundaryInterface? {
        if (secondary == null) {
            val boundaryClass = ServiceWorkerWebSettingsBoundaryInterface::class.java
            val converterHolder: C_2 = z_2.a
            val settings = primary as ServiceWorkerWebSettings?
            secondary = w3.b_2.a(
                boundaryClass,
                converterHolder.converter.convertServiceWorkerSettings(settings)
            ) as ServiceWorkerWebSettingsBoundaryInterface?
        }
        return secondary as ServiceWorkerWebSettingsBoundaryInterface?
    }

    fun getServiceWorkerSettings(): ServiceWorkerWebSettings? {
        if (primary == null) {
            val converterHolder: C_2 = z_2.a
            // Recovers the framework settings from the proxy's invocation handler and caches them
            // in primary. Proxy.getInvocationHandler throws IllegalArgumentException when
            // secondary is not a proxy instance.
            val invocationHandler: InvocationHandler = Proxy.getInvocationHandler(secondary as ServiceWorkerWebSettingsBoundaryInterface?)
            primary = converterHolder.converter
                .convertServiceWorkerSettings(invocationHandler) as ServiceWorkerWebSettings?
        }
        return primary as ServiceWorkerWebSettings?
    }

    override fun onMethodCall(methodCall: H2.m_2, result: o_2) {
        when(kind) {
            6 -> {
                val keyboardHandler = secondary as y2.g_2
                // With no keyboard source (J is null), any method name is answered with the cached
                // state. Before any refresh, that is the empty map from the constructor.
                if (keyboardHandler.J == null) {
                    (result as s_2).success(primary as Map<*, *>?)
                } else {
                    val method = methodCall.a
                    // Only getKeyboardState refreshes the state; every other name gets
                    // notImplemented.
                    if (method != "getKeyboardState") {
                        (result as s_2).notImplemented()
                    } else {
                        try {
                            // The snapshot is an unmodifiable view of the first entry's J map.
                            // Later changes to that map still show through, but callers cannot
                            // modify it.
                            primary = Collections.unmodifiableMap((((keyboardHandler.J as m0_2).J_3 as Array<D_2>)[0] as B_2).J)
                        } catch (e: IllegalStateException) {
                            (result as s_2).error("error", e.message, null)
                            // If reading throws IllegalStateException, the assignment never
                            // happens, so the cached state stays as it was and the caller gets the
                            // error.
                            return
                        }
                        (result as s_2).success(primary as Map<*, *>?)
                    }
                }
            }
            else -> {
                // Every kind except 6 handles the toast methods here, with secondary as the
                // Context and primary as the current Toast.
                when (methodCall.a) {
                    "showToast" -> {
                        val msg = methodCall.a("msg").toString()
                        // toString() turns a missing argument into the text null. A missing
                        // gravity or length therefore falls to the defaults, bottom and short, and
                        // a missing msg shows that text.
                        val length = methodCall.a("length").toString()
                        val gravity = methodCall.a("gravity").toString()
                        // Numeric arguments are read as Number, so integer and floating values are
                        // both accepted before toInt or toFloat.
                        val bgcolor = methodCall.a("bgcolor") as Number?
                        val textcolor = methodCall.a("textcolor") as Number?
                        val fontSize = methodCall.a("fontSize") as Number?
                        val fontAsset = methodCall.a("fontAsset") as String?
                        val nGravity = when (gravity){
                                "top" -> Gravity.TOP
                                "center" -> Gravity.CENTER
                                else -> Gravity.BOTTOM
                            }
                        val nLength = if(length == "long")
                            Toast.LENGTH_LONG
                        else
                            Toast.LENGTH_SHORT
                        val context = (secondary as Context)
                        // A background colour selects the custom layout, where SRC_IN tints only
                        // the drawable's painted shape. Without a colour, the standard text toast
                        // is used.
                        if(bgcolor != null) {
                            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                            val loadedView = inflater.inflate(R.layout.custom_layout, null)
                            val cText = loadedView.findViewById<TextView>(R.id.txtCText)!!
                            cText.text = msg
                            val cDrawable = context.getDrawable(R.drawable.background)!!
                            cDrawable.setColorFilter(bgcolor.toInt(), PorterDuff.Mode.SRC_IN)
                            cText.background = cDrawable
                            if(fontSize != null) {
                                cText.textSize = fontSize.toFloat()
                            }
                            if(textcolor != null) {
                                cText.setTextColor(textcolor.toInt())
                            }
                            // Each showToast call replaces primary, so cancel only reaches the
                            // most recent toast.
                            primary = Toast(context)
                            (primary as Toast).duration =  nLength
                            if(fontAsset != null)
                                // The font asset name is first mapped through b() on m0_2.R()'s
                                // J_3, and the result is passed to createFromAsset.
                                cText.typeface = Typeface.createFromAsset(context.assets, (m0_2.R().J_3 as B2.f_2).b(fontAsset))
                            (primary as Toast?)?.view = loadedView
                        } else {
                            Log.d("ALEX", "showToast: $bgcolor $textcolor $fontSize $fontAsset")
                            primary = Toast.makeText(context, msg, nLength)
                            // Below Android R the standard toast's view is restyled. From R onward
                            // this branch skips the view, so size, colour and font apply only to
                            // the custom-layout toast.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                val text = (primary as Toast?)?.view!!.findViewById<TextView>(android.R.id.message)!!
                                if (fontSize != null) {
                                    text.textSize = fontSize.toFloat()
                                }
                                if (textcolor != null) {
                                    text.setTextColor(textcolor.toInt())
                                }
                                if (fontAsset != null)
                                    text.typeface = Typeface.createFromAsset(
                                        context.assets,
                                        (m0_2.R().J_3 as B2.f_2).b(fontAsset)
                                    )
                            }
                        }
                        try {
                            // Top and bottom toasts get a vertical offset of
                            // 100. Any exception from setGravity is swallowed, and the toast is
                            // still shown.
                            if (nGravity != Gravity.CENTER)
                                (primary as Toast?)?.setGravity(nGravity, 0, 100)
                            else
                                (primary as Toast?)?.setGravity(nGravity, 0, 0)
                        } catch(e: Exception) {

                        }
                        // With an Activity context, showing is posted to the UI thread through a
                        // B2.c_2 that holds this. Any other context shows the toast on the calling
                        // thread.
                        if(context is Activity) {
                            context.runOnUiThread(B2.c_2(10, this));
                        } else {
                            (primary as Toast?)?.show()
                        }
                        // From R onward, a Q2.c_2 callback around this is added after show is
                        // requested. The call is answered with true without waiting for the toast
                        // to appear.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            (primary as Toast?)?.addCallback(Q2.c_2(this))
                        }
                        (result as s_2).success(true)
                    }
                    "cancel" -> {
                        // Clearing primary makes a second cancel a no-op that still answers true.
                        if(primary != null) {
                            (primary as Toast).cancel()
                            primary = null
                        }

                        (result as s_2).success(true)
                    }
                    else -> {
                        (result as s_2).notImplemented()
                    }
                }
            }
        }
    }

    /**
     * Does nothing below M. From M onward it opens the write-settings screen for this package when
     * forced or when the permission is missing. NEW_TASK is needed because the context may not be
     * an Activity.
     */
    fun requestWriteSettings(shouldOpenSettings: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val context = (secondary as Context)
            if (shouldOpenSettings || !Settings.System.canWrite(context)) {
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent.data = Uri.parse("package:" + context.packageName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Uses the same reflective pattern as the getter, and a null config is passed to the platform
     * method as is. Failures are only logged, so the caller gets no sign that the change did not
     * happen.
     */
    fun setHotspotConfiguration(config: WifiConfiguration?) {
        val manager = primary as WifiManager?;
        try {
            val method = manager!!.javaClass.getMethod("setWifiApConfiguration", WifiConfiguration::class.java)
            method.invoke(manager, config)
        } catch (ex: Exception) {

            Log.e(ChannelHandler::class.java.toString(),"", ex);
        }

    }
}
