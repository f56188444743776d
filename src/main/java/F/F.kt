/*
 * Holds small camera helpers: an image-reader wrapper whose counter J rises under lock I, a
 * surface outcome record, a shared m0_2 around an asset-path builder, and a cancellation
 * exception; E_2.c always returns null.
 */
package F

import android.hardware.camera2.CaptureResult
import android.view.Surface

object E_2 {
    @JvmStatic
    fun c(): CaptureResult? = null
}

/**
 * Image reader wrapper: [L] gives the capacity, [J] counts the images out, both under [I].
 */
class f0_2(@JvmField val L: Reader) {
    @JvmField
    val I = Any()
    @JvmField
    var J = 0

    fun b() = synchronized(I) { J++ }

    fun interface Reader {
        fun a(): Int
    }
}

/**
 * Surface result: [code] 0 used, 1 cancelled.
 */
class SurfaceResult(@JvmField val code: Int, @JvmField val surface: Surface)

class m0_2(@JvmField var J_3: Any?) {
    companion object {
        private val shared = m0_2(B2.f_2())

        @JvmStatic
        fun R() = shared
    }
}

class RequestCancelledException(message: String?) : Exception(message)

interface w_2
