package texture

import F.j_2
import g0.a_2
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
class SurfaceReleaseListener : a_2<j_2> {
    override fun accept(value: j_2) = value.b.release()
}
