package q

/**
 * System bar style: status bar colour, icon brightness and contrast; navigation bar colour, icon
 * brightness, divider colour and contrast.
 */
class A1_2(
    @JvmField val a: Int?,
    @JvmField val b: G2.g_2?,
    @JvmField val c: Boolean?,
    @JvmField val d: Int?,
    @JvmField val e: G2.g_2?,
    @JvmField val f: Int?,
    @JvmField val g: Boolean?
)
