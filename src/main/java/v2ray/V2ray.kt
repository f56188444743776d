/*
 * Shared V2Ray types: the command, state and mode enums; the process-wide V2RayState singleton,
 * whose mutable fields start in VPN_TUN mode, disconnected and with no config; and the
 * Serializable V2rayConfig, which holds one connection's settings and so can be passed as an
 * Intent extra. Both repeat the icon, app name and disconnect button name. ConfigParser is empty.
 */
package v2ray

import java.io.Serializable

enum class Command { START_SERVICE, STOP_SERVICE }

enum class ConnectionState { V2RAY_CONNECTED, V2RAY_DISCONNECTED }

enum class ServiceMode { PROXY_ONLY, VPN_TUN }

class ConfigParser

object V2RayState {
    @JvmField
    var serviceMode: ServiceMode? = ServiceMode.VPN_TUN
    @JvmField
    var connectionState = ConnectionState.V2RAY_DISCONNECTED
    @JvmField
    var currentConfig: V2rayConfig? = null
    @JvmField
    var notificationDisconnectButtonName: String? = null
    @JvmField
    var iconResourceId = 0
    @JvmField
    var appName: String? = null
}

class V2rayConfig : Serializable {
    @JvmField var address: String? = null
    @JvmField var port: String? = null
    @JvmField var socksPort = 0
    @JvmField var configJson: String? = null
    @JvmField var statsEnabled = false
    @JvmField var remark: String? = null
    @JvmField var blockedApps: ArrayList<String>? = null
    @JvmField var bypassSubnets: ArrayList<String>? = null
    @JvmField var iconResourceId = 0
    @JvmField var appName: String? = null
    @JvmField var notificationDisconnectButtonName: String? = null
}
