/*
 * A process-wide flag that b sets and nothing here clears.
 */
package N1

object S4 {
    @JvmField
    var a = false

    @JvmStatic
    fun b() {
        a = true
    }
}
