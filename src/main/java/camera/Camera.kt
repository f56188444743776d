/*
 * Starts camera setup and hands out surfaces. CameraXImpl creates its init future through
 * CallbackDispatcher, and InitTask reads the camera ids and completes that future with null or the
 * failure. A SurfaceRequest records the surface it was given; its session future drives one
 * listener that settles the recreation future and others that report a SurfaceResult to the
 * provider's listener on the provider's executor.
 */
package camera

import F.SurfaceResult
import F.w_2
import U.CompleterFuture
import g0.Consumer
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
    /**
     * Field order matters: executor already exists when the resolver receives this.
     */
    @JvmField
    val initFuture: CompleterFuture = CallbackDispatcher.getFuture(DispatchHandler(this, 1, config))
}

class InitTask(
    private val cameraX: CameraXImpl,
    private val config: CameraInitConfig,
    executor: Executor,
    private val dispatcher: CallbackDispatcher,
    startTime: Long,
    attempt: Int
) : Runnable {
    /**
     * Any exception, including a missing CameraManager, fails the future instead of escaping the
     * executor thread.
     */
    override fun run() {
        try {
            // The ids are stored before the future completes, so initFuture's listeners see them.
            cameraX.cameraIds = config.context.getSystemService(CameraManager::class.java)!!.cameraIdList.toList()
            dispatcher.set(null)
        } catch (e: Exception) {
            dispatcher.setException(e)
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
 * completes when the camera is done with the surface, or fails with RequestCancelledException when the request is
 * cancelled; that also settles the recreation future.
 */
class SurfaceRequest(@JvmField val resolution: Size) {
    @JvmField
    val recreation = AtomicReference<CallbackDispatcher>()
    @JvmField
    val recreationFuture: CompleterFuture = CallbackDispatcher.getFuture(DispatchHandler(this, 3, recreation))
    @JvmField
    val session = AbstractFuture()

    init {
        // Reads recreation after recreationFuture was built, capturing whatever its resolver
        // stored there; the fields above must stay in this order.
        session.addListener(FutureCallbackTask(session, 0, ChannelHandler(recreation.get(), 2, recreationFuture)), Executors.sequential())
    }

    @JvmField
    var surface: Surface? = null
    @JvmField
    var result: SurfaceResult? = null

    /**
     * Each call replaces surface and adds another listener, so every listener is notified when
     * session completes.
     */
    fun provideSurface(surface: Surface, executor: Executor, listener: SurfaceReleaseListener) {
        this.surface = surface
        // result is set before listener runs, so the listener can read it back.
        val reporter = Consumer<SurfaceResult> {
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
