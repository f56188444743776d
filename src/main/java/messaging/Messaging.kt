/*
 * Adds a method field and argument lookup to m_2 and lets handlers take MethodCallMessage and
 * ResultCallback; the bridging override casts both, so callers must pass those types.
 */
package messaging

import H2.m_2
import H2.n_2
import H2.o_2

class MethodCallMessage(method: String, arguments: Any?) : m_2(method, arguments) {
    @JvmField
    val method: String = method

    fun argument(key: String): Any? = a(key)
}

interface ResultCallback : o_2

interface MethodCallHandler : n_2 {
    fun onMethodCall(call: MethodCallMessage, result: ResultCallback)

    override fun onMethodCall(call: m_2, result: o_2) = onMethodCall(call as MethodCallMessage, result as ResultCallback)
}
