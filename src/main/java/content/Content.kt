/*
 * Wraps Context calls for a foreground service start and app-internal receiver registration, plus
 * a transform that returns CameraXImpl's init future.
 */
package content

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import async.ListenableFuture
import camera.CameraXImpl
import futures.Transform

object ServiceCompat {
    @JvmStatic
    fun startForegroundService(context: Context, intent: Intent) = context.startForegroundService(intent)

    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) =
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
}

/**
 * Kind 16 answers the CameraXImpl's init future.
 */
class ProviderTask(@JvmField val kind: Int, private val cameraX: CameraXImpl) : Transform {
    /**
     * The input is ignored; every call returns the same init future.
     */
    override fun apply(input: Any?): ListenableFuture = cameraX.initFuture
}
