package completer

import U.i_2
import U.l_2

interface Resolver {
    fun attachCompleter(dispatcher: CallbackDispatcher): Any?
}

/**
 * The completer of one future.
 */
class CallbackDispatcher private constructor() : i_2 {
    private val future = l_2()

    override fun a(value: Any?) = future.set(value)

    override fun b(throwable: Throwable) = future.setException(throwable)

    companion object {
        /**
         * Makes a future and hands its completer to [resolver], keeping the label that it returns.
         */
        @JvmStatic
        fun getFuture(resolver: Resolver): l_2 {
            val dispatcher = CallbackDispatcher()
            dispatcher.future.label = resolver.attachCompleter(dispatcher)
            return dispatcher.future
        }
    }
}
