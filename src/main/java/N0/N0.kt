package N0

import org.chromium.support_lib_boundary.WebViewConverter

/**
 * Holds the WebView provider's converter in [b].
 */
class C_2(@JvmField val b: Any?)

object z_2 {
    @JvmField
    val a = C_2(WebViewConverter())
}
