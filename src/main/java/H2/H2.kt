/*
 * Carries messages across channels as JSON text: JsonMessageCodec converts values to and from
 * bytes, JsonMethodCodec builds calls and reply envelopes on top of it, and MethodChannel attaches
 * a handler to a named channel. A decoded call becomes a MethodCallMessage whose arguments stay
 * JSON objects unless the plain codec turns them into maps and lists; m_2.a reads one argument
 * from either form.
 */
package H2

import app.channel.ChannelHandler
import messaging.MethodCallMessage
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.io.IOException
import java.nio.ByteBuffer

interface MessageHandler {
    fun onMessage(message: Any?, reply: Reply<Any?>)
}

fun interface BinaryMessageHandler {
    @Throws(IOException::class)
    fun onMessage(message: ByteBuffer?, reply: z2.BinaryReply)
}

fun interface Reply<T> {
    fun reply(reply: T)
}

interface n_2 {
    fun onMethodCall(call: m_2, result: o_2)
}

interface o_2

/**
 * A method call: [a] is the method name and [b] the arguments.
 */
open class m_2(@JvmField val a: String, @JvmField val b: Any?) {
    /**
     * Gives null when the arguments are neither a map nor a JSONObject, when the key is absent, or
     * when its value is JSON null.
     */
    fun a(key: String): Any? = when (b) {
        is Map<*, *> -> b[key]
        is JSONObject -> b.opt(key).takeIf { it != JSONObject.NULL }
        else -> null
    }
}

/**
 * Message codec: values as JSON text.
 */
open class JsonMessageCodec {
    fun decodeMessage(message: ByteBuffer?): Any? {
        if (message == null) return null
        // Reads from the buffer's position to its limit, leaving the position at the limit.
        val bytes = ByteArray(message.remaining())
        message.get(bytes)
        // Only the first JSON value is parsed, and a bare JSON null decodes to Kotlin null.
        return JSONTokener(String(bytes)).nextValue().takeIf { it != JSONObject.NULL }
    }

    fun encodeMessage(message: Any?): ByteBuffer? {
        if (message == null) return null
        val wrapped = wrap(message)
        // A top-level String is quoted, so hi travels with its quotes and decodes back to hi;
        // other values use their JSON text.
        return ByteBuffer.wrap((if (wrapped is String) JSONObject.quote(wrapped) else "$wrapped").toByteArray())
    }

    /**
     * Maps become JSONObjects with string keys and collections become JSONArrays, recursively;
     * anything else goes through JSONObject.wrap.
     */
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
open class JsonMethodCodec(private val plain: Boolean) {
    private val json = JsonMessageCodec()

    fun decodeMethodCall(message: ByteBuffer?): m_2 {
        // Anything but a JSON object, including a null buffer, is rejected; a missing "method" key
        // makes getString throw JSONException.
        val call = json.decodeMessage(message) as? JSONObject ?: throw IllegalArgumentException("Invalid method call")
        return MethodCallMessage(call.getString("method"), unwrap(call.opt("args")))
    }

    /**
     * A success is a one-element array, e.g. 5 encodes as [5].
     */
    fun encodeSuccessEnvelope(result: Any?): ByteBuffer? = json.encodeMessage(listOf(result))

    fun encodeErrorEnvelope(code: String, message: String?, details: Any?): ByteBuffer? = json.encodeMessage(listOf(code, message, details))

    /**
     * The code is always "error" and the details null, giving a four-element array.
     */
    fun encodeErrorEnvelopeWithStacktrace(message: String?, stacktrace: String?): ByteBuffer? = json.encodeMessage(listOf("error", message, null, stacktrace))

    private fun unwrap(value: Any?): Any? = when {
        value == JSONObject.NULL -> null
        // With plain set, objects and arrays convert recursively, so nested JSON nulls become null
        // too; otherwise only a top-level null is converted.
        plain && value is JSONObject -> value.keys().asSequence().associateWithTo(HashMap()) { unwrap(value.get(it)) }
        plain && value is JSONArray -> (0 until value.length()).mapTo(ArrayList()) { unwrap(value.get(it)) }
        else -> value
    }

    companion object {
        @JvmField
        val INSTANCE = JsonMethodCodec(false)
    }
}

object PlainMethodCodec {
    @JvmField
    val INSTANCE = JsonMethodCodec(true)
}

/**
 * Method channel [name] on [messenger], coded with [codec].
 */
class MethodChannel(@JvmField val messenger: B2.b_2?, @JvmField val name: String, @JvmField val codec: JsonMethodCodec) {
    fun setMethodCallHandler(handler: n_2?) {
        // Without a messenger nothing is registered.
        messenger?.setMessageHandler(name, handler?.let { ChannelHandler(it, 0, this) })
    }
}
