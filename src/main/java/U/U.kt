/*
 * Completer's set methods report success as Boolean; CompleterFuture adds a mutable label to
 * AbstractFuture.
 */
package U

import futures.AbstractFuture

interface Completer {
    fun set(value: Any?): Boolean

    fun setException(throwable: Throwable): Boolean
}

/**
 * The future a completer sets; [label] names the pending work.
 */
class CompleterFuture : AbstractFuture() {
    @JvmField
    var label: Any? = null
}
