package z2

import java.nio.ByteBuffer

fun interface f_2 {
    fun a(reply: ByteBuffer?)
}
