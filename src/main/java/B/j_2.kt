/*
 * Keeps one lazily built instance per class, created through its no-argument constructor under a
 * lock, shared via a.
 */
package B

/**
 * Registry of one instance per class, made on first request.
 */
class j_2 {
    private val instances = HashMap<Class<*>, Any>()

    @Synchronized
    fun b(type: Class<*>): Any? = instances.getOrPut(type) { type.getDeclaredConstructor().newInstance() }

    companion object {
        @JvmField
        val a = j_2()
    }
}

class n_2
