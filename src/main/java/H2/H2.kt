package H2

import app.channel.ChannelHandler
import messaging.MethodCallMessage
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.io.IOException
import java.nio.ByteBuffer

interface b_2 {
    fun m(message: Any?, reply: d_2<Any?>)
}

fun interface c_2 {
    @Throws(IOException::class)
    fun e(message: ByteBuffer?, reply: z2.f_2)
}

fun interface d_2<T> {
    fun f(reply: T)
}

interface n_2 {
    fun onMethodCall(call: m_2, result: o_2)
}

interface o_2

/**
 * A method call: [a] is the method name and [b] the arguments.
 */
open class m_2(@JvmField val a: String, @JvmField val b: Any?) {
    fun a(key: String): Any? = when (b) {
        is Map<*, *> -> b[key]
        is JSONObject -> b.opt(key).takeIf { it != JSONObject.NULL }
        else -> null
    }
}

/**
 * Message codec: values as JSON text.
 */
open class l_2 {
    fun a(message: ByteBuffer?): Any? {
        if (message == null) return null
        val bytes = ByteArray(message.remaining())
        message.get(bytes)
        return JSONTokener(String(bytes)).nextValue().takeIf { it != JSONObject.NULL }
    }

    fun b(message: Any?): ByteBuffer? {
        if (message == null) return null
        val wrapped = wrap(message)
        return ByteBuffer.wrap((if (wrapped is String) JSONObject.quote(wrapped) else "$wrapped").toByteArray())
    }

    private fun wrap(value: Any?): Any? = when (value) {
        is Map<*, *> -> JSONObject().apply { value.forEach { (key, item) -> put("$key", wrap(item)) } }
        is Collection<*> -> JSONArray().apply { value.forEach { put(wrap(it)) } }
        else -> JSONObject.wrap(value)
    }
}

/**
 * Method codec over JSON: a call is {"method", "args"}, a reply is [result] or [code, message,
 * details(, stacktrace)]. [plain] turns decoded arguments into maps and lists.
 */
open class k(private val plain: Boolean) {
    private val json = l_2()

    fun b(message: ByteBuffer?): m_2 {
        val call = json.a(message) as? JSONObject ?: throw IllegalArgumentException("Invalid method call")
        return MethodCallMessage(call.getString("method"), unwrap(call.opt("args")))
    }

    fun c(result: Any?): ByteBuffer? = json.b(listOf(result))

    fun d(code: String, message: String?, details: Any?): ByteBuffer? = json.b(listOf(code, message, details))

    fun e(message: String?, stacktrace: String?): ByteBuffer? = json.b(listOf("error", message, null, stacktrace))

    private fun unwrap(value: Any?): Any? = when {
        value == JSONObject.NULL -> null
        plain && value is JSONObject -> value.keys().asSequence().associateWithTo(HashMap()) { unwrap(value.get(it)) }
        plain && value is JSONArray -> (0 until value.length()).mapTo(ArrayList()) { unwrap(value.get(it)) }
        else -> value
    }

    companion object {
        @JvmField
        val a = k(false)
    }
}

object v_2 {
    @JvmField
    val a = k(true)
}

/**
 * Method channel [b] on messenger [a], coded with [c].
 */
class p_2(@JvmField val a: B2.b_2?, @JvmField val b: String, @JvmField val c: k) {
    fun b(handler: n_2?) {
        a?.setMessageHandler(b, handler?.let { ChannelHandler(it, 0, this) })
    }
}
