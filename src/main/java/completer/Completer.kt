/*
 * Pairs each CompleterFuture with the only object that can complete it; getFuture hands that
 * completer to a Resolver before returning the future.
 */
package completer

import U.Completer
import U.CompleterFuture

interface Resolver {
    fun attachCompleter(dispatcher: CallbackDispatcher): Any?
}

/**
 * The completer of one future.
 */
class CallbackDispatcher private constructor() : Completer {
    private val future = CompleterFuture()

    override fun set(value: Any?) = future.set(value)

    override fun setException(throwable: Throwable) = future.setException(throwable)

    companion object {
        /**
         * Makes a future and hands its completer to [resolver], keeping the label that it returns.
         */
        @JvmStatic
        fun getFuture(resolver: Resolver): CompleterFuture {
            val dispatcher = CallbackDispatcher()
            // The resolver may complete the future at once; its return value becomes the label.
            dispatcher.future.label = resolver.attachCompleter(dispatcher)
            return dispatcher.future
        }
    }
}
