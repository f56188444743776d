/*
 * Tests a child's horizontal edges against a range: T_2 reads the parent's padded bounds and child
 * edges, and S_2 matches them against packed flags.
 */
package F0

import android.view.View
import android.view.ViewGroup

/**
 * Bound flags: [a] holds four groups of three bits (greater, equal, less), comparing the child's
 * start [d] and end [e] with the range's start [b] and end [c].
 */
class S_2 {
    @JvmField var a = 0
    @JvmField var b = 0
    @JvmField var c = 0
    @JvmField var d = 0
    @JvmField var e = 0

    private fun compare(x: Int, y: Int) = if (x > y) 1 else if (x == y) 2 else 4

    /**
     * In each group, bit 1 allows greater, 2 equal and 4 less, and an all-zero group allows
     * anything; e.g. a = 6 passes only when d is at or below b.
     */
    fun a(): Boolean = listOf(compare(d, b), compare(d, c), compare(e, b), compare(e, c)).withIndex().all { (group, flag) ->
        val set = (a shr (group * 4)) and 7
        set == 0 || set and flag != 0
    }
}

/**
 * The horizontal bounds of a parent's children.
 */
class T_2(private val parent: ViewGroup) {
    fun h() = parent.paddingLeft
    fun g() = parent.width - parent.paddingRight
    fun d(index: Int): View = parent.getChildAt(index)
    fun o(child: View) = child.left
    fun l(child: View) = child.right
}
