/*
 * A marker interface and an implementation that holds a long-to-long map.
 */
package x2

interface D_2

/**
 * The first responder's pressed keys, physical to logical.
 */
class B_2 : D_2 {
    @JvmField
    val J = HashMap<Long, Long>()
}
