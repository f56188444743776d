/*
 * Single-method callback that receives a reply buffer, which may be null.
 */
package z2

import java.nio.ByteBuffer

fun interface BinaryReply {
    fun reply(reply: ByteBuffer?)
}
