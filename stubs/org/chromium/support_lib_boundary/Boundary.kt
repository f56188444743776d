// Stand-in for the WebView provider's support-library boundary: the two interfaces, and the provider's converter between framework and boundary settings.
package org.chromium.support_lib_boundary

import java.lang.reflect.InvocationHandler

interface ServiceWorkerWebSettingsBoundaryInterface

interface WebkitToCompatConverterBoundaryInterface {
    fun convertServiceWorkerSettings(settings: Any?): InvocationHandler

    fun convertServiceWorkerSettings(handler: InvocationHandler?): Any?
}

class WebViewConverter : WebkitToCompatConverterBoundaryInterface {
    override fun convertServiceWorkerSettings(settings: Any?): InvocationHandler = SettingsHandler(settings)

    override fun convertServiceWorkerSettings(handler: InvocationHandler?): Any? = (handler as SettingsHandler).settings

    /**
     * Forwards each boundary call to the method of the same name on the framework settings.
     */
    class SettingsHandler(val settings: Any?) : InvocationHandler {
        override fun invoke(proxy: Any?, method: java.lang.reflect.Method, args: Array<out Any?>?): Any? =
            settings!!.javaClass.getMethod(method.name, *method.parameterTypes).apply { isAccessible = true }.invoke(settings, *(args ?: arrayOf()))
    }
}
