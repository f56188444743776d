package G2

import H2.p_2
import app.channel.ChannelHandler
import results.MethodResult
import z2.f_2

@Throws(NoSuchFieldException::class)
private fun <E> decode(entries: List<E>, encodedName: String, name: (E) -> String) =
    entries.find { name(it) == encodedName } ?: throw NoSuchFieldException("No such value: $encodedName")

enum class g_2(private val encodedName: String) {
    LIGHT("Brightness.light"),
    DARK("Brightness.dark");

    companion object {
        @JvmStatic
        @Throws(NoSuchFieldException::class)
        fun a(encodedName: String) = decode(entries, encodedName) { it.encodedName }
    }
}

enum class l_2(private val encodedName: String) {
    LEAN_BACK("SystemUiMode.leanBack"),
    IMMERSIVE("SystemUiMode.immersive"),
    IMMERSIVE_STICKY("SystemUiMode.immersiveSticky"),
    EDGE_TO_EDGE("SystemUiMode.edgeToEdge");

    companion object {
        @JvmStatic
        @Throws(NoSuchFieldException::class)
        fun a(encodedName: String) = decode(entries, encodedName) { it.encodedName }
    }
}

enum class m_2(private val encodedName: String) {
    TOP_OVERLAYS("SystemUiOverlay.top"),
    BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

    companion object {
        @JvmStatic
        @Throws(NoSuchFieldException::class)
        fun a(encodedName: String) = decode(entries, encodedName) { it.encodedName }
    }
}

/**
 * Reply to a call on the method channel that [a] (a ChannelHandler) serves, sent to [c].
 */
class s_2(@JvmField val a: Any?, @JvmField val b: Int, @JvmField val c: f_2) : MethodResult {
    private val codec get() = ((a as ChannelHandler).secondary as p_2).c

    override fun success(result: Any?) = c.a(codec.c(result))

    override fun error(code: String, message: String?, details: Any?) = c.a(codec.d(code, message, details))

    override fun notImplemented() = c.a(null)
}

/**
 * A settings configuration sent with generation number [a].
 */
class u_2(@JvmField val a: Int)

/**
 * Message channel [I] on messenger [J], coded with [K].
 */
class x_2(@JvmField val J: B2.b_2, @JvmField val I: String, @JvmField val K: H2.l_2) {
    fun a(handler: H2.b_2?) = J.setMessageHandler(I, handler?.let { ChannelHandler(it, 14, this) })

    fun b(message: Any?, reply: H2.d_2<Any?>?) = J.send(I, K.b(message)) { reply?.f(K.a(it)) }
}
