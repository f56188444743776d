/*
 * Holds a plain object used as a synchronization lock.
 */
package provider

class InitLock {
    @JvmField
    val lock = Any()
}
