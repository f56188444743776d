// Stand-in for the engine's binary messenger: one handler per channel name, each message delivered to it at once with its reply.
package B2

import H2.c_2
import z2.f_2
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

class b_2 {
    private val handlers = ConcurrentHashMap<String, c_2>()

    fun setMessageHandler(channel: String, handler: c_2?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    fun send(channel: String, message: ByteBuffer?, reply: f_2?) {
        val binaryReply = reply ?: f_2 {}
        handlers[channel]?.e(message, binaryReply) ?: binaryReply.a(null)
    }
}
