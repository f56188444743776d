package U

import futures.AbstractFuture

interface i_2 {
    fun a(value: Any?): Boolean

    fun b(throwable: Throwable): Boolean
}

/**
 * The future a completer sets; [label] names the pending work.
 */
class l_2 : AbstractFuture() {
    @JvmField
    var label: Any? = null
}
