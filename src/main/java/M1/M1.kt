/*
 * Throws IllegalStateException when a condition fails; checkMainThread fails off the main Looper,
 * including on threads with no Looper.
 */
package M1

import android.os.Looper

object Preconditions {
    @JvmStatic
    fun checkState(message: String?, condition: Boolean) {
        if (!condition) throw IllegalStateException(message)
    }
}

object Threads {
    @JvmStatic
    fun checkMainThread() = Preconditions.checkState("Not in application's main thread", Looper.myLooper() == Looper.getMainLooper())
}

class j6
