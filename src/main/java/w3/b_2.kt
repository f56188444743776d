/*
 * Builds a dynamic proxy implementing the given interface and routing every call to the handler.
 */
package w3

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

object b_2 {
    @JvmStatic
    fun a(type: Class<*>, handler: InvocationHandler): Any = Proxy.newProxyInstance(type.classLoader, arrayOf(type), handler)
}
