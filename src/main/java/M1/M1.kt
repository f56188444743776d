package M1

import android.os.Looper

object T4 {
    @JvmStatic
    fun e(message: String?, condition: Boolean) {
        if (!condition) throw IllegalStateException(message)
    }
}

object e0_2 {
    @JvmStatic
    fun a() = T4.e("Not in application's main thread", Looper.myLooper() == Looper.getMainLooper())
}

class j6
