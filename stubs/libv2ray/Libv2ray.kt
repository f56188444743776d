// Stand-in for the V2Ray core library: it carries no proxy or tunnel traffic; the delay is measured by really connecting to the first outbound's server.
package libv2ray

import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.Socket

object Libv2ray {
    @JvmStatic
    var runningConfig: String? = null
        private set

    @JvmStatic
    fun checkVersionX() = "stand-in core 1.0"

    @JvmStatic
    fun startCore(config: String?) {
        runningConfig = config
    }

    @JvmStatic
    fun stopCore() {
        runningConfig = null
    }

    @JvmStatic
    fun measureOutboundDelay(config: String): Long {
        val settings = JSONObject(config).getJSONArray("outbounds").getJSONObject(0).getJSONObject("settings")
        val server = (settings.optJSONArray("vnext") ?: settings.getJSONArray("servers")).getJSONObject(0)
        val start = System.nanoTime()
        // Times only a TCP connect; libv2ray instead times an HTTP request sent through the
        // configured outbound.
        Socket().use { it.connect(InetSocketAddress(server.getString("address"), server.getInt("port")), 5000) }
        return (System.nanoTime() - start) / 1_000_000
    }
}
