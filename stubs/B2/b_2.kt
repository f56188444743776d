// Stand-in for the engine's binary messenger: one handler per channel name, each message delivered to it at once with its reply.
package B2

import H2.BinaryMessageHandler
import z2.BinaryReply
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

class b_2 {
    private val handlers = ConcurrentHashMap<String, BinaryMessageHandler>()

    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    fun send(channel: String, message: ByteBuffer?, reply: BinaryReply?) {
        val binaryReply = reply ?: BinaryReply {}
        handlers[channel]?.onMessage(message, binaryReply) ?: binaryReply.reply(null)
    }
}
