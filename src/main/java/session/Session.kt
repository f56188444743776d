/*
 * A Runnable whose run does nothing, and an empty SyncCaptureSession class.
 */
package session

class NoopListener : Runnable {
    override fun run() {}
}

class SyncCaptureSession
