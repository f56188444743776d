/*
 * Carries a Context, a z1.m_2 and two untyped values as public fields.
 */
package B1

import android.content.Context

/**
 * Client of a named feature.
 */
class c_2(@JvmField val a: Context, @JvmField val b: Any?, @JvmField val c: z1.m_2, @JvmField val d: Any?) {
    companion object {
        @JvmField
        val i = Any()
    }
}
