package binding

import android.content.Context

class PluginState(@JvmField val context: Context)
