package core

import android.app.Service
import android.content.Intent
import android.util.Log
import libv2ray.Libv2ray
import v2ray.Command
import v2ray.ConnectionState
import v2ray.V2RayState
import v2ray.V2rayConfig

/**
 * Owner of the core: the services start and stop it, the delay tasks measure through it.
 */
object CoreService {
    @JvmStatic
    fun command(service: Service, intent: Intent?): Int {
        when (intent?.getSerializableExtra("COMMAND")) {
            Command.START_SERVICE -> {
                Libv2ray.startCore((intent.getSerializableExtra("V2RAY_CONFIG") as V2rayConfig).configJson)
                V2RayState.connectionState = ConnectionState.V2RAY_CONNECTED
            }
            Command.STOP_SERVICE -> {
                Libv2ray.stopCore()
                V2RayState.connectionState = ConnectionState.V2RAY_DISCONNECTED
                service.stopSelf()
            }
            else -> return Service.START_NOT_STICKY
        }
        service.sendBroadcast(Intent("V2RAY_CONNECTION_INFO").setPackage(service.packageName).putExtra("STATE", V2RayState.connectionState.name))
        return Service.START_STICKY
    }

    /**
     * Milliseconds to connect to the config's server, or -1.
     */
    @JvmStatic
    fun delay(config: String?): Long = try {
        Libv2ray.measureOutboundDelay(config!!)
    } catch (e: Exception) {
        Log.w(CoreService::class.java.simpleName, "delay failed => $e")
        -1
    }
}
