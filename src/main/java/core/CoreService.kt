/*
 * Runs the V2Ray core for both services: a start command posts a foreground notification, starts
 * the core with the config JSON and marks the state connected, while a stop command stops the core
 * and the service. After either, the new state is broadcast to this app's package.
 */
package core

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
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
        // Intents without a known COMMAND, including the null intent of a sticky restart, return
        // START_NOT_STICKY without touching the core.
        when (intent?.getSerializableExtra("COMMAND")) {
            Command.START_SERVICE -> {
                // A start intent must carry a V2rayConfig, or this cast throws.
                val config = intent.getSerializableExtra("V2RAY_CONFIG") as V2rayConfig
                // The notification comes first, so the service is in the foreground before the
                // core starts.
                showNotification(service, config)
                Libv2ray.startCore(config.configJson)
                V2RayState.connectionState = ConnectionState.V2RAY_CONNECTED
            }
            Command.STOP_SERVICE -> {
                Libv2ray.stopCore()
                V2RayState.connectionState = ConnectionState.V2RAY_DISCONNECTED
                service.stopSelf()
            }
            else -> return Service.START_NOT_STICKY
        }
        // setPackage keeps the broadcast inside this app; STATE carries the enum's name, e.g.
        // V2RAY_CONNECTED.
        service.sendBroadcast(Intent("V2RAY_CONNECTION_INFO").setPackage(service.packageName).putExtra("STATE", V2RayState.connectionState.name))
        return Service.START_STICKY
    }

    /**
     * A started service runs in the foreground, its notification naming the connection and
     * offering to disconnect.
     */
    private fun showNotification(service: Service, config: V2rayConfig) {
        val channel = NotificationChannel("v2ray", config.appName, NotificationManager.IMPORTANCE_LOW)
        service.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
        // The action sends STOP_SERVICE back to this same service class; PendingIntents need an
        // explicit mutability flag from Android 12.
        val stop = Intent(service, service.javaClass).putExtra("COMMAND", Command.STOP_SERVICE)
        val disconnect = PendingIntent.getService(service, 0, stop, PendingIntent.FLAG_IMMUTABLE)
        val notification = Notification.Builder(service, "v2ray")
            .setSmallIcon(config.iconResourceId)
            .setContentTitle(config.appName)
            .setContentText(config.remark)
            .addAction(Notification.Action.Builder(null, config.notificationDisconnectButtonName, disconnect).build())
            .build()
        service.startForeground(1, notification)
    }

    /**
     * Milliseconds to connect to the config's server, or -1.
     */
    @JvmStatic
    fun delay(config: String?): Long = try {
        // A null config throws inside the try, so it also yields -1.
        Libv2ray.measureOutboundDelay(config!!)
    } catch (e: Exception) {
        Log.w(CoreService::class.java.simpleName, "delay failed => $e")
        -1
    }
}
