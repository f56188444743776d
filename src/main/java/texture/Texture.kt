/*
 * TextureHolder carries three public slots that all start null; SurfaceReleaseListener's accept
 * returns whatever release of the result's surface returns.
 */
package texture

import F.SurfaceResult
import g0.Consumer
import io.flutter.embedding.engine.renderer.k

class TextureHolder {
    @JvmField
    var sink: Any? = null
    @JvmField
    var source: Any? = null
    @JvmField
    var textureEntry: k? = null
}

/**
 * Releases the surface once the camera session reports on it.
 */
class SurfaceReleaseListener : Consumer<SurfaceResult> {
    override fun accept(value: SurfaceResult) = value.surface.release()
}
