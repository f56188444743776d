/*
 * Callback that settles a reply as success, an error with code and details, or notImplemented.
 */
package results

import messaging.ResultCallback

interface MethodResult : ResultCallback {
    fun success(result: Any?)

    fun error(code: String, message: String?, details: Any?)

    fun notImplemented()
}
