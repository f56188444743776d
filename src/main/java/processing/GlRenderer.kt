/*
 * Runs tasks on one thread until release; init runs its callback on the caller's thread, and after
 * release runSafely runs the listener instead of the task.
 */
package processing

import camera.GlInitCallback
import session.NoopListener
import java.util.concurrent.Executors

/**
 * Plain stand-in for the GL renderer (no GL here): tasks run on its own thread until it is released.
 */
class GlRenderer {
    private val thread = Executors.newSingleThreadExecutor()
    @Volatile
    private var released = false

    fun init(callback: GlInitCallback) = callback.run()

    fun release() {
        released = true
        thread.shutdown()
    }

    fun runSafely(task: Runnable, listener: NoopListener) {
        if (released) listener.run() else thread.execute(task)
    }
}
