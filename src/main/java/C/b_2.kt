/*
 * Pairs a String with an Int as public fields.
 */
package C

class b_2(@JvmField val a: String, @JvmField val b: Int)
