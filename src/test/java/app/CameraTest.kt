/*
 * Robolectric tests for the camera pieces, each built through DispatchHandler with a different
 * target and number. They cover provider initialisation from the shadow camera list, renderer
 * startup on its own thread, providing and releasing surfaces, checks on capture-session surfaces,
 * observer forwarding, Camera2 option configs, fallbacks in the capture-result wrapper, and the
 * limit on acquiring images.
 */
package app

import F.f0_2
import F.RequestCancelledException
import android.content.Context
import android.content.ContextWrapper
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.util.Size
import androidx.camera.core.impl.B_2
import androidx.camera.core.impl.D_2
import androidx.camera.core.impl.E_2
import androidx.camera.core.impl.G_2
import androidx.camera.core.impl.K_2
import androidx.camera.core.impl.M_2
import androidx.camera.core.impl.P_2
import androidx.camera.core.impl.U_2
import androidx.camera.core.impl.i0_2
import androidx.camera.core.impl.k
import androidx.camera.core.impl.l_2
import androidx.camera.core.impl.m_2
import app.bridge.Camera2Options
import app.bridge.DispatchHandler
import app.channel.ChannelHandler
import camera.Camera2Provider
import camera.Camera2Target
import camera.CameraXImpl
import camera.GlInitCallback
import camera.SurfaceHolder
import camera.SurfaceRequest
import completer.CallbackDispatcher
import config.CameraInitConfig
import keys.Camera2Keys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import processing.GlRenderer
import provider.InitLock
import session.SyncCaptureSession
import support.Executors
import texture.TextureHolder
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun cameraXAndProviderInitReadTheCameras() {
        // Registers one camera with id "0" in the shadow CameraManager, so initialisation should
        // find exactly that list.
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        val cameraX = CameraXImpl(CameraInitConfig(app))
        // The future resolves to the very CameraXImpl instance that was passed in, as assertSame
        // checks.
        val provider = CallbackDispatcher.getFuture(DispatchHandler(InitLock(), 0, cameraX))
        assertSame(cameraX, provider.get(5, TimeUnit.SECONDS))
        assertEquals(listOf("0"), cameraX.cameraIds)
        // Both futures carry fixed labels, and these are checked word for word.
        assertEquals("CameraX initInternal", cameraX.initFuture.label)
        assertEquals("ProcessCameraProvider-initializeCameraX", provider.label)

        // A context whose getSystemService returns null for every name, so initialisation has no
        // CameraManager to read.
        val noCamera = object : ContextWrapper(app) {
            override fun getSystemService(name: String): Any? = null
        }
        val failed = CallbackDispatcher.getFuture(DispatchHandler(InitLock(), 0, CameraXImpl(CameraInitConfig(noCamera))))
        // getFuture itself does not throw; the failure only shows up from get(), wrapped in an
        // ExecutionException whose cause is the NullPointerException.
        assertTrue(assertThrows(ExecutionException::class.java) { failed.get(5, TimeUnit.SECONDS) }.cause is NullPointerException)
    }

    @Test
    fun rendererInitRunsOnItsThreadUntilReleased() {
        val renderer = GlRenderer()
        var thread: Thread? = null
        // get waits for the future, so the callback has already run and recorded its thread before
        // that thread is checked against the test thread.
        CallbackDispatcher.getFuture(DispatchHandler(renderer, 5, GlInitCallback { thread = Thread.currentThread() })).get(5, TimeUnit.SECONDS)
        assertTrue(thread != null && thread != Thread.currentThread())
        renderer.release()
        // After release, a new init request still gets its label but is not done right after it is
        // made, so waiting on it without a timeout could block.
        val late = CallbackDispatcher.getFuture(DispatchHandler(renderer, 5, GlInitCallback {}))
        assertEquals("Init GlRenderer", late.label)
        assertFalse(late.isDone)
    }

    @Test
    fun surfaceIsProvidedWithASinkAndReleasedWhenTheSessionEnds() {
        val holder = TextureHolder()
        val provider = DispatchHandler(holder, 0, Executors.sequential())
        val idle = SurfaceRequest(Size(640, 480))
        // With no sink set on the holder, the request gets no surface but still carries a
        // recreation future with the expected label prefix.
        provider.provideSurface(idle)
        assertNull(idle.surface)
        assertTrue(idle.recreationFuture.label.toString().startsWith("SurfaceRequest-surface-recreation("))

        // Once a sink and a texture entry are set, the next request receives a valid surface.
        holder.sink = Any()
        holder.textureEntry = io.flutter.embedding.engine.renderer.k(SurfaceTexture(0))
        val used = SurfaceRequest(Size(640, 480))
        provider.provideSurface(used)
        assertTrue(used.surface!!.isValid)
        // Completing the session normally gives result code 0, releases the surface and completes
        // the recreation future with null.
        used.session.set(null)
        assertEquals(0, used.result!!.code)
        assertFalse(used.surface!!.isValid)
        assertNull(used.recreationFuture.get())

        val cancelled = SurfaceRequest(Size(320, 240))
        provider.provideSurface(cancelled)
        // Ending the session with RequestCancelledException gives code 1, also releases the
        // surface, and cancels the recreation future instead of completing it.
        cancelled.session.setException(RequestCancelledException("cancelled"))
        assertEquals(1, cancelled.result!!.code)
        assertFalse(cancelled.surface!!.isValid)
        assertTrue(cancelled.recreationFuture.isCancelled)
    }

    @Test
    fun captureSessionSurfacesFailOnAClosedOrMissingSurface() {
        // A null at index 1 of the input fails with a D_2 cause whose surface is the matching
        // second entry of deferred.
        val deferred = arrayListOf(E_2(), E_2())
        val session = DispatchHandler(SyncCaptureSession(), 0, deferred)
        val closed = assertThrows(ExecutionException::class.java) { session.apply(listOf("first", null)).get() }.cause as D_2
        assertSame(deferred[1], closed.surface)
        // An empty input list fails with IllegalArgumentException, while a list of only non-null
        // values completes with exactly those values in the same order.
        assertTrue(assertThrows(ExecutionException::class.java) { session.apply(emptyList<Any>()).get() }.cause is IllegalArgumentException)
        assertEquals(listOf("first", "second"), session.apply(listOf("first", "second")).get())
    }

    @Test
    fun observersForwardTheHolderOrTheOptions() {
        val observable = B_2()
        val options = Camera2Options.create(observable)
        // After observable.a receives an M_2, observable.value is the same options object that was
        // created from that observable.
        observable.a(object : M_2 {})
        assertSame(options, observable.value)
        val holder = object : SurfaceHolder {}
        val target = B_2()
        // With number 2, calling a on the handler sets the holder itself as target.value, even
        // though null is passed.
        DispatchHandler(holder, 2, target).a(null)
        assertSame(holder, target.value)
    }

    @Test
    fun camera2OptionsRegisterTheirTargetAndBuildTheConfig() {
        // Camera2Options(1) registers Camera2Provider as the target class, with a target name made
        // of the class name and a suffix after a dash; Camera2Options(2) registers Camera2Target
        // and stores 2 under K_2.q.
        val provider = Camera2Options(1)
        assertEquals(Camera2Provider::class.java, provider.options.f(Camera2Keys.TARGET_CLASS))
        assertTrue((provider.options.f(Camera2Keys.TARGET_NAME) as String).startsWith("camera.Camera2Provider-"))
        val target = Camera2Options(2)
        assertEquals(Camera2Target::class.java, target.options.f(Camera2Keys.TARGET_CLASS))
        assertEquals(2, target.options.f(K_2.q))
        // A base config from P_2.b() that already sets TARGET_CLASS to another type makes
        // construction fail with IllegalArgumentException.
        val clash = P_2.b().apply { g(Camera2Keys.TARGET_CLASS, String::class.java) }
        assertThrows(IllegalArgumentException::class.java) { Camera2Options(clash, 2) }

        // A capture request option set on the provider appears in the built config under the
        // camera2 capture-request option prefix followed by the key name, here
        // android.control.aeMode.
        provider.setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, 1)
        val built = provider.b() as G_2
        assertEquals(1, built.a.f("camera2.captureRequest.option.android.control.aeMode"))
        assertTrue(target.b() is U_2)
    }

    @Test
    fun captureResultWrapperDelegatesOrGivesUnknown() {
        // With nothing wrapped, the state getters answer UNKNOWN, g gives null and c throws
        // IllegalStateException; once primary holds a delegate, each getter returns that
        // delegate's answer.
        val empty = ChannelHandler(0, false)
        assertEquals(m_2.UNKNOWN, empty.d())
        assertEquals(l_2.UNKNOWN, empty.i())
        assertEquals(k.UNKNOWN, empty.k())
        assertNull(empty.g())
        assertThrows(IllegalStateException::class.java) { empty.c() }
        val wrapped = ChannelHandler(0, false).apply { primary = object : androidx.camera.core.impl.n_2 {
            override fun a(): i0_2? = null
            override fun c() = 42L
            override fun d() = m_2.CONVERGED
            override fun g() = null
            override fun i() = l_2.FOCUSED
            override fun k() = k.CONVERGED
        } }
        assertEquals(42L, wrapped.c())
        assertEquals(m_2.CONVERGED, wrapped.d())
        assertEquals(l_2.FOCUSED, wrapped.i())
        assertEquals(k.CONVERGED, wrapped.k())
    }

    @Test
    fun imagesAreAcquiredWhileTheReaderHasRoom() {
        val reader = ChannelHandler(0, false)
        // Before primary is set, the reader fails with IllegalStateException and this exact
        // message.
        assertEquals("The ImageReader is not initialized.", assertThrows(IllegalStateException::class.java) { reader.getPendingImageCount() }.message)
        // With primary answering 2, the first acquisition leaves one pending image, a second still
        // succeeds, and a third throws IllegalStateException.
        reader.primary = f0_2 { 2 }
        reader.acquireImage()
        assertEquals(1, reader.getPendingImageCount())
        reader.acquireImage()
        assertThrows(IllegalStateException::class.java) { reader.acquireImage() }
    }
}
