// Stand-in for the engine renderer's registered texture entry: [b] wraps its SurfaceTexture.
package io.flutter.embedding.engine.renderer

import android.graphics.SurfaceTexture

class k(texture: SurfaceTexture) {
    @JvmField
    val b = Wrapper(texture)

    class Wrapper(private val texture: SurfaceTexture) {
        fun surfaceTexture() = texture
    }
}
