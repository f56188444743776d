/*
 * Replies to one call with CoreService.delay for its "config" argument: milliseconds, or -1 when
 * measuring fails or config is missing.
 */
package delay

import core.CoreService
import messaging.MethodCallMessage
import results.MethodResult

/**
 * Kind 13 answers the delay of the server in the call's config.
 */
class ServerDelayRunnable(private val result: MethodResult, @JvmField val kind: Int, private val call: MethodCallMessage) : Runnable {
    override fun run() = result.success(CoreService.delay(call.argument("config") as String?))
}
