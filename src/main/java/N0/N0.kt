/*
 * Builds one WebViewConverter at class load and exposes it through the shared holder z_2.a.
 */
package N0

import org.chromium.support_lib_boundary.WebViewConverter
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

/**
 * Holds the WebView provider's [converter].
 */
class C_2(@JvmField val converter: WebkitToCompatConverterBoundaryInterface)

object z_2 {
    @JvmField
    val a = C_2(WebViewConverter())
}
