/*
 * Builds an option id by prefixing a capture-request key's name.
 */
package interop

import android.hardware.camera2.CaptureRequest

object Camera2Interop {
    @JvmStatic
    fun fromKey(key: CaptureRequest.Key<*>) = "camera2.captureRequest.option." + key.name
}
