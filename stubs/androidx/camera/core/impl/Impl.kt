// Stand-in for CameraX's core implementation types that the camera code uses: options, observables, surfaces and capture results.
package androidx.camera.core.impl

import android.hardware.camera2.CaptureResult

class i0_2

enum class k { UNKNOWN, CONVERGED }

enum class l_2 { UNKNOWN, FOCUSED }

enum class m_2 { UNKNOWN, CONVERGED }

interface n_2 {
    fun a(): i0_2?
    fun c(): Long
    fun d(): m_2
    fun g(): CaptureResult?
    fun i(): l_2
    fun k(): k
}

open class E_2

class D_2(message: String, @JvmField val surface: E_2) : Exception(message)

interface M_2

interface L_2 {
    fun a(value: M_2?)
}

/**
 * An observable value: [a] sets it and, when it changes, notifies the observers that [d0] added.
 */
class B_2 : L_2 {
    private val observers = ArrayList<L_2>()
    @JvmField
    var value: M_2? = null

    fun d0(observer: L_2) {
        observers.add(observer)
    }

    override fun a(value: M_2?) {
        if (this.value === value) return
        this.value = value
        observers.toList().forEach { it.a(value) }
    }
}

open class O_2(@JvmField val options: MutableMap<Any?, Any?>) {
    fun f(key: Any?): Any? = if (options.containsKey(key)) options[key] else throw IllegalArgumentException("Option does not exist: $key")
}

class P_2 : O_2(HashMap()) {
    fun g(key: Any?, value: Any?) {
        options[key] = value
    }

    companion object {
        @JvmStatic
        fun b() = P_2()
    }
}

class T_2 private constructor(options: O_2) : O_2(HashMap(options.options)) {
    companion object {
        @JvmStatic
        fun a(options: O_2) = T_2(options)
    }
}

object K_2 {
    const val q = "camerax.core.captureConfig.templateType"
}

interface l0_2

interface k0_2 {
    fun b(): l0_2
}

class G_2(@JvmField val a: T_2) : l0_2

class U_2(@JvmField val a: T_2) : l0_2
