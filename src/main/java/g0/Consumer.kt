/*
 * Single-method callback receiving one value.
 */
package g0

fun interface Consumer<T> {
    fun accept(value: T)
}
