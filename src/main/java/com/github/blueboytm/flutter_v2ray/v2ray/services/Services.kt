/*
 * Both services pass each start command to CoreService.command and return its restart mode; the
 * proxy-only service refuses binding by returning null.
 */
package com.github.blueboytm.flutter_v2ray.v2ray.services

import android.app.Service
import android.content.Intent
import android.net.VpnService
import core.CoreService

class V2rayProxyOnlyService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = CoreService.command(this, intent)

    override fun onBind(intent: Intent?) = null
}

class V2rayVPNService : VpnService() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = CoreService.command(this, intent)
}
