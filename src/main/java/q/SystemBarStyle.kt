package q

/**
 * System bar style: status bar colour, icon brightness and contrast; navigation bar colour, icon
 * brightness, divider colour and contrast.
 */
class SystemBarStyle(
    @JvmField val statusBarColor: Int?,
    @JvmField val statusBarIconBrightness: G2.Brightness?,
    @JvmField val statusBarContrastEnforced: Boolean?,
    @JvmField val navigationBarColor: Int?,
    @JvmField val navigationBarIconBrightness: G2.Brightness?,
    @JvmField val navigationBarDividerColor: Int?,
    @JvmField val navigationBarContrastEnforced: Boolean?
)
