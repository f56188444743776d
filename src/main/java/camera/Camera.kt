package camera

import F.j_2
import F.w_2
import U.l_2
import g0.a_2
import android.hardware.camera2.CameraManager
import android.util.Size
import android.view.Surface
import androidx.camera.core.impl.M_2
import androidx.camera.core.impl.O_2
import app.bridge.DispatchHandler
import app.channel.ChannelHandler
import completer.CallbackDispatcher
import completion.Completion
import config.CameraInitConfig
import futures.AbstractFuture
import futures.FutureCallbackTask
import support.Executors
import texture.SurfaceReleaseListener
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/**
 * CameraX: [initFuture] completes once [InitTask] has read the cameras on [executor].
 */
class CameraXImpl(config: CameraInitConfig) : w_2 {
    @JvmField
    val executor: Executor = java.util.concurrent.Executors.newSingleThreadExecutor()
    @JvmField
    var cameraIds: List<String>? = null
    @JvmField
    val initFuture: l_2 = CallbackDispatcher.getFuture(DispatchHandler(this, 1, config))
}

class InitTask(
    private val cameraX: CameraXImpl,
    private val config: CameraInitConfig,
    executor: Executor,
    private val dispatcher: CallbackDispatcher,
    startTime: Long,
    attempt: Int
) : Runnable {
    override fun run() {
        try {
            cameraX.cameraIds = config.context.getSystemService(CameraManager::class.java)!!.cameraIdList.toList()
            dispatcher.a(null)
        } catch (e: Exception) {
            dispatcher.b(e)
        }
    }
}

/**
 * Run on the renderer's thread once it is initialised.
 */
fun interface GlInitCallback : Runnable

interface SurfaceProvider {
    fun provideSurface(request: SurfaceRequest)
}

/**
 * A request for a surface of [resolution]: the [surface] provided and its [result]. [session]
 * completes when the camera is done with the surface, or fails with n0_2 when the request is
 * cancelled; that also settles the recreation future.
 */
class SurfaceRequest(@JvmField val resolution: Size) {
    @JvmField
    val recreation = AtomicReference<CallbackDispatcher>()
    @JvmField
    val recreationFuture: l_2 = CallbackDispatcher.getFuture(DispatchHandler(this, 3, recreation))
    @JvmField
    val session = AbstractFuture()

    init {
        session.addListener(FutureCallbackTask(session, 0, ChannelHandler(recreation.get(), 2, recreationFuture)), Executors.sequential())
    }

    @JvmField
    var surface: Surface? = null
    @JvmField
    var result: j_2? = null

    fun provideSurface(surface: Surface, executor: Executor, listener: SurfaceReleaseListener) {
        this.surface = surface
        val reporter = a_2<j_2> {
            result = it
            listener.accept(it)
        }
        session.addListener(FutureCallbackTask(session, 0, ChannelHandler(reporter, 3, surface)), executor)
    }
}

interface SurfaceHolder : M_2

class Camera2Provider

class Camera2Target

interface OptionsProvider : Completion {
    fun getOptions(): O_2
}
