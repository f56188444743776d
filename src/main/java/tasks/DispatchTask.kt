/*
 * Runnable whose constructor values are cast according to kind when it runs. With kind 6,
 * secondary is the reply, and the delay is measured on the current config's JSON only while the
 * state is connected, otherwise on null. Every other kind casts primary to the renderer and
 * settles the dispatcher, with null on success or with the RuntimeException thrown during init.
 */
package tasks

import camera.GlInitCallback
import completer.CallbackDispatcher
import core.CoreService
import processing.GlRenderer
import results.MethodResult
import v2ray.ConnectionState
import v2ray.V2RayState

/**
 * Kind 6 answers the delay of the connected server; kind 3 initialises the renderer and completes
 * the dispatcher.
 */
class DispatchTask(private val primary: Any?, private val secondary: Any?, private val extra: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            6 -> {
                val connected = V2RayState.connectionState == ConnectionState.V2RAY_CONNECTED
                (secondary as MethodResult).success(CoreService.delay(if (connected) V2RayState.currentConfig?.configJson else null))
            }
            else -> {
                val dispatcher = extra as CallbackDispatcher
                try {
                    (primary as GlRenderer).init(secondary as GlInitCallback)
                    dispatcher.set(null)
                } catch (e: RuntimeException) {
                    dispatcher.setException(e)
                }
            }
        }
    }
}
