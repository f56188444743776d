/*
 * Class whose companion holds one shared instance in the field b.
 */
package x1

class e_2 {
    companion object {
        @JvmField
        val b = e_2()
    }
}
