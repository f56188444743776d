/*
 * Decodes the wire names sent on the platform channel into enums and answers method calls by
 * encoding envelopes with the owning channel's codec. Each fromEncodedName searches its entries
 * linearly and throws NoSuchFieldException for an unknown name, which d_2 turns into an error
 * reply. BasicMessageChannel joins a messenger, a channel name and a JSON codec for messages whose
 * decoded answer is optional.
 */
package G2

import H2.MethodChannel
import app.channel.ChannelHandler
import results.MethodResult
import z2.BinaryReply

/**
 * Names match exactly and case-sensitively, so "Brightness.Dark" fails.
 */
@Throws(NoSuchFieldException::class)
private fun <E> decode(entries: List<E>, encodedName: String, name: (E) -> String) =
    entries.find { name(it) == encodedName } ?: throw NoSuchFieldException("No such value: $encodedName")

enum class Brightness(private val encodedName: String) {
    LIGHT("Brightness.light"),
    DARK("Brightness.dark");

    companion object {
        @JvmStatic
        @Throws(NoSuchFieldException::class)
        fun fromEncodedName(encodedName: String) = decode(entries, encodedName) { it.encodedName }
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
        fun fromEncodedName(encodedName: String) = decode(entries, encodedName) { it.encodedName }
    }
}

enum class m_2(private val encodedName: String) {
    TOP_OVERLAYS("SystemUiOverlay.top"),
    BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

    companion object {
        @JvmStatic
        @Throws(NoSuchFieldException::class)
        fun fromEncodedName(encodedName: String) = decode(entries, encodedName) { it.encodedName }
    }
}

/**
 * Reply to a call on the method channel that [owner] (a ChannelHandler) serves, sent to [reply].
 */
class s_2(@JvmField val owner: Any?, @JvmField val kind: Int, @JvmField val reply: BinaryReply) : MethodResult {
    /**
     * Read on every reply: owner must be a ChannelHandler whose secondary is the MethodChannel.
     */
    private val codec get() = ((owner as ChannelHandler).secondary as MethodChannel).codec

    override fun success(result: Any?) = reply.reply(codec.encodeSuccessEnvelope(result))

    override fun error(code: String, message: String?, details: Any?) = reply.reply(codec.encodeErrorEnvelope(code, message, details))

    /**
     * A null reply is how this channel signals that no handler method matched.
     */
    override fun notImplemented() = reply.reply(null)
}

/**
 * A settings configuration sent with generation number [a].
 */
class u_2(@JvmField val a: Int)

/**
 * Message channel [name] on [messenger], coded with [codec].
 */
class BasicMessageChannel(@JvmField val messenger: B2.b_2, @JvmField val name: String, @JvmField val codec: H2.JsonMessageCodec) {
    /**
     * A null handler is passed on as null; otherwise it is wrapped in a kind-14 ChannelHandler
     * bound to this channel.
     */
    fun setMessageHandler(handler: H2.MessageHandler?) = messenger.setMessageHandler(name, handler?.let { ChannelHandler(it, 14, this) })

    /**
     * The answer bytes are decoded with the same codec, and a null reply drops the answer.
     */
    fun send(message: Any?, reply: H2.Reply<Any?>?) = messenger.send(name, codec.encodeMessage(message)) { reply?.reply(codec.decodeMessage(it)) }
}
